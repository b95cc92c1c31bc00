/*
 * Orders PricePropertyValue items by their order field, ascending only when isSkuProperty is false
 * and isBadItemAtFirst is true, and descending in every other case; a null argument on either side
 * compares as equal.
 */
package com.qualador.inspectioncore.entity

import java.util.Comparator

class ProductPropertyDetailEntityComparator(
    private val isSkuProperty: Boolean,
    private val isBadItemAtFirst: Boolean
) : Comparator<PricePropertyValue> {

    override fun compare(o1: PricePropertyValue?, o2: PricePropertyValue?): Int {
        return if (o1 != null && o2 != null) {
            if (!isSkuProperty && isBadItemAtFirst) {
                // 使用order顺序
                o1.order.compareTo(o2.order)
            } else {
                // 使用order倒序
                o2.order.compareTo(o1.order)
            }
        } else 0
    }
}
