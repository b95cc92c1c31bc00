/*
 * Holds a single old token string, which may not be null.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class RefreshCodeReq(
        val oldToken: String
)
