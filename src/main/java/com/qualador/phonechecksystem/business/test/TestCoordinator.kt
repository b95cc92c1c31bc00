package com.qualador.phonechecksystem.business.test

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Ties the test engine to the main list's screen (MainActivityV3.onCreate binds it): TestManager
 * starts the test screens from that activity while it lives, so they stack over the list; once it
 * is destroyed the engine falls back to the application context.
 */
object TestCoordinator {
    private var bound: WeakReference<Activity>? = null

    fun bind(activity: Activity) {
        bound = WeakReference(activity)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (bound?.get() === activity) bound = null
            }
        })
    }

    /** The bound screen, when it is still alive. */
    fun context(): Context? = bound?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
}
