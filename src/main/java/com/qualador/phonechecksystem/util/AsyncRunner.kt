package com.qualador.phonechecksystem.util

import app.core.AppLog

/**
 * Runs a block in place and turns an exception into a default value, null or a call to the given
 * error handler, so callers can try optional device APIs without their own try/catch.
 */
object AsyncRunner {

    /** Time [block] takes, in ms (inline: the block may suspend). */
    inline fun measureTimeMillis(block: () -> Unit): Long {
        val start = System.currentTimeMillis()
        block()
        return System.currentTimeMillis() - start
    }

    fun <T> runOrDefault(default: T, block: () -> T): T = try {
        block()
    } catch (e: Exception) {
        AppLog.logWarnValue(e, "runOrDefault: ${e.message}")
        default
    }

    fun <T> runOrNull(block: () -> T): T? = runOrDefault(null, block)

    fun <T> tryOrNull(block: () -> T): T? = runOrNull(block)

    fun <T> execute(block: () -> T): T? = runOrNull(block)

    fun <T> execute(block: () -> T, onError: (Exception) -> Unit): T? = run(block, onError)

    fun <T> tryOrHandle(block: () -> T, onError: (Exception) -> Unit): T? = run(block, onError)

    fun <T> run(block: () -> T, onError: ((Exception) -> Unit)? = null): T? = try {
        block()
    } catch (e: Exception) {
        if (onError != null) onError(e) else AppLog.logWarnValue(e, "run: ${e.message}")
        null
    }

    /** Runs a block that returns nothing, logging what it throws (the report screen's screen lock). */
    fun submit(block: () -> Unit) {
        run(block)
    }
}
