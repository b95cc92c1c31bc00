package com.qualador.phonechecksystem.util

import android.Manifest
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.core.content.ContextCompat

/** Device checks of the old 007 page. */
object DeviceScreenChecks {

    /** Whether the camera cannot be used freely: the app lacks the camera permission or a policy disables it. */
    @JvmStatic
    fun hasCameraRestriction(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return true
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager ?: return false
        return runCatching { dpm.getCameraDisabled(null) }.getOrDefault(false)
    }

    /** Whether the screen is a tall "full screen" one (an aspect ratio of about 18:9 or longer). */
    @JvmStatic
    fun isFullscreenDevice(): Boolean {
        val metrics = Resources.getSystem().displayMetrics
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels).toFloat()
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels).toFloat()
        return shortSide > 0 && longSide / shortSide >= FULLSCREEN_RATIO
    }

    private const val FULLSCREEN_RATIO = 1.9f
}
