package com.qualador.phonechecksystem.config

import com.qualador.phonechecksystem.service.AppConfig

/**
 * The channel this installation inspects for, as the gateway's inspection-version info names it.
 */
object ChannelConfig {

    /** The channel's English name (e.g. "yyzx_uni"); empty before the base data is loaded. */
    @JvmStatic
    fun getChannelName(): String = AppConfig.getInspectionVersionInfo()?.channelNameEn.orEmpty()
}
