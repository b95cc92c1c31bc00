/*
 * Holds one SKU group record. Numeric ids and codes default to zero and active defaults to false,
 * but every text field has no default, so callers must pass it, and it may be null.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class SkuGroupItem(
    var active: Boolean = false,
    var brandId: Int = 0,
    var categoryId: Int = 0,
    var createdBy: Int = 0,
    var id: Int = 0,
    var productId: Int = 0,
    var skuType: Int = 0,
    var status: Int = 0,
    var updateBy: Int = 0,
    var createdDt: String?,
    var name: String?,
    var serialNumber: String?,
    var skuValueIds: String?,
    var alias: String?,
    var updateDt: String?
)
