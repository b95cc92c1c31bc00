/*
 * Supplies localized display names for device inspection items, each read from string resources
 * through one shared Context. The first read of any ctx-based member runs the lazy block, which
 * applies the locale and logs it; later reads reuse that Context. Getters resolve their string
 * anew on every read, so nothing beyond the Context is cached, and a few members bypass ctx
 * entirely.
 */
package com.qualador.phonechecksystem.service.entity

import android.content.Context
import android.os.Build

import app.core.AppLog
import app.core.LocaleHelper

import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.InspectionCore

/**
 * Each instance builds its own lazy Context, so a second instance repeats the applyLocale call on
 * its first ctx-based read.
 */
class AppTestName(val ignore:String="") {
    // 首次使用时才初始化语言环境并取得 Context
    private val ctx:Context by lazy {
        // Runs before any resource lookup through ctx; the value applyLocale returns is not used,
        // and the Context handed back below is fetched again from InspectionCore.
        LocaleHelper.applyLocale(InspectionCore.getContext())
        // Configuration.locales exists from API 24; older releases only offer the single locale
        // field, so the log branches on SDK level.
        if (Build.VERSION.SDK_INT >= 24){
            AppLog.logInfoAny("AppTestName locale init:"+InspectionCore.getContext().resources.configuration.locales)
        }else{
            AppLog.logInfoAny("AppTestName locale init:"+InspectionCore.getContext().resources.configuration.locale)
        }
        // This last expression becomes the lazy value; Kotlin's default lazy is synchronized, so
        // concurrent first reads run the block once.
        InspectionCore.getContext()
    }



    /**
     * Computed on each access rather than stored, so the text comes from ctx's resources at the
     * moment of the call.
     */
    val fail: String get() {
        return ctx.getString(R.string.fail)
    }

    /**
     * The pass label is read from R.string.success, not from a resource named pass.
     */
    val pass: String get() {
        return ctx.getString(R.string.success)
    }

    /**
     * Generic lookup for any resource id; an id with no matching string resource makes
     * Context.getString throw Resources.NotFoundException.
     */
    fun getString(id: Int): String {
        return ctx.getString(id)
    }


    fun getFixCheckName(): String {
        return ctx.getString(R.string.fix_check_name)
    }

    val cannotDetect: String get() {
        return ctx.getString(R.string.Unable_to_detect)
    }

    // 系统名称
    fun getOprationSystem(): String {
        // Constant and not localized; it never touches ctx, so calling only this method does not
        // trigger the locale setup.
        return "android"
    }

    fun getRootSituation(): String {
        return ctx.getString(R.string.root_status)
    }


    // wifi连接
    val WIFI: String get() {
        return ctx.getString(R.string.wifi)
    }

    // gps定位
    val GPS: String get() {
        return ctx.getString(R.string.gps)
    }

    // 存储
    fun getStorage(): String {
        return ctx.getString(R.string.storage)
    }

    //  电池续航
    fun getBatteryLife(): String {
        return ctx.getString(R.string.battery_life)
    }

    //可开/关机
    fun getCanPowerOn(): String {
        return ctx.getString(R.string.can_power)
    }
    //  前置麦克风
    val frontMic: String get() {
        return ctx.getString(R.string.front_mic)
    }
    fun getPressFeeling(): String {
        return ctx.getString(R.string.press_feeling)
    }
    //  后置麦克风
    val backMic: String get() {
        return ctx.getString(R.string.back_mic)
    }

    //  是否有主摄像头
    val mainCamera: String get() {
        return ctx.getString(R.string.back_camera)
    }
    //  是否有前置摄像头
    val frontCamera: String get() {
        return ctx.getString(R.string.front_camera)
    }
    fun getHomeButton(): String {
        return ctx.getString(R.string.home_button)
    }
    fun getTouchButton(): String {
        return ctx.getString(R.string.screen_touch)
    }


    /**
     * Reads touch_screen_sku_name, a separate resource from the touch_screen text behind
     * touchScreen.
     */
    fun getTouchScreenSkuName(): String {
        return ctx.getString(R.string.touch_screen_sku_name)
    }

    //  指纹
    val touchId: String get() {
        return ctx.getString(R.string.touchid)
    }
    fun getTelephony(): String {
        return ctx.getString(R.string.telephone)
    }

    val compass: String get() {
        return ctx.getString(R.string.compass)
    }
    val GSensor: String get() {
        return ctx.getString(R.string.g_sensor_name)
    }
    //SIM卡
    val telephonySim: String get() {
        return ctx.getString(R.string.sim_test)
    }
    val sim2_Status: String get() {
        return ctx.getString(R.string.sim2_test)
    }
    //信号强度
    fun getSignalStrength(): String {
        return ctx.getString(R.string.ai_signal_strength_test)
    }
    fun getSignalStable(): String {
        return ctx.getString(R.string.ai_signal_stable_test)
    }
    //USB充电
    val USBCharge: String get() {
        return ctx.getString(R.string.usb_charge)
    }

    val micAndSpeaker: String get() {
        return ctx.getString(R.string.mic_and_speaker)
    }
    //USB充电
    fun getUSBChargeSkuName(): String {
        return ctx.getString(R.string.usb_charge_sku_name)
    }

    val lightSensor: String get() {
        return ctx.getString(R.string.light_sensor_name)
    }
    //  P-Sensor距离感应
    val PSensor: String get() {
        return ctx.getString(R.string.p_sensor)
    }

    //  屏幕显示
    val screen: String get() {
        return ctx.getString(R.string.screen_view)
    }

    val touchScreen: String get() {
        return ctx.getString(R.string.touch_screen)
    }

    val cardSlot: String get() {
        return ctx.getString(R.string.CardSlot)
    }


    val bluetooth: String get() {
        return ctx.getString(R.string.bluetooth)
    }
    fun getSignalLevel(): String {
        // Uses InspectionCore's Context directly instead of ctx, so this lookup skips the lazy
        // locale step and works even if ctx was never initialized.
        val signal_Level = InspectionCore.getContext().getString(R.string.singal_level)
        return signal_Level
    }

    val recorderName: String get() {
        return ctx.getString(R.string.recorder_test)
    }


    val MOBILE_NETWORK: String get() {
        return ctx.getString(R.string.mobile_network)
    }

    fun getPowerButton(): String {
        return ctx.getString(R.string.power_button)
    }

    val vibrator: String get() {
        return ctx.getString(R.string.vibrator)
    }
    val volumeUp: String get() {
        return ctx.getString(R.string.volume_up_name)
    }
    val volumeDown: String get() {
        return ctx.getString(R.string.volume_down_name)
    }
    val autoSideKeyTest: String get() {
        return ctx.getString(R.string.auto_side_key)
    }
    /**
     * Reads R.string.flashlight; the property name and the resource name differ.
     */
    val flashLightManual: String get() {
        return ctx.getString(R.string.flashlight)
    }
}
