package com.qualador.inspectioncore.entity.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *  inquery产品报告请求
 */
@Keep
data class InquiryProductRequestEntity(
    @SerializedName("productId")
    var productId: Int? = null,
    @SerializedName("pricePropertyValueIds")
    var basicValueIds: List<Int>? = null,
    @SerializedName("extensionPricePropertyValueIds")
    var extensionValueIds: List<Int>? = null,
    @SerializedName("threshold_inquiry_units")
    var thresholdValueIds: List<Int>? = null,
    @SerializedName("unionId")
    var unionId: String? = null
)
