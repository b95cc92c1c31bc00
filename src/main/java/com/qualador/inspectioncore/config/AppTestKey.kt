/*
 * Maps each test-item key string to an icon string resource and to a sort order. A HashMap is
 * filled once in the init block, and getResIdByName, keyList and supportAppCode all read only that
 * map. getOrderByKey never consults the map and instead goes through a fixed when on the key. A
 * key such as PowerButton or AppSpeaker is in the map but has no when branch, so it gets an icon
 * but order 0.
 */
package com.qualador.inspectioncore.config

import com.qualador.phonechecksystem.R

object AppTestKey {

    /**
     * App指定测试项，用于区分手机与POS机测试项目的差异性
     */

    //目前手机的测试项
    const val TouchScreen = "TouchScreen"
    /**
     * Each key's string value equals its constant name, and all lookups below match it exactly and
     * case-sensitively.
     */
    const val MultiTouch = "MultiTouch"
    const val Key = "Key"
    const val MainCamera = "MainCamera"
    const val FrontCamera = "FrontCamera"
    const val MicAndSpeaker = "MicAndSpeaker"
    const val Vibrator = "Vibrator"
    const val GSensor = "GSensor"
    const val PSensor = "PSensor"
    const val Compass = "Compass"
    const val WIFI = "WIFI"
    const val Bluetooth = "Bluetooth"
    const val GPS = "GPS"
    const val USBCharge = "USBCharge"
    const val Telephony = "Telephony"
    const val MOBILE_NETWORK = "MOBILE_NETWORK"
    const val FlashLightManual = "FlashLightManual"
    const val Recorder = "Recorder"
    const val VolumeUp = "VolumeUp"
    const val VolumeDown = "VolumeDown"
    const val PowerButton = "PowerButton"
    const val HomeButton = "HomeButton"// 主页按钮
    const val PressFeeling = "PressFeeling"
    const val AutoSideKey = "AutoSideKey"
    const val SecondaryTouchScreen = "SecondaryTouchScreen"
    const val AppSpeaker = "AppSpeaker"
    const val TouchId = "TouchId"
    const val LightSensorStatus = "LightSensorStatus"
    const val Sim2_Status = "Sim2_Status"

    // 目前彩屏POS机的测试项
    const val FrontMic = "FrontMic"   // 前录音
    const val BackMic = "BackMic"     // 后录音


    // 用于自动检测不涉及手机各标识，统一判定逻辑。
    const val TEST_ORDER_TOUCHSCREEN = 10//触摸屏
    const val TEST_ORDER_SECONDARY_TOUCHSCREEN = 11//副触摸屏
    /**
     * Private, so it is reachable only through getOrderByKey(Key), which returns 1.
     */
    private const val TEST_ORDER_KEY = 1//物理按键
    const val TEST_ORDER_MOBILE_NETWORK = 66//联网功能 双卡检测
    const val TEST_ORDER_MAIN_CAMERA = 30//后主摄像头
    const val TEST_ORDER_FRONT_CAMERA = 40//前主摄像头
    private const val TEST_ORDER_LOUDSPEAKER = 1//扬声器
    const val TEST_ORDER_BACK_MIC = 2//后主话筒
    const val TEST_ORDER_FRONT_MIC = 3//前辅话筒
    private const val TEST_ORDER_CARD_SLOT = 69//卡槽
    const val TEST_ORDER_G_SENSOR = 58//陀螺仪
    const val TEST_ORDER_LIGHT_SENSOR_STATUS = 57//光线传感器
    const val TEST_ORDER_P_SENSOR = 60//距离传感器
    const val TEST_ORDER_COMPASS = 99//罗盘传感器
    const val TEST_ORDER_TOUCH_ID = 92//指纹识别
    const val TEST_ORDER_WIFI = 90//WIFI
    const val TEST_ORDER_BLUETOOTH = 75//蓝牙
    const val TEST_ORDER_GPS = 100//GPS
    const val TEST_ORDER_USB_CHARGE = 65//usb充电匹配
    const val TEST_ORDER_VIBRATOR = 65
    const val TEST_ORDER_SIM2_STATUS = 67
    const val TEST_ORDER_TELEPHONY = 68//检测天线信号
    const val TEST_ORDER_MIC_SPEAKER = 70//麦克风和听筒
    /**
     * Returned for any key without its own when branch, including null.
     */
    private const val TEST_ORDER_DEFAULT = 0//默认
    const val TEST_ORDER_BATTERY_HEALTH = 62//电池寿命
    const val TEST_ORDER_RECORDER = 50//录音

    const val TEST_ORDER_SIGNAL_STABLE = 4//信号是否稳定
    const val TEST_ORDER_SIGNAL_STRENGTH = 5//信号强度强不强
    const val TEST_ORDER_SIGNAL_LEVEL = 8//信号等级

    const val TEST_ORDER_VOLUME_DOWN = 44//音量减键
    const val TEST_ORDER_FLASHLIGHT_MANUAL = 45//手动测试-闪光灯
    const val TEST_ORDER_TOUCH_BUTTON = 42//触控home键
    const val TEST_ORDER_VOLUME_UP = 45//音量加键

    /**
     * Keyed by test-item string, with an R.string resource id as the value. Several keys share one
     * resource; for example, the seven button-related keys all map to iconshitianjian.
     */
    private val map = HashMap<String, Int>()

    /**
     * Runs once when the object is first accessed, so the map is full before any method reads it.
     * It puts all 31 key constants, with no duplicate keys.
     */
    init {
        map[TouchScreen] = R.string.iconchumo
        map[MultiTouch] = R.string.iconchumo
        map[Key] = R.string.iconshitianjian
        map[MainCamera] = R.string.iconhouzhishexiangtou
        map[FrontCamera] = R.string.iconqianzhishexiangtou
        map[MicAndSpeaker] = R.string.iconluyin
        map[Vibrator] = R.string.iconzhendong
        map[GSensor] = R.string.iconqitatongyong
        map[PSensor] = R.string.iconjulichuanganqi
        map[Compass] = R.string.iconzhinanzhen
        map[WIFI] = R.string.iconwuxianwang
        map[Bluetooth] = R.string.iconlanya
        map[GPS] = R.string.iconyidongwangluo
        map[USBCharge] = R.string.iconchongdian
        map[Telephony] = R.string.iconyidongwangluo
        map[MOBILE_NETWORK] = R.string.iconyidongwangluo
        map[Sim2_Status] = R.string.iconSIMka
        map[FlashLightManual] = R.string.iconshanguangdeng
        map[Recorder] = R.string.iconluyin
        map[LightSensorStatus] = R.string.iconguangxianganying
        map[FrontMic] = R.string.iconluyin
        map[BackMic] = R.string.iconluyin
        map[TouchId] = R.string.iconzhiwen
        map[VolumeUp] = R.string.iconshitianjian
        map[VolumeDown] = R.string.iconshitianjian
        map[PowerButton] = R.string.iconshitianjian
        map[HomeButton] = R.string.iconshitianjian
        map[PressFeeling] = R.string.iconshitianjian
        map[AutoSideKey] = R.string.iconshitianjian
        map[SecondaryTouchScreen] = R.string.iconchumo
        map[AppSpeaker] = R.string.iconqitatongyong
    }

    /**
     * 获取对应key的资源ID
     */
    fun getResIdByName(name: String?): Int {
        // A null or unmapped name misses the map and yields -1. For example, getResIdByName("Foo")
        // returns -1, while "GPS" returns the same id as "Telephony".
        return map[name] ?: -1
    }

    /**
     * 所有测试项的key集合
     */
    fun keyList(): Set<String> {
        // Returns the HashMap's key view rather than a copy. Its iteration order is not insertion
        // order, so callers that need a sequence must sort, for example with getOrderByKey.
        return map.keys
    }

    /**
     * 是否为app特殊测试项
     */
    fun supportAppCode(key: String): Boolean {
        // True exactly for the 31 keys put in init; any other string, including a different-case
        // spelling, gives false.
        return map.containsKey(key)
    }

    /**
     * 获取默认的排序集合
     */
    fun getOrderByKey(key: String?): Int {
        // Delegates unchanged, so public callers always get the default ordering.
        return getDefOrderByKey(key)
    }

    /**
     * 默认测试项排序
     */
    private fun getDefOrderByKey(key: String?): Int {
        // The when matches keys by equality; null and unlisted keys fall to else. For example,
        // "Vibrator" gives 65 (the same as "USBCharge"), "Key" gives 1, and "MultiTouch" gives 0.
        return when (key) {
            VolumeUp -> TEST_ORDER_VOLUME_UP
            MainCamera -> TEST_ORDER_MAIN_CAMERA
            USBCharge -> TEST_ORDER_USB_CHARGE
            Vibrator -> TEST_ORDER_VIBRATOR
            MOBILE_NETWORK -> TEST_ORDER_MOBILE_NETWORK
            Bluetooth -> TEST_ORDER_BLUETOOTH
            GSensor -> TEST_ORDER_G_SENSOR
            FrontCamera -> TEST_ORDER_FRONT_CAMERA
            FlashLightManual -> TEST_ORDER_FLASHLIGHT_MANUAL
            Recorder -> TEST_ORDER_RECORDER
            Sim2_Status -> TEST_ORDER_SIM2_STATUS
            TouchScreen -> TEST_ORDER_TOUCHSCREEN
            SecondaryTouchScreen -> TEST_ORDER_SECONDARY_TOUCHSCREEN
            Compass -> TEST_ORDER_COMPASS
            PSensor -> TEST_ORDER_P_SENSOR
            BackMic -> TEST_ORDER_BACK_MIC
            FrontMic -> TEST_ORDER_FRONT_MIC
            MicAndSpeaker -> TEST_ORDER_MIC_SPEAKER
            GPS -> TEST_ORDER_GPS
            Telephony -> TEST_ORDER_TELEPHONY
            TouchId -> TEST_ORDER_TOUCH_ID
            VolumeDown -> TEST_ORDER_VOLUME_DOWN
            LightSensorStatus -> TEST_ORDER_LIGHT_SENSOR_STATUS
            WIFI -> TEST_ORDER_WIFI
            Key -> TEST_ORDER_KEY
            else -> TEST_ORDER_DEFAULT
        }
    }

}
