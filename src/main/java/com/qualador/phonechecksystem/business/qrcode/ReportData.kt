package com.qualador.phonechecksystem.business.qrcode

import androidx.annotation.Keep

/**
 *  上报扫码相关信息
 */
@Keep
data class ReportData(
    val uuid: String,
    val isQr: Boolean
)
