/*
 * Holds one product record in mutable fields that all default to null, so an empty record builds
 * with no arguments; @Keep keeps the class through code shrinking.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class ProductEntity(
    var brand: String? = null,
    var brandName: String? = null,
    var count: Int? = null,
    var createDt: String? = null,
    var id: Int? = null,
    var idBrand: Int? = null,
    var idProduct: Int? = null,
    var model: String? = null,
    var productName: String? = null,
    var status: Int? = null,
    var updateBy: Int? = null,
    var updateDt: String? = null) {

}
