package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

/**
 * @description 服务下发检测前参数
 */
@Keep
data class InitStatusPayload(
    val batteryPower: String,
    val appVersion: String,
    val wifiChannel: String,
)
