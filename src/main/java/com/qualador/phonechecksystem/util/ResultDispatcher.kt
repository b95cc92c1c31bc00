package com.qualador.phonechecksystem.util

import android.content.Context
import android.content.Intent

/**
 * Hands on the answer of the screen-capture permission request (request code 100 of the main
 * list) to the screen capturer, which keeps the granted projection for the tests that record the
 * screen.
 */
class ResultDispatcher private constructor() {

    fun dispatch(context: Context, resultCode: Int, data: Intent) {
        ScreenCapturer.ScreenCapturerHolder.instance.setupProjection(context, resultCode, data)
    }

    companion object {
        private val instance by lazy { ResultDispatcher() }

        @JvmStatic
        fun get(): ResultDispatcher = instance
    }
}
