/*
 * Holds an optional status and a required, nullable reason value.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class UpLoadLogResultEntity(
    var status: Int? = null,
    var reason: String?,
)
