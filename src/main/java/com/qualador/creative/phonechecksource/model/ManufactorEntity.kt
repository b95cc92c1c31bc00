/*
 * Mutable id and name pair; both are nullable and default to null.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class ManufactorEntity(
    var id: Int? = null,
    var name: String? = null
)
