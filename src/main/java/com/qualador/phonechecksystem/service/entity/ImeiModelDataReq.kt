/*
 * Request holding optional raw content, which defaults to null.
 */
package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep

@Keep
data class ImeiModelDataReq(
    val rawContent: String? = null,
)
