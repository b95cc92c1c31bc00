// Stand-in for the unserved "chromosome" device-fingerprint SDK (com.qualador.chromosomesdk):
// gives a stable fingerprint of this device (SHA-256 of ANDROID_ID and Build.FINGERPRINT) that
// ChromosomeInterceptor sends as the "chromosome" header; null when it cannot be read.
package com.qualador.chromosomesdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

object ChromosomeSdk {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getChromosome(context: Context, url: String): String? = try {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val digest = MessageDigest.getInstance("SHA-256").digest("$androidId|${Build.FINGERPRINT}".toByteArray())
        digest.joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
