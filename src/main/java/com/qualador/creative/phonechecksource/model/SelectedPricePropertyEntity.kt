/*
 * Records a chosen price property: id, product id, mapping, creation time and test report, all
 * nullable and null by default.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class SelectedPricePropertyEntity(
    var dtCreated: String? = null,
    var id: Long? = null,
    var idProduct: Int? = null,
    var mappedProperty: String? = null,
    var appTestReport: String? = null //检测报告
)
