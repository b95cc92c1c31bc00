package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

/** Data of the employee lookup by employee number. */
@Keep
data class SimpleEntity(
    val id: String? = null
)
