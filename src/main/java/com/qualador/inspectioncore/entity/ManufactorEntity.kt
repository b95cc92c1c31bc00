/*
 * Mutable id and name pair; both are nullable and default to null.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class ManufactorEntity(
        var id: Int? = null,
        var name: String? = null)
