package com.qualador.inspectioncore.entity.report

import androidx.annotation.Keep
import app.core.JsonFieldName

/**
 *  inquery产品报告请求
 */
@Keep
data class InquiryProductRequestEntity(
    @JsonFieldName("productId")
    var productId: Int? = null,
    @JsonFieldName("pricePropertyValueIds")
    var basicValueIds: List<Int>? = null,
    @JsonFieldName("extensionPricePropertyValueIds")
    var extensionValueIds: List<Int>? = null,
    @JsonFieldName("threshold_inquiry_units")
    var thresholdValueIds: List<Int>? = null,
    @JsonFieldName("unionId")
    var unionId: String? = null
)
