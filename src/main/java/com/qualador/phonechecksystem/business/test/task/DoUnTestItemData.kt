package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

/**
 * @description 检测时服务端传递参数
 */
@Keep
data class DoUnTestItemData(
    val itemId: Int,
)
