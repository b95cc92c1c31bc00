/*
 * Holds an inquiry result: product id, key, expiry text, value ids and an optional top price.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class InquiryProductResponseEntity(
        var expiredDt: String?,
        var key: String?,
        var productId: String?,
        var propertyValueIds: MutableList<Int>?,

        var topPrice: Int? = null
)
