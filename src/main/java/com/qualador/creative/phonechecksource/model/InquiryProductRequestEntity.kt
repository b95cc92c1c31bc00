/*
 * Holds the product id, selected value ids and unionId for an inquiry request. Gson writes each
 * property under the JSON key in its SerializedName, so three keys differ from the Kotlin names.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class InquiryProductRequestEntity(

        // 产品id
        @SerializedName("productId")
        var productId: Int? = null,

        // 估价Id
        @SerializedName("pricePropertyValueIds")
        var basicValueIds: List<Int?>? = null,

        // 拓展信息Id
        @SerializedName("extensionPricePropertyValueIds")
        var extensionValueIds: List<Int?>? = null,

        // 阈值规格选择信息
        @SerializedName("threshold_inquiry_units")
        var thresholdValueIds: List<Int?>? = null,

        // 估价环境标记
        @SerializedName("unionId")
        var unionId: String? = null
)
