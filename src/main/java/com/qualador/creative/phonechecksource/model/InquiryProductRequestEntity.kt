package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep
import app.core.JsonFieldName

/**
 * Request body for a product inquiry; each property is written under the JSON key in its
 * annotation, so Kotlin names can differ from the wire names.
 */
@Keep
data class InquiryProductRequestEntity(

        // 产品id
        @JsonFieldName("productId")
        var productId: Int? = null,

        // 估价Id
        @JsonFieldName("pricePropertyValueIds")
        var basicValueIds: List<Int?>? = null,

        // 拓展信息Id
        @JsonFieldName("extensionPricePropertyValueIds")
        var extensionValueIds: List<Int?>? = null,

        // 阈值规格选择信息
        @JsonFieldName("threshold_inquiry_units")
        var thresholdValueIds: List<Int?>? = null,

        // 估价环境标记
        @JsonFieldName("unionId")
        var unionId: String? = null
)
