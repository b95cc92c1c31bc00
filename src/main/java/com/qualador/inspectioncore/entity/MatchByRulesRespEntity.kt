package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

/**
 * Data of `inspection-model-mapping/match-by-rules`: the matched product, or for code 100001 the
 * candidate products and a message.
 */
@Keep
data class MatchByRulesRespEntity(
    val productId: Int = 0,
    val productName: String? = null,
    val inspectionScene: Int = 0,
    val categoryId: Int = 0,
    val chooseProductList: List<ChooseProductList>? = null,
    val errorMessage: String? = null
)
