/*
 * Lists the log formatting choices: pretty, debug or none.
 */
package app.core

enum class LogStyle {
    PRETTY,
    DEBUG,
    NONE
}
