/*
 * Immutable holder pairing a checkable flag with a list of integers.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class AcCheckSupport(
    val checkable: Boolean,
    val supportedItems: List<Int>
)
