package com.qualador.inspectioncore.config

/**
 * Fixed server-side property IDs that the app compares against directly; changing one changes
 * which property is matched.
 */
interface HardCodeId {
    companion object {
        const val SCREEN_APPEARANCE_WORST = 2122//屏幕外观：最差
        const val SCREEN_APPEARANCE = 351//屏幕外观
        const val PHONE_COLOR = 456//机身颜色
        const val NETWORK_MODE = 492//网络模式
        const val FINGER_PRINT = 344//指纹功能
        const val CAMERA_ID = 345//摄像头版本
        const val PURCHASE_CHANNEL = 314//购买渠道
        const val PHONE_MODEL = 1069//型号id
        const val PHONE_CPU = 539//cpu
        const val PHONE_ACCOUNT = 592//账号
    }
}
