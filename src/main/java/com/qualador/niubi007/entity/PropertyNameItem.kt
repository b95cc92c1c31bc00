/*
 * Pairs a property name and its order with its price values, an empty list by default.
 */
package com.qualador.niubi007.entity

import androidx.annotation.Keep

@Keep
data class PropertyNameItem(
    val id: Int = 0,
    val isSkuProperty: Boolean = false,
    val name: String = "",
    val order: Int = 0,
    val pricePropertyValues: List<PricePropertyValueItem> = emptyList()
)
