/*
 * Pairs a checkable flag with a list of supported item integers.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

@Keep
data class AcCheckSupport(
    val checkable: Boolean,
    val supportedItems: List<Int>
)
