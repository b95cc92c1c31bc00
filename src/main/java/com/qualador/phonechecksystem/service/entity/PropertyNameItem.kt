/*
 * Describes one pricing property: its name, sort order, SKU flag and list of values, with every
 * field defaulting to zero, false or empty.
 */
package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep

@Keep
data class PropertyNameItem(
    val id: Int = 0,
    val isSkuProperty: Boolean = false,

    /**
     * 属性名称
     */
    val name: String = "",
    /**
     * 属性排序
     */
    val order: Int = 0,
    /**
     * 属性包含的值
     */
    val pricePropertyValues: List<PricePropertyValueItem> = emptyList()
)
