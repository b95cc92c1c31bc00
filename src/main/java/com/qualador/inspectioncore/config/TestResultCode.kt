/*
 * Holds integer result codes for tests, grouped by kind: general results, screen, camera, signal,
 * network switching, battery and special cases. Values are not contiguous across groups, and every
 * value here is distinct.
 */
package com.qualador.inspectioncore.config

/**
 * 测试结果code
 *
 */
object TestResultCode {
    /**
     * Int.MAX_VALUE sits far above every other code, so this marker cannot collide with a real
     * result.
     */
    const val CODE_NOT_UPLOAD = Int.MAX_VALUE //不上传
    const val UNKNOWN = 0//未知
    const val PASS = 1//通过
    const val FAILED = 2//失败
    const val UNSUPPORTED = 3//不支持

    /**
     * 屏幕测试相关
     */
    const val SKIPED = 4//跳过
    const val HAVE_LIANG_DIAN_SE_CHA = 5//亮点色差
    const val DISPLAY_ERROR = 6//显示问题
    /**
     * 照相测试
     */
    const val FAILED_CAMERA_FOCUS_ISSUE = 7//拍照对焦不清晰
    const val FAILED_CAMERA_PHOTO_ISSUE = 8//拍照
    const val FAILED_CAMERA_OTHER_ISSUE = 9//其他问题
    /**
     * 信号测试:30～34
     */
    const val SINGAL_NO_SIGNAL = 30//无信号
    const val SINGAL_ONLY_GSM = 31//只有GSM
    const val SINGAL_ONLY_3G = 32//只有3G ,只有UMTS
    const val SINGAL_ONLY_4G = 33//只有4g
    const val SINGAL_ONLY_5G = 34//只有5g
    const val SWITCH_MOBILE_NET = 100//手动切换到蜂窝网络
    const val SWITCH_WIFI_NET = 101//手动切换到WIFI

    /**
     * The battery codes 20–23 lie between the camera codes and the signal range.
     */
    const val TEST_RESULT_Battery_High = 20
    /**
     * 电池电量中等状态
     */
    const val TEST_RESULT_Battery_Mid = 21
    /**
     * 电池电量低
     */
    const val TEST_RESULT_Battery_Low = 22
    /**
     * 电池状态未知
     */
    const val TEST_RESULT_Battery_Unknown = 23

    /**
     * SIM2卡测试异常
     */
    const val SIM2_FAILED = 102
    /**
     * 后台录音应用
     */
    const val CLOSE_BACKGROUND_RECORDER = 103
    /**
     * 小米权限
     */
    const val MIUI_PERMISSION = 104

    /**
     * 屏幕测试故障项
     */
    const val BARS_IN_THE_BLUE_AREA = 14
    /**
     * The screen fault codes 12–15 and the camera codes 11 and 17 fill gaps left by the groups
     * above. A new code must not reuse any existing value.
     */
    const val BLUE_REA_HAS_FAINTLY_VISIBLE = 15

    const val SPOTS_ON_SCREEN = 13
    const val LINES_IN_SCREEN = 12

    const val MAIN_CAMERA_SPOT = 17

    const val MAIN_CAMERA_SHAKE = 11

}
