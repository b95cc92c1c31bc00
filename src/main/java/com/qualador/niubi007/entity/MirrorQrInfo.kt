/*
 * Kept device payload whose os, brand and model default to Android and the running device's Build
 * values, with a fixed default appVersion.
 */
package com.qualador.niubi007.entity

import android.os.Build
import androidx.annotation.Keep

@Keep
data class MirrorQrInfo constructor(
    val productId: Int,
    val os: String = "Android",
    val brand: String = Build.BRAND,
    val model: String = Build.MODEL,
    val appVersion: String = "2.0.6"
)
