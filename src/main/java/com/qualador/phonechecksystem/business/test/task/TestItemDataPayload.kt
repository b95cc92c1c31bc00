package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * @description 发送检测数据对象
 */
@Keep
data class TestItemDataPayload(
    val type: Int,
    val data: JsonObject
)
