package com.qualador.creative.eraser

import androidx.annotation.Keep

/**
 * 创建/更新清除擦除标识
 */
@Keep
data class ResponseCreateEraseTempFlags(
    val appCount: Int,
    val extensionInfo: String
)
