package app.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * Holds the application set by InspectionCore.init, for code that has no context of its own.
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun getApplication(): Application = application

    fun getContext(): Context = application.applicationContext

    fun get(): Context = getContext()
}

typealias AppContext = AppContextHolder
