/*
 * Holds price property data, with every field nullable and defaulting to null.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class PricePropertyEntity(
    var manufactor: ManufactorEntity? = null,
    var ppnThreshold: Map<String, Double>? = null,
    var ppvPercentage: Map<String, Double>? = null,
    var productName: String? = null
)
