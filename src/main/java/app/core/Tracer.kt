package app.core

import android.util.Log

/**
 * Traces steps of a flow (for example permission results) under a "Trace-" tag in logcat.
 */
object Tracer {
    fun log(tag: String, msg: String) {
        Log.i("Trace-$tag", msg)
    }
}
