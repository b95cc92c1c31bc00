/*
 * Kept global settings, of which only deviceId can change after construction.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
data class ConfigForGlobal(
    val logPath: String,
    var deviceId: String,
    val appVersion: String,
    val productId: Int
)
