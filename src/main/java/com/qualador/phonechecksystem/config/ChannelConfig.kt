package com.qualador.phonechecksystem.config

import com.qualador.phonechecksystem.service.AppConfig

/**
 * The channel this installation inspects for, as the gateway's inspection-version info names it.
 */
object ChannelConfig {

    /** The channel's English name (e.g. "yyzx_uni"); empty before the base data is loaded. */
    @JvmStatic
    fun getChannelName(): String = AppConfig.getInspectionVersionInfo()?.channelNameEn.orEmpty()

    /** Whether the report code is a QR code (channel parameter isQRCode contains "1"); otherwise a barcode. */
    @JvmStatic
    fun isQrcode(): Boolean =
        AppConfig.getInspectionVersionInfo()?.channelParameters?.isQRCode?.contains("1") == true

    /** Whether Wi-Fi is turned off once the report is shown (channel parameter isCloseWifi contains "1"). */
    @JvmStatic
    fun isCloseWifiEnabled(): Boolean =
        AppConfig.getInspectionVersionInfo()?.channelParameters?.isCloseWifi?.contains("1") == true
}

/** The channel's English name, as [ChannelConfig.getChannelName]. */
val channelName: String get() = ChannelConfig.getChannelName()
