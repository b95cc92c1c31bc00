package com.qualador.phonechecksystem.business.test.task

import ah.JsonField
import androidx.annotation.Keep

/**
 * @description 检测结果
 */
@Keep
internal data class TestItem(
    @JsonField("itemId") val itemId: Int,
    @JsonField("result") val result: Int,
    @JsonField("name") var name: String? = null,
)
