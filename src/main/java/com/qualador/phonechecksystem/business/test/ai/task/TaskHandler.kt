package com.qualador.phonechecksystem.business.test.ai.task

import android.os.Handler
import android.os.Looper

/** The main-thread handler the test tasks post their delayed steps to. */
object TaskHandler {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun handler(): Handler = main
}
