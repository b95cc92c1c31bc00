package com.qualador.phonechecksystem.service

import androidx.annotation.Keep

/**
 * 图片资源
 */
@Keep
data class PicResources(
    var description: String? = "",
    var resourceType: Int? = 1,
    var resourceUrl: String? = ""
)
