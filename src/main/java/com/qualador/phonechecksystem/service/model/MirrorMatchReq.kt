package com.qualador.phonechecksystem.service.model

/**
 * 镜像匹配请求
 */
data class MirrorMatchReq(
    val productId: Int = 0
)
