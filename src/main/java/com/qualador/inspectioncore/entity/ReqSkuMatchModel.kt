/*
 * Holds a product id with a list of integers; @Keep stops shrinking.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class ReqSkuMatchModel(
    val productId: Int,
    val values: List<Int>
)
