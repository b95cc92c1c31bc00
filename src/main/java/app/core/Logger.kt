/*
 * Records each message with LogRecorder, then hands tag and message to the log library.
 */
package app.core

fun log(tag: String, msg: String) {
    LogRecorder.record(msg)
    com.safframework.log.a.g(tag, msg)
}
