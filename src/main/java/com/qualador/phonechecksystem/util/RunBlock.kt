package com.qualador.phonechecksystem.util

import app.core.AppLog

/**
 * Runs [block] and logs whatever it throws instead of passing it on (e.g. a malformed colour
 * string), so a screen still opens when one of its views cannot be filled.
 */
inline fun runBlock(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        AppLog.logInfoAny("runBlock failed: ${e.message}")
    }
}
