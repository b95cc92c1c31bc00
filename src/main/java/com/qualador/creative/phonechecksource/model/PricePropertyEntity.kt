/*
 * Holds price settings for a product: the manufacturer, plus PPN thresholds and PPV percentages
 * keyed by string, all nullable and null by default.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class PricePropertyEntity(
    var manufactor: ManufactorEntity? = null,
    var ppnThreshold: Map<String, Double>? = null,//PPN阈值
    var ppvPercentage: Map<String, Double>? = null,//PPV百分比
    var productName: String? = null
)
