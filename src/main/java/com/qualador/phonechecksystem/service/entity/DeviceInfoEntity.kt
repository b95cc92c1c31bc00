package com.qualador.phonechecksystem.service.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Device info
 */
@Keep
data class DeviceInfoEntity(

        @SerializedName("Model")
        var model: String? = null,

        @SerializedName("Brand")
        var brand: String? = null,

        @SerializedName("IMEI")
        var imei: String? = null,

        @SerializedName("CPUModel")
        var cpuModel: String? = null,

        @SerializedName("CPUCoreNum")
        var cpuCoreNum: Int? = null,

        @SerializedName("CPUFrequent")
        var cpuFrequent: String? = null,

        @SerializedName("CpuArch")
        var cpuArch: String?=null,

        @SerializedName("canPowerOn")
        var canPowerOn: Boolean? = null,

        @SerializedName("hasFlyMeAccount")
        var hasFlyMeAccount: Boolean? = null,

        @SerializedName("AccountStatus")
        var accountStatus: Int? = null,

        @SerializedName("SamSungFirmwareCSC")
        var samSungFrimwareCSC: String? = null,

        @SerializedName("SamSungActiveCSC")
        var samSungActiveCSC: String? = null,

        @SerializedName("SamSungRilProductCode")
        var samSungRilProductCode: String? = null,

        @SerializedName("SamSungGsmVersionBand")
        var samSungGsmVersionBand: String? = null,

        @SerializedName("SamSungWarrantyBit")
        var samSungWarrantyBit:String?=null,

        @SerializedName("LockScreenPassword")
        var lockScreenPassword: Int? = null,

        @SerializedName("ScreenResolution")
        var screenResolution: String? = null,

        @SerializedName("GPU_Vendor")
        var gpuVendor: String? = null,

        @SerializedName("GPU_Render")
        var gpuRender: String? = null,

        @SerializedName("OS")
        var os: String? = null,

        @SerializedName("Platform")
        var platform: String? = null,

        @SerializedName("OsVersion")
        var osVersion: String? = null,

        @SerializedName("HarmonyOSVersionDetail")
        var harmonyOsVersion: String? = null,

        @SerializedName("StorageCapacity_G")
        var storageCapacity_G: String? = null,

        @SerializedName("RAM_G")
        var RAM_G: String? = null,

        @SerializedName("TemperatureSensorStatus")
        var temperatureSensorStatus: Int? = null,

        @SerializedName("AmbientTemperatureSensorStatus")
        var ambientTemperatureSensorStatus: Int? = null,

        @SerializedName("HumiditySensorStatus")
        var humiditySensorStatus: Int? = null,

        @SerializedName("GravitySensorStatus")
        var gravitySensorStatus: Int? = null,

        @SerializedName("MagneticSensorStatus")
        var magneticSensorStatus: Int? = null,

        @SerializedName("WalkingDetectionSensorStatus")
        var walkingDetectionSensorStatus: Int? = null,

        @SerializedName("PressureSensorStatus")
        var pressureSensorStatus: Int? = null,

        @SerializedName("OrientationSensorStatus")
        var orientationSensorStatus: Int? = null,

        @SerializedName("ProximitySensorStatus")
        var proximitySensorStatus: Int? = null,

        @SerializedName("RotationVectorSensorStatus")
        var rotationVectorSensorStatus: Int? = null,

        @SerializedName("AccelerationSensorStatus")
        var accelerationSensorStatus: Int? = null,

        @SerializedName("GyroscopeSensorStatus")
        var gyroscopeSensorStatus: Int? = null,

        @SerializedName("WifiStatus")
        var wifiStatus: Int? = null,

        @SerializedName("BluetoothStatus")
        var bluetoothStatus: Int? = null,

        @SerializedName("GPSStatus")
        var gpsStatus: Int? = null,

        @SerializedName("NFCStatus")
        var nfcStatus: Int? = null,

        @SerializedName("CDMAStatus")
        var cdmaStatus: Int? = null,

        @SerializedName("GSMStatus")
        var gsmStatus: Int? = null,

        @SerializedName("TelephonyStatus")
        var telephonyStatus: Int? = null,

        @SerializedName("TouchIdStatus")
        var touchIdStatus: Int? = null,

        @SerializedName("isRoot")
        var isRoot: Boolean? = null,

        @SerializedName("isRooted")
        var isRooted: Boolean? = null,

        @SerializedName("Camera_Main")
        var camera_Main: String? = null,

        @SerializedName("Camera_Front")
        var camera_Front: String? = null,

        @SerializedName("CameraNumber")
        var cameraNumber: Int? = null,

        @SerializedName("ScreenRefreshRateMax")
        var screenRefreshRateMax: Int? = null,

        @SerializedName("RatedBatteryCapacity")
        var ratedBatteryCapacity: Int? = null,

        @SerializedName("AppVersion")
        var version: String? = null
)
