/*
 * Holds one string, oldToken, and is preserved from shrinking by @Keep.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class RefreshCodeReq(val oldToken: String)
