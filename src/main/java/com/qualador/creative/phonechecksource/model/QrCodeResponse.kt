/*
 * Wraps a numeric code, a Data payload and a result message.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class QrCodeResponse(
    val code: Int,
    val data: Data,
    val resultMessage: String
)
