/*
 * Response wrapper holding a status code, a Data payload and a result message.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class QrCodeResponse(val code: Int,
                          val data: Data,
                          val resultMessage: String)
