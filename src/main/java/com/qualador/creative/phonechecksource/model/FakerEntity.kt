/*
 * Holds an abnormal flag, an optional product id and a nullable list of image URLs.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class FakerEntity(
        /**
         * 是否异常
         */
        var isAbnormal: Boolean,

        var productId: Int? = null,
        /**
         * 图片列表
         */
        var imgUrls: List<String>?

)
