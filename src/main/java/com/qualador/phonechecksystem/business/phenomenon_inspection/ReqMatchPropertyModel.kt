package com.qualador.phonechecksystem.business.phenomenon_inspection

/**
 * 获取匹配的属性 req
 */
data class ReqMatchPropertyModel(
    val productId: Int,
    val templateId: Int,
    val phenomenonIds: MutableList<Int>
)
