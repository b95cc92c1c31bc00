/*
 * Translates a numeric test item type code into a fixed name string.
 */
package com.qualador.creative.phonechecksource.test.bean

object TestItemNames {
    /**
     * Codes 1 and 8 share one name. Every listed code is a single bit value, so a combined mask
     * such as 3 (1 plus 2) matches no branch and returns the empty string.
     */
    fun getTestItemName(type: Int): String {
        return when (type) {
            1, 8 -> "TouchScreen"
            4 -> "LightSensorStatus"
            128 -> "MicAndSpeaker"
            32 -> "MainCamera"
            64 -> "FrontCamera"
            1024 -> "Vibrator"
            2048 -> "GSensor"
            8192 -> "WIFI"
            16384 -> "Bluetooth"
            65536 -> "Telephony"
            32768 -> "GPS"
            4096 -> "PSensor"
            512 -> "EarphoneKey"
            2097152 -> "FlashLight"
            262144 -> "USBCharge"
            256 -> "EarPhoneMicAndSpeaker"
            1048576 -> "Compass"
            4194304 -> "MOBILE_NETWORK"
            33554432 -> "FlashLightManual"  //闪光灯手动检测
            67108864 -> "VolumeUp"  //音量键上
            134217728 -> "VolumeDown"  //音量键下
            536870912 -> "Recorder" //录音
            else -> ""
        }
    }
}
