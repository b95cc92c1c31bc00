/*
 * Builds AppProperty entries that describe device test items, and offers helpers over them. Both
 * factory methods branch on keyOrName. When byApp is false it only becomes the display name. When
 * byApp is true it is stored as jsonKey, and a when block sets per-key device support, a
 * testItemId and, in createAppProperty, a name from AppTestName. After the branch, an unsupported
 * item gets testResult 3, and its order is fixed either from AppTestKey in the older factory or
 * from sortOrder in the newer one. haveSideKeyCodeOrder finds the highest order among the side-key
 * items, and isSameProperty matches a TestFinishedEvent to a property.
 */
package com.qualador.phonechecksystem.service.model

import android.content.pm.PackageManager
import android.os.Build
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.service.entity.AppTestName
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import app.core.AppInfo
import core.SimInfo

object ModelAppProperty {

/**
 * With byApp false, only propertyName is set, to keyOrName or to an empty string for null, and
 * every other field keeps AppProperty's defaults. A key that matches no branch still gets jsonKey,
 * the support check and the looked-up order, but no name and no testItemId.
 */
fun createAppProperty(keyOrName: String?, byApp: Boolean): AppProperty {
    val m = AppProperty()
    val type = AppTestName()
    m.testByApp = byApp
    if (m.testByApp) {
        m.jsonKey = keyOrName
        // The testItemId values set below are distinct powers of two, e.g. 32 = 1 shl 5 and
        // 536870912 = 1 shl 29. Branches that never set support keep AppProperty's default for it.
        when (m.jsonKey) {
            "MainCamera" -> {
                m.order = 30
                m.propertyName = type.mainCamera
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                m.testItemId = 32
            }
            "BackMic" -> {
                m.order = 2
                m.propertyName = type.backMic
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
            }
            "FrontMic" -> {
                m.order = 3
                m.propertyName = type.frontMic
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
            }
            "TouchScreen" -> {
                m.order = 10
                m.propertyName = type.touchScreen
                m.testItemId = 1
            }
            "FrontCamera" -> {
                m.order = 40
                m.propertyName = type.frontCamera
                // Front camera counts as supported without a feature check when
                // DeviceInfoUtils.needsFrontCameraCheck() is true and the API level is at least
                // 21. Otherwise it falls back to the front-camera system feature.
                m.support = if (DeviceInfoUtils.needsFrontCameraCheck() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    true
                } else {
                    AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                }
                m.testItemId = 64
            }
            "LightSensorStatus" -> {
                m.order = 57
                m.propertyName = type.lightSensor
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)
                // On Samsung devices that report no light sensor, the proximity sensor feature is
                // accepted instead, so the item stays supported if that feature exists.
                if (!m.support && DeviceInfoUtils.isSamsung()) {
                    m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)
                }
            }
            "GSensor" -> {
                m.order = 58
                m.propertyName = type.GSensor
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
                m.testItemId = 2048
            }
            "PSensor" -> {
                m.order = 60
                m.propertyName = type.PSensor
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)
                m.testItemId = 4096
            }
            "Vibrator" -> {
                m.order = 65
                m.propertyName = type.vibrator
                m.testItemId = 1024
            }
            "Recorder" -> {
                m.order = 50
                m.propertyName = type.recorderName
                m.testItemId = 536870912
            }
            "VolumeDown" -> {
                m.order = 44
                m.propertyName = type.volumeDown
                m.testItemId = 134217728
            }
            "VolumeUp" -> {
                m.order = 45
                m.propertyName = type.volumeUp
                m.testItemId = 67108864
            }
            "FlashLightManual" -> {
                m.order = 45
                m.propertyName = type.flashLightManual
                m.testItemId = 33554432
            }
            "Telephony" -> {
                m.order = 68
                m.propertyName = type.telephonySim
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                m.testItemId = 65536
            }
            "Sim2_Status" -> {
                m.order = 67
                m.propertyName = type.sim2_Status
                // A second SIM status is supported only when at least two SIM slots are reported.
                // A single-slot device gets false and therefore testResult 3 below.
                m.support = SimInfo.simSlots.slotCount() >= 2
            }
            "USBCharge" -> {
                m.order = 65
                m.propertyName = type.USBCharge
                m.testItemId = 262144
            }
            "MOBILE_NETWORK" -> {
                m.order = 66
                m.propertyName = type.MOBILE_NETWORK
                m.testItemId = 4194304
            }
            "Bluetooth" -> {
                m.order = 75
                m.propertyName = type.bluetooth
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) //蓝牙
                m.testItemId = 16384
            }
            "MicAndSpeaker" -> {
                m.order = 70
                m.propertyName = type.micAndSpeaker
                m.testItemId = 128
            }
            "Compass" -> {
                m.order = 99
                m.propertyName = type.compass
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
                m.testItemId = 1048576
            }
            "WIFI" -> {
                m.order = 90
                m.propertyName = type.WIFI
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_WIFI)
                m.testItemId = 8192
            }
            "GPS" -> {
                m.order = 100
                m.propertyName = type.GPS
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                m.testItemId = 32768
            }
            "TouchId" -> {
                m.order = 92
                m.propertyName = type.touchId
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
            }
        }
        // This runs after the branch, so any key, known or not, whose support ended up false is
        // marked with result 3.
        if (!m.support) {
            // not supported on this device
            m.testResult = 3
        }
        // This replaces whatever order the branch set, so per-key numbers such as 30 for
        // MainCamera do not survive. The final order is whatever AppTestKey.getOrderByKey returns
        // for the jsonKey.
        m.order = AppTestKey.getOrderByKey(m.jsonKey)
    } else {
        m.propertyName = keyOrName ?: ""
    }
    return m
}


/**
 * Same layout as createAppProperty, but the display name comes from appCodeDisplayName and the
 * order from sortOrder, instead of from AppTestName and AppTestKey. It also recognises keys the
 * older factory lacks, such as SecondaryTouchScreen, AppSpeaker, AutoSideKey, PressFeeling,
 * PowerButton and HomeButton.
 */
fun createPropertyNew(keyOrName: String?, appCodeDisplayName: String, byApp: Boolean, sortOrder: Int): AppProperty {
    val m = AppProperty()
    val type = AppTestName()
    m.testByApp = byApp
    if (m.testByApp) {
        m.jsonKey = keyOrName
        m.propertyName = appCodeDisplayName
        when (m.jsonKey) {
            "MainCamera" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                m.testItemId = 32
            }
            "BackMic" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
            }
            "FrontMic" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
            }
            "TouchScreen" -> {
                m.order = sortOrder
                m.testItemId = 1
            }
            "SecondaryTouchScreen" -> {
                // Leaves order unchanged here; the sortOrder assignment after the when block still
                // sets it.
                m.order = m.order
            }
            "FrontCamera" -> {
                m.order = sortOrder
                m.support = if (DeviceInfoUtils.needsFrontCameraCheck() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    true
                } else {
                    AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                }
                m.testItemId = 64
            }
            "LightSensorStatus" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)
                if (!m.support && DeviceInfoUtils.isSamsung()) {
                    m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)
                }
            }
            "GSensor" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
                m.testItemId = 2048
            }
            "PSensor" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)
                m.testItemId = 4096
            }
            "Vibrator" -> {
                m.order = sortOrder
                m.testItemId = 1024
            }
            "Recorder" -> {
                m.order = sortOrder
                m.testItemId = 536870912
            }
            "VolumeDown" -> {
                m.order = sortOrder
                m.testItemId = 134217728
                // ppvOnlyOneItem is set only for VolumeDown, VolumeUp, PowerButton and HomeButton,
                // the same four keys that haveSideKeyCodeOrder scans.
                m.ppvOnlyOneItem = true
            }
            "VolumeUp" -> {
                m.order = sortOrder
                m.testItemId = 67108864
                m.ppvOnlyOneItem = true
            }
            "FlashLightManual" -> {
                m.order = sortOrder
                m.testItemId = 33554432
            }
            "Telephony" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                m.testItemId = 65536
            }
            "Sim2_Status" -> {
                m.order = sortOrder
                m.support = SimInfo.simSlots.slotCount() >= 2
            }
            "USBCharge" -> {
                m.order = sortOrder
                m.testItemId = 262144
            }
            "MOBILE_NETWORK" -> {
                m.order = sortOrder
                m.testItemId = 4194304
            }
            "Bluetooth" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) //蓝牙
                m.testItemId = 16384
            }
            "MicAndSpeaker" -> {
                m.order = sortOrder
                m.testItemId = 128
            }
            "AppSpeaker" -> {
                m.order = sortOrder
            }
            "Compass" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
                m.testItemId = 1048576
            }
            "WIFI" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_WIFI)
                m.testItemId = 8192
            }
            "GPS" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                m.testItemId = 32768
            }
            "TouchId" -> {
                m.order = sortOrder
                m.support = AppInfo.instance.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
            }
            "AutoSideKey" -> {
                m.order = sortOrder
                // AutoSideKey is the only key whose display name is replaced, with AppTestName's
                // autoSideKeyTest overriding appCodeDisplayName.
                m.propertyName = type.autoSideKeyTest
            }
            "PressFeeling" -> {
                m.order = sortOrder
            }
            "PowerButton" -> {
                m.order = sortOrder
                m.ppvOnlyOneItem = true
            }
            "HomeButton" -> {
                m.order = sortOrder
                m.ppvOnlyOneItem = true
            }
        }
        if (!m.support) {
            // not supported on this device
            m.testResult = 3
        }
        // Every byApp property, including one whose key matched no branch, ends with order equal
        // to sortOrder.
        m.order = sortOrder
    } else {
        m.propertyName = keyOrName ?: ""
    }
    return m
}


/**
 * Returns the largest order among entries whose jsonKey is VolumeDown, VolumeUp, HomeButton or
 * PowerButton, or -1 when the list is empty or holds none of them. Entries with a null or empty
 * jsonKey are skipped. Example: VolumeDown at 44 and PowerButton at 52 give 52.
 */
fun List<AppProperty>.haveSideKeyCodeOrder(): Int {
    var order = -1
    if (!this.isEmpty()) {
        this.forEach {
            if (!it.jsonKey.isNullOrEmpty()) {
                val key = it.jsonKey ?: ""
                if (key == "VolumeDown"
                        || key == "VolumeUp"
                        || key == "HomeButton"
                        || key == "PowerButton") {
                    if (order <= it.order) {
                        order = it.order
                    }
                }
            }
        }
    }
    return order
}

/**
 * Matches when the event's propertyName equals the property's appcode after trimming, ignoring
 * case; a null event name never matches. appcode must be non-null, because the !! throws before
 * any comparison. A non-null event id must also equal property.id. For an AppProperty run by the
 * app, the jsonKey must match exactly as well, case included.
 */
fun TestFinishedEvent.isSameProperty(property: IAppPropertyModel): Boolean {
    if (propertyName?.trim().equals(property.appcode!!.trim(), true)) {
        if (id != null) {
            if (id != property.id) return false
        }
        if (property is AppProperty) {
            if (property.testByApp) {
                return property.jsonKey == this.jsonKey
            }
        }
        return true
    }
    return false
}

    /**
     * Gives this wrapper a distinct JVM name, because the extension above already compiles to a
     * haveSideKeyCodeOrder(List) method on this object and the two signatures would otherwise
     * clash. It simply delegates to the extension.
     */
    @JvmName("haveSideKeyCodeOrderOf")
    fun haveSideKeyCodeOrder(list: List<AppProperty>): Int = list.haveSideKeyCodeOrder()
}
