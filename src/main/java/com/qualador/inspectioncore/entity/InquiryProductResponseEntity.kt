/*
 * Holds a product's key, expiry string, id, property value ids and optional top price; @Keep
 * retains it under code shrinking.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class InquiryProductResponseEntity(var expiredDt: String?,
                                        var key: String?,
                                        var productId: String?,
                                        var propertyValueIds: List<Int>?,
                                        var topPrice: Int? = null)
