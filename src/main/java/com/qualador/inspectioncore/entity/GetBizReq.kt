/*
 * Business type list and product id, both defaulting to null.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class GetBizReq(
        val businessTypes: List<Int>? = null,
        val productId: Int? = null
)
