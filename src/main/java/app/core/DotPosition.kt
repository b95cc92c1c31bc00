/*
 * Three positions relative to a dot: at the beginning, in the middle, or after it.
 */
package app.core

internal enum class DotPosition {
    BEGINNING,
    MIDDLE,
    AFTER_DOT
}
