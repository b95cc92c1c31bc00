package com.qualador.phonechecksystem.util

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/** The app's general preferences (the "DI_SP_NORMAL" file Koin hands out, di/AppModule.kt). */
object Prefs {
    fun get(): SharedPreferences =
        AppContextHolder.getContext().getSharedPreferences("DI_SP_NORMAL", Context.MODE_PRIVATE)
}
