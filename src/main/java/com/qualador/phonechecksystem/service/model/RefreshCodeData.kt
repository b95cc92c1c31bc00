/*
 * Immutable pair of a data string and a token, preserved by @Keep.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class RefreshCodeData(val data: String, val token: String)
