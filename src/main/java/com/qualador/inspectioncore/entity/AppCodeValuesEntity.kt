/*
 * A name and value pair, both nullable; @Keep stops code shrinking from removing or renaming it.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class AppCodeValuesEntity(
    val name: String?,
    val value: String?
)
