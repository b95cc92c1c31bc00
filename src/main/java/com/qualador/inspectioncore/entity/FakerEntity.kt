/*
 * Holds a product's abnormal flag, optional product id and image URLs.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class FakerEntity(
    var isAbnormal: Boolean,
    var productId: Int? = null,
    var imgUrls: List<String>?,
)
