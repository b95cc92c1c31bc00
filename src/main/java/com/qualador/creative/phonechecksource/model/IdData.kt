/*
 * Wraps a single non-null trace id string as a data class.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class IdData(
        val traceId: String
)
