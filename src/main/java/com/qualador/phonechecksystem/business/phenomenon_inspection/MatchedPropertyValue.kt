package com.qualador.phonechecksystem.business.phenomenon_inspection

import androidx.annotation.Keep

/**
 * 机器检测匹配的属性信息
 */
@Keep
data class MatchedPropertyValue(
    /**
     * 故障id
     */
    val matchedPhenomenonIds: List<Int>,
    /**
     * 外观id
     */
    val propertyId: Int,
    /**
     * 外观名称
     */
    val propertyName: String,
    /**
     * 选中的外观项id
     */
    val propertyValueId: Int,
    /**
     * 外观项名称
     */
    val propertyValueName: String
)
