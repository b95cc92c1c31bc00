package com.qualador.phonechecksystem.util

import java.io.Closeable

object CloseUtils {
    /** Closes each non-null closeable, ignoring any exception. */
    fun closeQuietly(vararg closeables: Closeable?) {
        for (c in closeables) {
            try {
                c?.close()
            } catch (ignored: Exception) {
            }
        }
    }
}
