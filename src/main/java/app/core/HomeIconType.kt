package app.core

/**
 * The kinds of home-screen icon (ui/IndexViewModel): the same set, in the same order, as [CheckItem].
 */
typealias HomeIconType = CheckItem
