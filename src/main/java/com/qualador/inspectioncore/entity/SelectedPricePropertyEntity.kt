/*
 * Mutable holder whose five fields default to null, so it can start empty.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class SelectedPricePropertyEntity(
    var dtCreated: String? = null,
    var id: Long? = null,
    var idProduct: Int? = null,
    var mappedProperty: String? = null,
    var appTestReport: String? = null
)
