package com.qualador.phonechecksystem.config

import com.qualador.inspectioncore.util.VersionUtils
import android.content.Context
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore

/**
 * The channel this installation inspects for, as the gateway's inspection-version info names it.
 */
object ChannelConfig {

    /** The channel's English name (e.g. "yyzx_uni"); empty before the base data is loaded. */
    @JvmStatic
    fun getChannelName(): String =
        getVersionOverride() ?: AppConfig.getInspectionVersionInfo()?.channelNameEn.orEmpty()

    private const val PREFS = "channel_config"
    private const val KEY_VERSION = "version"

    private fun prefs() = InspectionCore.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun getVersionOverride(): String? =
        runCatching { prefs().getString(KEY_VERSION, null) }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** The channels a tester may switch to on the old device info screen (the ones VersionUtils knows). */
    @JvmStatic
    fun getVersionList(): List<String> = listOf(
        "ahs", "ahs_bd", "ahs_sales", "ahs_cc", "ahs_cc_aj", "ahs_pp", "ajh", "ajh_sales", "lths",
        "yyzx", "yyzx_uni", "zjdl", "ditui"
    )

    /** Switches this installation to another channel (kept until changed again). */
    @JvmStatic
    fun setVersion(version: String) {
        prefs().edit().putString(KEY_VERSION, version).apply()
    }

    /** Whether the report code is a QR code (channel parameter isQRCode contains "1"); otherwise a barcode. */
    @JvmStatic
    fun isQrcode(): Boolean =
        AppConfig.getInspectionVersionInfo()?.channelParameters?.isQRCode?.contains("1") == true

    /** Whether Wi-Fi is turned off once the report is shown (channel parameter isCloseWifi contains "1"). */
    @JvmStatic
    fun isCloseWifiEnabled(): Boolean =
        AppConfig.getInspectionVersionInfo()?.channelParameters?.isCloseWifi?.contains("1") == true

    /** The channel name under the older screens' name for it (the same value as getChannelName). */
    @JvmStatic
    fun getChannel(): String = getChannelName()

    /** The same value under the old 007 page's name for it. */
    @JvmStatic
    fun channel(): String = getChannelName()

    /**
     * Whether the channel turns a feature of the old home screen on: PRIVATE_CLEAR_BUTTON follows the
     * inspection-version info's privacy_clean switch, SCREEN_SHOT_PERMISSION its screen_check switch
     * ("1" or "true"). Features the info has no switch for are off.
     */
    @JvmStatic
    fun isEnabled(feature: String): Boolean {
        val info = AppConfig.getInspectionVersionInfo() ?: return false
        val switch = when (feature) {
            "PRIVATE_CLEAR_BUTTON" -> info.privacy_clean
            "SCREEN_SHOT_PERMISSION" -> info.screen_check
            else -> null
        }
        return switch == "1" || switch.equals("true", ignoreCase = true)
    }

    /**
     * The yyzx channels show clear-result codes turned on their side with the code as text below
     * (as the result screen does for them); the others a plain square QR code.
     */
    @JvmStatic
    fun isVerticalQrChannel(): Boolean = VersionUtils.isYyzx(getChannelName())
}

/** The channel's English name, as [ChannelConfig.getChannelName]. */
val channelName: String get() = ChannelConfig.getChannelName()
