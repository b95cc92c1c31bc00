/*
 * Pair of nullable strings; @Keep stops shrinkers from renaming it.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class AppCodeValuesEntity(
    val name: String?,
    val value: String?
)
