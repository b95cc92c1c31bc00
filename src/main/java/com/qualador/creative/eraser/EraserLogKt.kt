/*
 * Shortcuts to the context and logger in EraserHelper's config, read anew on each access.
 * Extensions log any receiver, sending a Throwable as a throwable and anything else as text.
 */
package com.qualador.creative.eraser

import app.core.Logger
import android.content.Context

internal val appContext: Context
    get() = EraserHelper.config().context()

internal val logger: Logger
    get() = EraserHelper.config().logger()

/**
 * For a non-Throwable an empty msg falls back to toString().
 */
internal fun Any.logError(msg: String = "") {
    if (this is Throwable) logger.error(msg, throwable = this)
    else logger.error(msg.ifEmpty { toString() })
}

internal fun String.logInfo() {
    logger.info(this)

}
internal fun Any.logWithTag(msg: String = "", tag: String? = null) {
    if (this is Throwable)
        logger.logThrowable(msg, tag, this)
    else
        logger.logMessage(msg.ifEmpty { toString() }, tag)

}
