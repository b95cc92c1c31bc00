package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

/**
 * 检测信息请求参数
 */
@Keep
data class InspectionInfoReq(val productId: Int, val questions: List<Question>? = null)
