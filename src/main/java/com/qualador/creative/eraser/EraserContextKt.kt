package com.qualador.creative.eraser

import android.content.Context

/**
 * The forms the eraser's callers use for the package's context and info log (EraserLogKt holds them as
 * a property and an extension).
 */
fun getAppContext(): Context = appContext

fun logInfo(msg: String) = msg.logInfo()
