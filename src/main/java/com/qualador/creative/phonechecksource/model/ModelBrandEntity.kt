/*
 * Describes one device by model, memory, storage, brand, CPU, screen, cameras and partial
 * identifiers, with a category code; every field is private, so other code cannot read them by
 * name.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from renaming these fields.
 */
@Keep
data class ModelBrandEntity(
    //设备型号
    private val DeviceInfo_Model: String,
    //运行内存
    private val DeviceInfo_RAM_G: String,
    //存储大小
    private val DeviceInfo_StorageCapacity_G: String,
    //品牌
    private val DeviceInfo_Brand: String,
    //版本
    private val versionIdentifier: Int,
    //主频
    private val DeviceInfo_CPUFrequent: String,
    //cpu型号
    private val DeviceInfo_CPUModel: String,
    //分辨率
    private val DeviceInfo_ScreenResolution: String,
    //前后摄像头
    private val DeviceInfo_Camera_Front: String,
    private val DeviceInfo_Camera_Main: String,
    //六位
    private val DeviceInfo_IMEI_Six: String,
    //四位（sn后四位）
    private val DeviceInfo_SerialNum_Four: String,
    //手机类型 (1:手机 6:平板)
    private val category: String
) {
    /**
     * Nothing here checks that category matches either code.
     */
    companion object {
        const val MOBILE_CATEGORY = "1"
        const val PAD_CATEGORY = "6"
    }
}
