package com.qualador.phonechecksystem.util

/**
 * Device-side switches kept in the app's preferences (app.core.DeviceInfo's file): whether the
 * automatic Wi-Fi / mobile data switch after the AI shunt result is disabled or skipped on this
 * device.
 */
object DeviceInfo {
    private const val KEY_SWITCH_DISABLED = "wifi_traffic_switch_disabled"
    private const val KEY_SWITCH_SKIPPED = "wifi_traffic_switch_skipped"

    fun isSwitchDisabled(): Boolean = app.core.DeviceInfo.prefs().getBoolean(KEY_SWITCH_DISABLED, false)

    fun setSwitchDisabled(disabled: Boolean) = app.core.DeviceInfo.putBoolean(KEY_SWITCH_DISABLED, disabled)

    fun isSwitchSkipped(): Boolean = app.core.DeviceInfo.prefs().getBoolean(KEY_SWITCH_SKIPPED, false)

    fun setSwitchSkipped(skipped: Boolean) = app.core.DeviceInfo.putBoolean(KEY_SWITCH_SKIPPED, skipped)
}
