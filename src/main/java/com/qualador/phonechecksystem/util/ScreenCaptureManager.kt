package com.qualador.phonechecksystem.util

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager

/**
 * Keeps the screen-capture grant the user gave on the old home screen, so screenshots can be taken
 * later without asking again.
 */
class ScreenCaptureManager private constructor() {

    private var resultCode: Int = 0
    private var resultData: Intent? = null
    private var appContext: Context? = null

    /** Stores the grant (result code and data of the screen-capture intent). */
    fun setProjectionResult(context: Context, resultCode: Int, data: Intent) {
        this.appContext = context.applicationContext
        this.resultCode = resultCode
        this.resultData = data
    }

    /** Whether a grant is stored. */
    fun hasProjectionResult(): Boolean = resultData != null

    /** A MediaProjection from the stored grant, or null without one. */
    fun getMediaProjection(): MediaProjection? {
        val data = resultData ?: return null
        val manager = appContext?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
        return manager?.getMediaProjection(resultCode, data)
    }

    companion object {
        private val INSTANCE by lazy { ScreenCaptureManager() }

        @JvmStatic
        fun getInstance(): ScreenCaptureManager = INSTANCE
    }
}
