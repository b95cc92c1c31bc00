/*
 * Extension helpers that send messages to the logger owned by Niubi007Helper, choosing the logger
 * call by whether the receiver is a Throwable.
 */
package com.qualador.niubi007

import android.content.Context
import app.Logger

internal val context: Context
    get() = Niubi007Helper.instance.context

/**
 * Non-throwables log msg, or the receiver's toString when msg is empty, so "x".logError() logs
 * "x".
 */
fun Any.logError(msg: String = "", s: String? = null) {
    when (this) {
        is Throwable -> {
            logger2.warn(msg, s, this)
        }
        else -> {
                logger2.error(
            if (msg.isEmpty()) toString() else msg,
            s
        )
        }
    }
}

internal val logger2: Logger
    get() {
        return Niubi007Helper.instance.logger
    }

fun String.logInfo() {
    logger2.info(this)
}

internal fun Any.logWarning(msg: String = "") {
    when (this) {
        is Throwable -> {
            logger2.warn(msg, throwable = this)
        }
        else -> {
                logger2.warn(
            if (msg.isEmpty()) toString() else msg
        )
        }
    }

}
