/*
 * Holds one device model's specs: model, RAM, storage, brand, CPU, screen, cameras, IMEI and
 * serial fragments, and category, all as strings, plus optional numeric specs and vendor and
 * region fields. Every property is private. The secondary constructor fills the positional
 * parameters in order: type goes to versionIdentifier, serial to DeviceInfo_IMEI_Six and
 * serialNumber to DeviceInfo_SerialNum_Four. It leaves the screen and camera strings empty and
 * CameraNumber null.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its fields, which matters when
 * fields are read or written by name.
 */
@Keep
data class ModelBrandEntity(
    private val DeviceInfo_Model: String,

    private val DeviceInfo_RAM_G: String,

    private val DeviceInfo_StorageCapacity_G: String,

    private val DeviceInfo_Brand: String,

    private val versionIdentifier: Int,

    private val DeviceInfo_CPUFrequent: String,

    private val DeviceInfo_CPUModel: String,

    private val DeviceInfo_ScreenResolution: String,

    private val DeviceInfo_Camera_Front: String,

    private val DeviceInfo_Camera_Main: String,

    private val DeviceInfo_IMEI_Six: String,

    private val DeviceInfo_SerialNum_Four: String,

    private val category: String,//设备分类，1是手机，6是Pad

    private val CameraNumber: Int? = null,//摄像头数量

    private val ScreenRefreshRateMax: Int? = null,//最大刷新率

    private val RatedBatteryCapacity: Int? = null,//额定电池容量

    private val vendorId: String? = null,

    private val vipDemarcateBindMin: String? = null,

    private val vipDemarcateBindMax: String? = null,

    private val region: String? = null,
) {
    /** The form InitTestData.matchByRules builds; fields it does not pass stay empty. */
    constructor(model: String, ramSize: String, romSize: String, brand: String, type: Int, cpuFreq: String, chip: String, vendorId: String, vipDemarcateBindMin: String, vipDemarcateBindMax: String, serial: String, serialNumber: String, categoryId: String, region: String, maxRefreshRate: Int, batteryCapacity: Int) :
        this(model, ramSize, romSize, brand, type, cpuFreq, chip, "", "", "", serial, serialNumber, categoryId, null, maxRefreshRate, batteryCapacity, vendorId, vipDemarcateBindMin, vipDemarcateBindMax, region)

    /**
     * These are the values expected in category, compared as strings: "1" for a phone and "6" for
     * a pad.
     */
    companion object {
        const val MOBILE_CATEGORY = "1"
        const val PAD_CATEGORY = "6"
    }
}
