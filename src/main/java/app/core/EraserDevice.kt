package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The id the eraser keeps with its temp flag: Settings.Secure.ANDROID_ID, which a factory reset renews.
 * (Context has its own getDeviceId() since API 34, a virtual-device number, so the eraser's reads of the
 * device id call this.)
 */
@SuppressLint("HardwareIds")
fun Context.getAndroidDeviceId(): String =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

/** An OPPO phone on Android 11, where the eraser's temp file survives a factory reset. */
fun isOppo11(): Boolean =
    Build.MANUFACTURER.equals("OPPO", ignoreCase = true) && Build.VERSION.SDK_INT == Build.VERSION_CODES.R
