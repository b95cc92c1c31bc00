/*
 * One business type and product id pair, with a validity flag defaulting to false.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class GetBizResp(
        val businessType: Int? = null,
        val productId: Int? = null,
        val valid: Boolean = false
)
