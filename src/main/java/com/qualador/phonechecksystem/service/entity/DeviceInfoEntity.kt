package com.qualador.phonechecksystem.service.entity

import app.core.bf2
import androidx.annotation.Keep

/**
 * Device info
 */
@Keep
data class DeviceInfoEntity(

        @bf2("Model")
        var model: String? = null,

        @bf2("Brand")
        var brand: String? = null,

        @bf2("IMEI")
        var imei: String? = null,

        @bf2("CPUModel")
        var cpuModel: String? = null,

        @bf2("CPUCoreNum")
        var cpuCoreNum: Int? = null,

        @bf2("CPUFrequent")
        var cpuFrequent: String? = null,

        @bf2("CpuArch")
        var cpuArch: String?=null,

        @bf2("canPowerOn")
        var canPowerOn: Boolean? = null,

        @bf2("hasFlyMeAccount")
        var hasFlyMeAccount: Boolean? = null,

        @bf2("AccountStatus")
        var accountStatus: Int? = null,

        @bf2("SamSungFirmwareCSC")
        var samSungFrimwareCSC: String? = null,

        @bf2("SamSungActiveCSC")
        var samSungActiveCSC: String? = null,

        @bf2("SamSungRilProductCode")
        var samSungRilProductCode: String? = null,

        @bf2("SamSungGsmVersionBand")
        var samSungGsmVersionBand: String? = null,

        @bf2("SamSungWarrantyBit")
        var samSungWarrantyBit:String?=null,

        @bf2("LockScreenPassword")
        var lockScreenPassword: Int? = null,

        @bf2("ScreenResolution")
        var screenResolution: String? = null,

        @bf2("GPU_Vendor")
        var gpuVendor: String? = null,

        @bf2("GPU_Render")
        var gpuRender: String? = null,

        @bf2("OS")
        var os: String? = null,

        @bf2("Platform")
        var platform: String? = null,

        @bf2("OsVersion")
        var osVersion: String? = null,

        @bf2("HarmonyOSVersionDetail")
        var harmonyOsVersion: String? = null,

        @bf2("StorageCapacity_G")
        var storageCapacity_G: String? = null,

        @bf2("RAM_G")
        var RAM_G: String? = null,

        @bf2("TemperatureSensorStatus")
        var temperatureSensorStatus: Int? = null,

        @bf2("AmbientTemperatureSensorStatus")
        var ambientTemperatureSensorStatus: Int? = null,

        @bf2("HumiditySensorStatus")
        var humiditySensorStatus: Int? = null,

        @bf2("GravitySensorStatus")
        var gravitySensorStatus: Int? = null,

        @bf2("MagneticSensorStatus")
        var magneticSensorStatus: Int? = null,

        @bf2("WalkingDetectionSensorStatus")
        var walkingDetectionSensorStatus: Int? = null,

        @bf2("PressureSensorStatus")
        var pressureSensorStatus: Int? = null,

        @bf2("OrientationSensorStatus")
        var orientationSensorStatus: Int? = null,

        @bf2("ProximitySensorStatus")
        var proximitySensorStatus: Int? = null,

        @bf2("RotationVectorSensorStatus")
        var rotationVectorSensorStatus: Int? = null,

        @bf2("AccelerationSensorStatus")
        var accelerationSensorStatus: Int? = null,

        @bf2("GyroscopeSensorStatus")
        var gyroscopeSensorStatus: Int? = null,

        @bf2("WifiStatus")
        var wifiStatus: Int? = null,

        @bf2("BluetoothStatus")
        var bluetoothStatus: Int? = null,

        @bf2("GPSStatus")
        var gpsStatus: Int? = null,

        @bf2("NFCStatus")
        var nfcStatus: Int? = null,

        @bf2("CDMAStatus")
        var cdmaStatus: Int? = null,

        @bf2("GSMStatus")
        var gsmStatus: Int? = null,

        @bf2("TelephonyStatus")
        var telephonyStatus: Int? = null,

        @bf2("TouchIdStatus")
        var touchIdStatus: Int? = null,

        @bf2("isRoot")
        var isRoot: Boolean? = null,

        @bf2("isRooted")
        var isRooted: Boolean? = null,

        @bf2("Camera_Main")
        var camera_Main: String? = null,

        @bf2("Camera_Front")
        var camera_Front: String? = null,

        @bf2("CameraNumber")
        var cameraNumber: Int? = null,

        @bf2("ScreenRefreshRateMax")
        var screenRefreshRateMax: Int? = null,

        @bf2("RatedBatteryCapacity")
        var ratedBatteryCapacity: Int? = null,

        @bf2("AppVersion")
        var version: String? = null
)
