package app.core

/**
 * The eraser's clean flow reports its states as ProgressAndStatus under this name.
 */
typealias CleanState = ProgressAndStatus
