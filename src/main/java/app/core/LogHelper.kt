package app.core

/** Writes a line through a given SDK logger (the SDK's Wi-Fi receiver). */
object LogHelper {
    fun log(logger: Logger, msg: String) = logger.log(msg)
}

/** The SDK's Wi-Fi receiver posts the connection change the 007 screen listens to (WifiChangeEvent). */
typealias WifiStateEvent = WifiChangeEvent
