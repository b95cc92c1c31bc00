package com.qualador.creative.eraser

import androidx.annotation.Keep

/**
 * 创建/更新清除擦除标识
 */
@Keep
data class RequestCreateEraseTempFlags(
    /**不能为空*/
    val businessNo: String,
    val appCount: Int,
    /**不能为空*/
    val extensionInfo: String

)
