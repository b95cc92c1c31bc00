/*
 * One property value with ordering fields, display text, a preference flag and an optional
 * illustration.
 */
package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep

@Keep
data class PricePropertyValueItem(
    val id: Int = 0,
    val order: Int = 0,
    val propertyName: Int = 0,
    val rankOrder: Int = 0,
    val value: String = "",
    val isPreferred: Boolean? = false,
    val illustration : Illustration? = null,
)
