/*
 * Keeps the Application for process-wide use, such as MyRetrofit's client setup, and on init
 * prepares the context holder and preference store, then saves the screen resolution; init must
 * precede any context read.
 */
package com.qualador.phonechecksystem.service

import app.core.AppContextHolder
import app.core.PreferenceStore
import app.core.ScreenInfo

import android.app.Application
import android.content.Context

object InspectionCore {
    private lateinit var sApplication: Application
    @JvmStatic
    val context: Context @JvmName("context") get() = sApplication
    @JvmStatic
    fun getContext(): Context = sApplication
    fun init(application: Application, prefFileName: String) {
        sApplication = application
        AppContextHolder.init(application)
        PreferenceStore.init(prefFileName)
       PreferenceStore.put<String>("ScreenResolution",ScreenInfo.getResolution())
    }
}
