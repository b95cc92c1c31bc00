/*
 * Tracks the app's activity lifecycle once registerCallbacks has added its listener to the
 * Application. The foreground flag follows resume and pause, and a weak reference holds the most
 * recently resumed activity. A started-minus-stopped count is kept alongside. Until registration
 * runs, these keep their initial values.
 */
package com.qualador.phonechecksystem.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object ActivityTracker {
    @Volatile
    var isForeground = false

    /**
     * Net number of started activities: incremented on each start and decremented on each stop.
     */
    private var startedCount = 0

    // Intentionally does nothing.
    fun ignoreForeground(ignore: Boolean) {
    }

    /**
     * A weak reference lets a finished activity be collected. It is not cleared on pause or
     * destroy, so it may still return an activity that has left the screen.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            isForeground = true
            currentActivityRef = WeakReference(activity)
        }

        // When moving between activities, the old one pauses before the new one resumes, so the
        // flag is briefly false.
        override fun onActivityPaused(activity: Activity) {
            isForeground = false
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
