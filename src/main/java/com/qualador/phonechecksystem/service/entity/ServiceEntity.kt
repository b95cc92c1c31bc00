
/*
 * Gathers facts about the device into plain entity objects. createDeviceInfoEntity fills a
 * DeviceInfoEntity from build constants, DeviceInfoUtils, account checks, system properties,
 * camera info, sensors and package-manager features. createStorageEntity and createTelephonyEntity
 * fill the storage and SIM/carrier entities. The object keeps no state, so every call builds a new
 * entity from current readings. Risky probes sit in try blocks that log a warning and move on,
 * leaving the affected fields as they were. Status flags use 1 for present and 0 for absent.
 */
package com.qualador.phonechecksystem.service.entity

import app.core.AppInfo
import app.core.AppLog
import app.core.CameraInfo
import app.core.CameraNumber
import app.core.DeviceInfo
import app.core.ScreenInfo
import app.core.SystemPropertiesProxy
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.utils.SystemPropertyUtils
import com.qualador.phonechecksystem.util.AccountChecker
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import java.io.File

/**
 * Stateless holder; the three public create methods can be called in any order and share nothing
 * but the helpers they read from.
 */
object ServiceEntity {

/**
 * Fills the entity step by step and returns it even when some probes failed; fields whose probe
 * threw keep the value they already had.
 */
fun createDeviceInfoEntity(): DeviceInfoEntity {
    AppLog.logInfoAny("createDeviceInfoEntity")

    val deviceInfoEntity = DeviceInfoEntity()

    //手机基本信息
    deviceInfoEntity.model = DeviceInfoUtils.getModel()
    deviceInfoEntity.brand = DeviceInfoUtils.getBrand()
    deviceInfoEntity.imei = DeviceInfoUtils.getImei()

    //CPU
    deviceInfoEntity.cpuModel = Build.HARDWARE
    deviceInfoEntity.cpuCoreNum = DeviceInfoUtils.getCpuCoreCount()
    deviceInfoEntity.cpuArch = DeviceInfoUtils.getCpuAbi()
    deviceInfoEntity.cpuFrequent = DeviceInfoUtils.getCpuMaxFreqGhz()

    deviceInfoEntity.canPowerOn = true
    //Flyme 账号登录检测
    deviceInfoEntity.hasFlyMeAccount = AccountChecker.hasFlymeAccount()
    //账户登录状态:0=无登录账号；1=有登录账号
    deviceInfoEntity.accountStatus = when {
        // Any one of the three account checks being true is enough to report 1; the Flyme check is
        // also stored on its own in hasFlyMeAccount above.
        AccountChecker.hasXiaomiAccount() || AccountChecker.hasHuaweiAccount() || AccountChecker.hasFlymeAccount() -> 1
        else -> 0
    }
    // 1 means the keyguard reports a secure lock (PIN, pattern or password), 0 means none.
    deviceInfoEntity.lockScreenPassword = if (DeviceInfoUtils.isKeyguardSecure()) 1 else 0

    // Vendor-only block; on other devices these fields are never written and keep the entity's
    // initial values.
    if (DeviceInfoUtils.isSamsung()) {
        deviceInfoEntity.samSungWarrantyBit = DeviceInfoUtils.getWarrantyBit()
        deviceInfoEntity.samSungGsmVersionBand =
            SystemPropertyUtils.getProperty("gsm.version.baseband")
        deviceInfoEntity.samSungRilProductCode =
            SystemPropertyUtils.getProperty("ril.product_code")
        // Null when the CSC file cannot be read; see readCsc.
        deviceInfoEntity.samSungFrimwareCSC = readCsc()
        try {
            // The active CSC is the first non-empty of the two properties. For example, an empty
            // ril.sales_code and a ro.csc.sales_code of "ABC" give "ABC"; both empty give "".
            val ratFCSC = SystemPropertiesProxy.getProperty("ril.sales_code")
            val ratSCSC = SystemPropertiesProxy.getProperty("ro.csc.sales_code")
            deviceInfoEntity.samSungActiveCSC = if (!ratFCSC.isNullOrEmpty()) ratFCSC
            else if (!ratSCSC.isNullOrEmpty()) ratSCSC
            else ""
        } catch (e: Exception) {
            // On failure samSungActiveCSC is left unset, while the fields assigned above it in
            // this branch keep their values.
            AppLog.logWarnValue(e, "readSystemPropertiesProxy")
        }
    }

    deviceInfoEntity.screenResolution = ScreenInfo.getResolution()
    // Reads renderer and vendor text from DeviceInfo's preferences; when nothing is stored under
    // these keys the result is an empty string.
    deviceInfoEntity.gpuRender = DeviceInfo.getPreferences().getString("GL_RENDERER", "")
    deviceInfoEntity.gpuVendor = DeviceInfo.getPreferences().getString("GL_VENDOR", "")

    deviceInfoEntity.os = "Android"
    deviceInfoEntity.platform = "Android"
    deviceInfoEntity.osVersion = Build.VERSION.RELEASE
    // Filled only when both the vendor check and the HarmonyOS check pass; otherwise it is an
    // empty string, never null.
    deviceInfoEntity.harmonyOsVersion = if (DeviceInfoUtils.isHuaweiOrHonor() && DeviceInfoUtils.isHarmonyOs()) {
        DeviceInfoUtils.getProductBaseVersion()
    } else {
        ""
    }

    try {
        // Both camera fields start at "0x0" and are replaced only when the index matches the
        // expected one.
        val bindex = CameraInfo.getMainCameraIndex()
        val fIndex = CameraInfo.getFrontCameraIndex()
        deviceInfoEntity.camera_Main = "0x0"
        // Pixels are read only if the main camera is index 0. A returned text of "1200" becomes
        // "1200万"; any other index leaves "0x0".
        if (bindex == 0) {
            deviceInfoEntity.camera_Main = CameraInfo.getCameraPixels(bindex) + "万"
        }
        deviceInfoEntity.camera_Front = "0x0"
        if (fIndex == 1) {
            deviceInfoEntity.camera_Front = CameraInfo.getCameraPixels(fIndex) + "万"
        }
    } catch (e: Exception) {
        // A throw here can leave the front camera at "0x0" even if it exists, because the main
        // camera lookup came first.
        AppLog.logWarnValue(e, "CameraInfo")
    }

    deviceInfoEntity.storageCapacity_G = DeviceInfoUtils.getIntStorageCapacityG()
    deviceInfoEntity.RAM_G = DeviceInfoUtils.getRamTotalText()
    deviceInfoEntity.cameraNumber = CameraNumber.getCameraNumber()
    deviceInfoEntity.screenRefreshRateMax = DeviceInfoUtils.refreshRateMax
    // 获取电池理论容量
    deviceInfoEntity.ratedBatteryCapacity = DeviceInfoUtils.getBatteryCapacity().toInt()


    /**
     * 传感器探测
     */
    val context = InspectionCore.getContext()
    // Each sensor flag is set to 0 and then raised to 1 if a default sensor of that type exists.
    // An exception inside this block skips every later sensor and the root check, leaving those
    // fields at the entity's initial values.
    try {
        //传感器探测
        val sManager = context.applicationContext
            .getSystemService(Context.SENSOR_SERVICE) as SensorManager

        //温度传感器
        deviceInfoEntity.temperatureSensorStatus = 0
        val temperatureSensor = sManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE)
        if (temperatureSensor != null) {
            deviceInfoEntity.temperatureSensorStatus = 1
        }

        //环境温度传感器
        deviceInfoEntity.ambientTemperatureSensorStatus = 0
        var ambientTemperatureSensor: Sensor? = null
        // The ambient temperature, humidity and step detector lookups have their own try blocks,
        // so a failure there only leaves that flag at 0 and probing goes on.
        try {
            ambientTemperatureSensor = sManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE)
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "TYPE_AMBIENT_TEMPERATURE")
        }
        if (ambientTemperatureSensor != null) {
            deviceInfoEntity.ambientTemperatureSensorStatus = 1
        }

        //湿度传感器
        deviceInfoEntity.humiditySensorStatus = 0
        var humiditySensor: Sensor? = null
        try {
            humiditySensor = sManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY)
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "TYPE_RELATIVE_HUMIDITY")
        }
        if (humiditySensor != null) {
            deviceInfoEntity.humiditySensorStatus = 1
        }

        //重力传感器
        deviceInfoEntity.gravitySensorStatus = 0
        val gravitySensor = sManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
        if (gravitySensor != null) {
            deviceInfoEntity.gravitySensorStatus = 1
        }

        //磁场传感器
        deviceInfoEntity.magneticSensorStatus = 0
        val magneticSensor = sManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        if (magneticSensor != null) {
            deviceInfoEntity.magneticSensorStatus = 1
        }

        //计步传感器
        deviceInfoEntity.walkingDetectionSensorStatus = 0
        var walkingSensor: Sensor? = null
        try {
            // The step detector type is only queried from KitKat on; on older releases the flag
            // stays 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                walkingSensor = sManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            }
        } catch (e: Exception) {
            // Unlike the other probes, this failure is logged as an error with the entity and the
            // exception message.
            AppLog.logErrorValue(deviceInfoEntity, "error is " + e.message)
        }
        if (walkingSensor != null) {
            deviceInfoEntity.walkingDetectionSensorStatus = 1
        }

        //压力传感器
        deviceInfoEntity.pressureSensorStatus = 0
        val pressureSensor = sManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
        if (pressureSensor != null) {
            deviceInfoEntity.pressureSensorStatus = 1
        }

        //方向传感器
        deviceInfoEntity.orientationSensorStatus = 0
        val orientationSensor = sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        if (orientationSensor != null) {
            deviceInfoEntity.orientationSensorStatus = 1
        }

        //距离传感器
        deviceInfoEntity.proximitySensorStatus = 0
        val proximitySensor = sManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        if (proximitySensor != null) {
            deviceInfoEntity.proximitySensorStatus = 1
        }

        //旋转矢量传感器
        deviceInfoEntity.rotationVectorSensorStatus = 0
        val rotationVectorSensor = sManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (rotationVectorSensor != null) {
            deviceInfoEntity.rotationVectorSensorStatus = 1
        }

        //加速度传感器
        deviceInfoEntity.accelerationSensorStatus = 0
        val accelerationSensor = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerationSensor != null) {
            deviceInfoEntity.accelerationSensorStatus = 1
        }


        //陀螺仪
        deviceInfoEntity.gyroscopeSensorStatus = 0
        val gyroscopeSensor = sManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        if (gyroscopeSensor != null) {
            deviceInfoEntity.gyroscopeSensorStatus = 1
        }
        //判断是否root
        deviceInfoEntity.isRoot = DeviceInfoUtils.isRooted()
        // isRooted mirrors isRoot, so both fields always carry the same value.
        deviceInfoEntity.isRooted = deviceInfoEntity.isRoot
    } catch (e: Exception) {
        AppLog.logWarnValue(e, "Sensor")
    }

    //硬件特性探测
    val pm = context.packageManager
    // When the package manager is null every feature flag below is skipped and keeps the entity's
    // initial value.
    if (pm != null) {
        // WIFI
        deviceInfoEntity.wifiStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_WIFI)) 1 else 0

        //BlueTooth
        deviceInfoEntity.bluetoothStatus = if (pm.hasSystemFeature("android.hardware.bluetooth")) 1 else 0

        // Gps
        deviceInfoEntity.gpsStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) 1 else 0

        // Nfc
        deviceInfoEntity.nfcStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_NFC)) 1 else 0

        // Cdma
        deviceInfoEntity.cdmaStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)) 1 else 0

        // Gsm
        deviceInfoEntity.gsmStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) 1 else 0

        // telephony
        deviceInfoEntity.telephonyStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) 1 else 0

        //TouchId
        deviceInfoEntity.touchIdStatus = if (pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) 1 else 0
    }

    // Combines version name and code with an underscore; for example name "1.2.0" and code 15 give
    // "1.2.0_15".
    deviceInfoEntity.version = "${AppInfo.getVersionName()}_${AppInfo.getVersionCode()}"

    AppLog.logInfoAny("createDeviceInfoEntity v3")

    return deviceInfoEntity
}

/**
 * External storage is always reported as absent with zero capacity; only internal, system and data
 * sizes are measured.
 */
fun createStorageEntity(): StorageEntity {
    val storageEntity = StorageEntity()
    storageEntity.extStorageStatus = 0
    storageEntity.extStorageCapacity = 0
    storageEntity.intStorageStatus = 0
    // Raw byte total, while the next line stores the capacity in the G unit returned by
    // getIntStorageCapacityG.
    storageEntity.intStorageCapacity = DeviceInfoUtils.getRomTotalBytes()
    storageEntity.intStorageCapacityG = DeviceInfoUtils.getIntStorageCapacityG()

    //系统分区大小
    storageEntity.systemStorageCapacity = DeviceInfoUtils.getSystemPartitionSize()
    //内部存储容量
    storageEntity.dataStorageCapacity = DeviceInfoUtils.getDataTotalSpace()
    return storageEntity
}

/**
 * Builds the telephony entity from results already saved in AppConfig rather than probing the
 * radio, so it reflects whatever the earlier telephony test stored.
 */
fun createTelephonyEntity(): TelephonyEntity {
    val telephonyEntity = TelephonyEntity()
    val testResult = AppConfig.getTestResult("Telephony")
    // Without a stored "Telephony" result the status becomes 0; otherwise appPricePropertyValue is
    // parsed as an integer.
    telephonyEntity.status = (testResult?.appPricePropertyValue ?: "0").toInt()
    telephonyEntity.sim1Detect = AppConfig.getTelephonySim1Status(false)
    telephonyEntity.sim2Detect = AppConfig.getTelephonySim2Status(false)
    telephonyEntity.sim1Network = AppConfig.getTelephonyNetwork1Status(false)
    // Each carrier's support flag and maximum network class are copied only when the saved maximum
    // class is above 0. With a default of 0, a carrier that was never detected keeps
    // TelephonyEntity's initial values.
    if (AppConfig.getTelephonyNetworkClassMaxCMCC(0) > 0) {
        telephonyEntity.isSupportCMCC = AppConfig.getTelephonySupportCMCC(false)
        telephonyEntity.detectMaxNetworkClassOfCMCC = AppConfig.getTelephonyNetworkClassMaxCMCC(0)
    }
    if (AppConfig.getTelephonyNetworkClassMaxCUCC(0) > 0) {
        telephonyEntity.isSupportCUCC = AppConfig.getTelephonySupportCUCC(false)
        telephonyEntity.detectMaxNetworkClassOfCUCC = AppConfig.getTelephonyNetworkClassMaxCUCC(0)
    }
    if (AppConfig.getTelephonyNetworkClassMaxCTCC(0) > 0) {
        telephonyEntity.isSupportCTCC = AppConfig.getTelephonySupportCTCC(false)
        telephonyEntity.detectMaxNetworkClassOfCTCC = AppConfig.getTelephonyNetworkClassMaxCTCC(0)
    }
    return telephonyEntity
}

/**
 * Returns the contents of the CSC file with every newline removed, so "ABC\n" becomes "ABC". It
 * returns null when the file cannot be read.
 */
private fun readCsc(): String? {
    val csc: File?
    csc = File("/system/csc/sales_code.dat")
    // canRead is false both when the file is missing and when it is unreadable, and both cases
    // lead to null.
    if (csc.canRead()) {
        return csc.readText().replace("\n", "")
    }
    return null
}
}
