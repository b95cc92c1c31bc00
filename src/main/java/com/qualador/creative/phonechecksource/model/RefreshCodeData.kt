/*
 * Pairs a data string with a token; neither may be null.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class RefreshCodeData(
    val data: String,
    val token: String
)
