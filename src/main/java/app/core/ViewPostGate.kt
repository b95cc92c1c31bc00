package app.core

import android.view.View

/**
 * Lets one call through, then blocks further calls until the reset posted to the view has run.
 */
object ViewPostGate {
    @Volatile
    private var pending = true
    private val postAction = (object : Runnable {
        override fun run() {
            pending = true
        }
    })

    fun postIfPending(view: View): Boolean {
        if (!pending) return false
        pending = false
        // The same Runnable is posted every time, so the gate reopens only after the view's queue
        // runs it.
        view.post(postAction)
        return true
    }
}
