package com.qualador.phonechecksystem.service.entity

import androidx.annotation.Keep

/**
 * Body the OSS upload callback returns: `{"code":..,"data":{"url":".."},"resultMessage":..}`.
 */
@Keep
data class OssUrlCallBackEntity(
    var code: Int = 0,
    var data: UrlData? = null,
    var resultMessage: String? = null
) {
    @Keep
    data class UrlData(var url: String? = null)
}
