/*
 * Gathers device facts for the inspection reports: brand and model tests, device identifiers,
 * storage, RAM and CPU figures, lock-screen and root state, network address, display refresh rate
 * and location status. Identifiers resolve in a fixed order: the IMEI cached by setImei, then the
 * AppConfig value, then telephony, with the serial number as the fallback for getDeviceId. Raw
 * byte counts are read from the file system or /proc and mapped to nominal labels such as "128G"
 * by the format functions. CPU core count and maximum frequency are cached in DeviceInfo
 * preferences, so later calls skip reading /sys. Hidden platform APIs are reached by reflection,
 * and any failure yields a default value rather than an exception.
 */
package com.qualador.phonechecksystem.util

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.Window
import app.core.AppContext
import app.core.AppLog
import app.core.DeviceInfo
import app.core.DisplayHelper
import app.core.ModelCheck
import app.core.Reflector
import app.core.SystemProps
import com.qualador.inspectioncore.util.ObjectUtil
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.utils.SystemPropertyUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ln
import kotlin.math.pow
import zlc.season.rxdownload3.helper.loge

/**
 * Singleton whose mutable state (_imeiStore and the two FtFeature reflection fields) is shared by
 * every caller in the process.
 */
object DeviceInfoUtils {

fun isHuaweiOrHonor(): Boolean = isBrand("HUAWEI") || isBrand("HONOR")

fun isHonor(): Boolean = isBrand("HONOR")

fun isXiaomi(): Boolean = isBrand("XIAOMI")

fun isRedmi(): Boolean = isBrand("Redmi")

fun isSmartisan(): Boolean = isBrand("SMARTISAN")

fun isOppo(): Boolean = isBrand("OPPO")

fun isSamsung(): Boolean = isBrand("SAMSUNG")

fun isMeizu(): Boolean = isBrand("MEIZU")
fun isVivo(): Boolean = isBrand("vivo")

@JvmStatic
fun is360(): Boolean = isBrand("360")

/**
 * getOsBrand is called as a static method; any Throwable, such as the class being absent on
 * non-Huawei builds, leaves the result false.
 */
fun isHarmonyOs(): Boolean {
    var harmony = false
    try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        harmony = "Harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx).toString(), ignoreCase = true)
    } catch (e: Throwable) {
    }
    return harmony
}

fun isCategorySix(): Boolean = AppConfig.getCategoryId() == 6

/**
 * `and` binds tighter than `>=` here, so the size class is masked out first; both the large and
 * xlarge classes count as tablets.
 */
fun isTablet(context: Context): Boolean = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun isMp1710(): Boolean = "MP1710".isModel()

fun isApple(): Boolean =
    isBrand("iphone") || isBrand("ipad") || isBrand("apple")

/**
 * Compares Build.BRAND ignoring case, so the mixed casing of the literals above ("Redmi", "vivo")
 * makes no difference.
 */
private fun isBrand(value: String): Boolean = getBrand().equals(value, true)

/**
 * Matches against getModel(), which is the adjusted model, so on some Xiaomi devices it compares
 * against Build.DEVICE rather than Build.MODEL.
 */
fun String.isModel(): Boolean = getModel().equals(this, true)

private val ROOT_BINARY_PATHS = arrayOf(
    "/su",
    "/su/bin/su",
    "/sbin/su",
    "/data/local/xbin/su",
    "/data/local/bin/su",
    "/data/local/su",
    "/system/xbin/su",
    "/system/bin/su",
    "/system/sd/xbin/su",
    "/system/bin/failsafe/su",
    "/system/bin/cufsdosck",
    "/system/xbin/cufsdosck",
    "/system/bin/cufsmgr",
    "/system/xbin/cufsmgr",
    "/system/bin/cufaevdd",
    "/system/xbin/cufaevdd",
    "/system/bin/conbb",
    "/system/xbin/conbb"
)

fun isRooted(): Boolean {
    val buildTags = android.os.Build.TAGS
    // Parsed as (test-keys tag present) OR (any listed path exists), so a single existing file is
    // enough to report the device as rooted.
    val rooted = buildTags != null && buildTags.contains("test-keys")
            || ROOT_BINARY_PATHS.any { File(it).exists() }

    return rooted
}

/**
 * Groups digits by thousands, e.g. 1800000 becomes "1,800,000"; the separator character follows
 * the default locale.
 */
fun formatFrequency(freq: Long): String = DecimalFormat(",###").format(freq)

fun formatStorageSize(size: Long): String {
    // each threshold allows 20% above the nominal size
    val sizeFloat = size.toFloat()

    // Worked example: 60,000,000,000 bytes fails each check up to the 8.2463375E10 bound, so it is
    // labelled "64G".
    if (sizeFloat <= 5.153961E9f) {
        return "4G"
    }

    if (sizeFloat <= 1.0307922E10f) {
        return "8G"
    }
    if (sizeFloat <= 2.0615844E10f) {
        return "16G"
    }
    if (sizeFloat <= 4.1231688E10f) {
        return "32G"
    }

    if (sizeFloat <= 8.2463375E10f) {
        return "64G"
    }

    if (sizeFloat <= 1.6492675E11f) {
        return "128G"
    }
    if (sizeFloat <= 3.298535E11f) {
        return "256G"
    }
    // Above the 512G bound, the size is divided down to whole GiB with truncation, e.g. 1.2e12
    // bytes / 1073741824 = 1117.58, which gives "1117G".
    return if (sizeFloat <= 6.59707E11f) {
        "512G"
    } else "${(size / 1024 / 1024 / 1024)}G"

}

fun formatSizeG(paramLong: Long): String {
    val temp = paramLong.toDouble()
    try {
        val base = 1000.0
        // The exponent is the truncated base-1000 logarithm, e.g. 128e9 gives about 3.7, so 3 is
        // used, and 128e9 / 1000^3 prints as "128.0G".
        val index = (ln(temp) / ln(base)).toInt()
        return String.format(Locale.CHINA, "%.1fG", temp / base.pow(index))

    } catch (e: Exception) {
        loge("error is ${e.message}")
    }


    return "0G"
}

fun formatMemorySize(paramLong: Long): String =
    when {
        // Buckets use binary sizes; e.g. 3,900,542,976 bytes is at most 4294967296 and so gives
        // "4G", while anything above 16 GiB is printed with up to two decimals, such as 20 GiB
        // giving "20G".
        paramLong <= 134217728L -> "128M"
        paramLong <= 268435456L -> "256M"
        paramLong <= 536870912L -> "512M"
        paramLong <= 805306368L -> "768M"

        paramLong <= 1073741824L -> "1G"
        paramLong <= 2147483648L -> "2G"
        paramLong <= 3221225472L -> "3G"
        paramLong <= 4294967296L -> "4G"
        paramLong <= 5368709120L -> "5G"
        paramLong <= 6442450944L -> "6G"
        paramLong <= 8589934592L -> "8G"
        paramLong <= 10737418240L -> "10G"
        paramLong <= 12884901888L -> "12G"
        paramLong <= 17179869184L -> "16G"
        else -> "${DecimalFormat("#.##").format(paramLong / 1073741824.0)}G"
    }


fun getDataTotalSpace(): Long =
    Environment.getDataDirectory().totalSpace

fun getSdcardTotalSpace(): Long {
    // An unmounted or removed card counts as 0, so getRomTotalBytes then uses the data partition
    // size.
    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return 0
    val directory = Environment.getExternalStorageDirectory()
    return directory.totalSpace
}

fun getBatteryCapacity(): Double {

    var capacity = 0.0
    try {
        // PowerProfile is a hidden class built with the current activity as its Context; if the
        // lookup, construction or cast fails, capacity stays 0.0.
        val mPowerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context::class.java)
            .newInstance(ActivityTracker.currentActivity)
        capacity = Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity")
            .invoke(mPowerProfile) as Double
    } catch (e: Exception) {
        Log.e("tag", "get batteryCapacity mAh error: $capacity")
    }
    return capacity
}

@SuppressLint("MissingPermission", "HardwareIds")
@JvmStatic
fun getImei(): String {

    // A value stored by setImei wins over every other source and skips all telephony access.
    if (_imeiStore.isNotEmpty()) return _imeiStore

    // A non-empty configured IMEI is returned trimmed, before the device is queried at all.
    val configImei = AppConfig.getImei()
    if (configImei?.isNotEmpty() == true) {
        return configImei.trim()
    }

    // Slot 0 is accepted only if it is non-empty, passes the ObjectUtil.equals check against 0 and
    // has at least 15 characters; otherwise the lookup falls through to the single-IMEI API.
    getImei(0)?.let { imei ->
        if (imei.isNotEmpty() && !ObjectUtil.equals(imei, 0) && imei.length >= 15) return imei.trim()
    }

    // From Android O the IMEI getter is used, on older versions deviceId; either call can throw
    // when the phone-state permission is missing.
    val tm = InspectionCore.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    var imeiInfo: String? = null
    try {
        imeiInfo = kotlin.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.imei
            } else {
                tm.deviceId
            }
        }
    } catch (e: Exception) {
        // When the telephony call throws, the ANDROID_ID setting is returned instead, or "" if
        // that read also fails.
        var androidId: String
        try {
            androidId = Settings.Secure.getString(InspectionCore.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e1: Exception) {
            androidId = ""
        }

        return androidId
    }

    // Elvis binds tighter than `<`, so a null result counts as length 0; any value shorter than 10
    // characters becomes "".
    return if (imeiInfo?.length ?: 0 < 10) "" else imeiInfo?.trim() ?: ""
}

@SuppressLint("MissingPermission")
@JvmStatic
fun getImei(slot: Int): String? {
    // Returns null when no TelephonyManager is available or the call fails; the value is logged
    // either way.
    val telephonyManager = InspectionCore.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    var imei: String? = null
    try {
        telephonyManager?.apply {
            imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getImei(slot)
            } else {
                // Before Android O the per-slot getter is reached through Reflector by its method
                // name.
                Reflector.on(this).call("getImei", slot).get<String>()
            }
        }
        AppLog.logInfoAny("slot #$slot imei:$imei")
        return imei

    } catch (e: Exception) {
        AppLog.logErrorMessage("Device getSlot imei $slot fail ${e.message}")

        // If the call threw, imei was never assigned, so this returns null in that case.
        return imei
    }
}

/**
 * Empty means unset; getImei() checks it before all other sources.
 */
private var _imeiStore: String = ""

/** Sets the IMEI that getImei() answers with from now on (the cache it reads first). */
@JvmStatic
fun setImei(imei: String) { _imeiStore = imei }

fun getMaskedId(): String {
    return try {
        val deviceId = getDeviceId()
        if (deviceId.length > 4) {
            // Worked example: for a 15-character id, _maskStart() is (15 - 3) / 2 = 6, so
            // characters 6 to 9 become "****" and characters 0 to 5 and 10 to 14 stay visible.
            deviceId.substring(0, _maskStart()).plus("****").plus(getDeviceId().substring(_maskStart() + 4, getDeviceId().length))
        } else "****"
    } catch (e: Exception) {
        loge("error is ${e.message}")
        "****"
    }

}

// start of the four masked characters, centered in the id
private fun _maskStart(): Int = (getDeviceId().length - 3) / 2

/**
 * Prefers the IMEI chain; when it gives a blank result, the serial is used unless it is blank or
 * "unknown", and otherwise "".
 */
@JvmStatic
fun getDeviceId(): String =
    if (getImei().isNotBlank()) {
        getImei()
    } else if (!isSerialInvalid()) {
        getSerialNumber()
    } else ""

/**
 * Build.SERIAL reports "unknown" when the serial cannot be read, so that value is treated the same
 * as blank.
 */
fun isSerialInvalid(): Boolean = getSerialNumber().isBlank() || getSerialNumber().equals("unknown", ignoreCase = true)

@SuppressLint("MissingPermission", "HardwareIds")
fun getSerialNumber(): String {
    // A configured serial number overrides everything, including the Samsung rule below.
    if(AppConfig.getSn().isNullOrBlank().not()) return AppConfig.getSn()!!

    // Samsung devices never read the Build serial; without a configured value they get "".
    if(isSamsung()) return ""

    return try {
        // Build.getSerial() needs phone-state permission on API 26+ and throws without it; the
        // catch turns that into "".
        if (Build.VERSION.SDK_INT >= 26) {
            Build.getSerial()
        } else {
            Build.SERIAL
        }
    } catch (e: Exception) {
        ""
    }
}

fun getWarrantyBit(): String {
    var warrantyBit = ""
    if (isSamsung()) {
        try {
            // Only Samsung devices are queried; ro.boot.warranty_bit takes precedence over
            // ro.warranty_bit, and if both are empty the result is "".
            val bootWarrantyBit = SystemProps.get("ro.boot.warranty_bit")
            val roWarrantyBit = SystemProps.get("ro.warranty_bit")
            if (!TextUtils.isEmpty(bootWarrantyBit)) {
                warrantyBit = bootWarrantyBit!!
            } else if (!TextUtils.isEmpty(roWarrantyBit)) {
                warrantyBit = roWarrantyBit!!
            }
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "WarrantyBit")
        }
    }
    return warrantyBit
}

fun getIpAddress(useIPv4: Boolean): String {
    try {
        // Returns the first non-loopback address of the requested family on the first interface
        // that is up, so the result depends on interface enumeration order.
        val interfaces: List<NetworkInterface> = NetworkInterface.getNetworkInterfaces().toList()
        for (intf in interfaces) {
            if (!intf.isUp) continue
            val addrs: List<InetAddress> = intf.inetAddresses.toList()
            for (addr in addrs) {
                if (!addr.isLoopbackAddress) {
                    val sAddr: String = addr.hostAddress
                    // IPv6 text forms always contain ':', so the absence of a colon marks an IPv4
                    // address.
                    val isIPv4 = sAddr.indexOf(':') < 0
                    if (useIPv4) {
                        if (isIPv4) return sAddr
                    } else {
                        if (!isIPv4) {
                            val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                            // Worked example: "fe80::1%wlan0" is cut at '%' and uppercased to
                            // "FE80::1".
                            return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(0, delim).uppercase(Locale.getDefault())
                        }
                    }
                }
            }
        }
    } catch (e: SocketException) {
        AppLog.logWarnValue(e, "IpAddress")
    }
    return ""
}

fun getModel(): String {
    var model = Build.MODEL
    when {
        isXiaomi() -> {
            // ModelCheck decides, per model string, whether Build.DEVICE is more useful than
            // Build.MODEL for this Xiaomi device.
            if (ModelCheck.shouldUseDevice(model)) model = Build.DEVICE
        }

        isSamsung() -> {
            // For these model prefixes the model is rebuilt from the first five characters of the
            // baseband version, prefixed with "SM-". If the baseband property is missing, the
            // original model is kept.
            if (model.startsWith("SM-G930", ignoreCase = true)
                || model.startsWith("SM-G935", ignoreCase = true)
                || model.startsWith("SM-G950", ignoreCase = true)
                || model.startsWith("SM-G955", ignoreCase = true)
                || model.startsWith("SM-N920", ignoreCase = true)
                || model.startsWith("SM-N950", ignoreCase = true)
                || model.startsWith("SM-G975", ignoreCase = true)
                || model.startsWith("SM-N976", ignoreCase = true)
            ) {
                AppLog.logInfoAny("old model is $model")
                // Worked example: a baseband of "G950FXXU1AQL5" gives "SM-G950F"; the length > 4
                // check guarantees that substring(0, 5) has five characters to take.
                model = SystemPropertyUtils.getProperty("gsm.version.baseband")?.run {
                    if (length > 4) {
                        "SM-".plus(substring(0, 5))
                    } else model
                } ?: model
            }
        }
    }
    return model
}

fun getBrand() = Build.BRAND ?: ""

fun getRomTotalBytes(): Long {
    val systemSize = getSystemPartitionSize()
    val dataSize = getDataTotalSpace()
    val sdcardSize = getSdcardTotalSpace()
    // The system partition is always added, together with the larger of the data and
    // external-storage totals, never with both.
    return if (sdcardSize > dataSize) systemSize + sdcardSize else systemSize + dataSize
}

fun getRomTotalText(): String {

    val empty = getRomTotalBytes()
    AppLog.logInfoAny("getROMTotalSizeWithUnit  $empty")
    return formatStorageSize(empty)

}

fun getRamTotalText(): String =
    formatMemorySize(getRamTotalBytes())

/** The earlier screens' names for getRamTotalText / getRomTotalText. */
fun getRamSize(): String = getRamTotalText()
fun getStorageCapacity(): String = getRomTotalText()

/** Whether a built-in (mounted, non-removable) external storage exists. */
@JvmStatic
fun hasInternalSdcard(): Boolean =
    Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && !Environment.isExternalStorageRemovable()

/** Nominal internal storage capacity ("128G"), as the report's device info sends it. */
fun getIntStorageCapacityG(): String = getRomTotalText()

fun getRamTotalBytes(): Long {
    var size: Long = 0
    try {
        // The first line of /proc/meminfo looks like "MemTotal: 3809124 kB"; splitting on
        // whitespace and dropping the label leaves the kB figure, and 3809124 × 1024 =
        // 3,900,542,976 bytes.
        val localBufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8192)
        localBufferedReader.readLine()?.split(Regex("\\s+"))
            ?.toTypedArray()?.drop(1)?.toList()?.let {
                size = it.first().toLong() * 1024
            }

        localBufferedReader.close()
    } catch (anIOException: IOException) {
        loge("getRAMTotalSize: ${anIOException.message}")
    }
    return size
}

fun getSystemPartitionSize(): Long {
    val localStatFs = StatFs("/system")
    val blockSize: Long
    val count: Long
    // Before API 18 only the int block getters exist; they are widened to Long before multiplying.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = localStatFs.blockSizeLong
        count = localStatFs.blockCountLong
    } else {
        blockSize = localStatFs.blockSize.toLong()
        count = localStatFs.blockCount.toLong()
    }
    return count * blockSize
}

fun getCpuCoreCount(): Int {
    // A value of -1 means the count has not been cached yet; once computed, the count is stored
    // and reused for the rest of the app's life.
    var count = DeviceInfo.getPreferences().getInt("KEY_CPU_CORE_NUM", -1)
    if (count == -1) {
        count = try {
            // Pattern.matches needs a full-name match, so cpufreq and cpuidle are excluded, and
            // only cpu0 to cpu9 are counted.
            File("/sys/devices/system/cpu/").listFiles(FileFilter { file -> Pattern.matches("cpu[0-9]", file.name) })!!.size
        } catch (e: Exception) {
            loge("error is ${e.message}")
            // A failed listing counts as one core, and that value is cached like a real count.
            1
        }
        DeviceInfo.putInt("KEY_CPU_CORE_NUM", count)
    }
    return count
}

fun getCpuMaxFreqGhz(): String {
    // cpuinfo_max_freq is in kHz, so dividing by 10^6 gives GHz, e.g. 2841600 becomes "2.8GHz".
    var maxFrequency = getCpuMaxFrequency().toDouble() /10.0.pow(6.0)
    return String.format(Locale.CHINA, "%.1f", maxFrequency) + "GHz"
}

fun getCpuMaxFrequency(): Long {
    var frequency = DeviceInfo.getPreferences().getLong("KEY_CPU_MAX_FREQUENCY_LONG", 0L)

    // 0 doubles as the "not cached" marker, so a computed result of 0 is stored but read again on
    // the next call.
    if (frequency != 0L) return frequency

    val coreCount = getCpuCoreCount()
    for (i in 0 until coreCount) {
        try {
            // Each core's file is read through a cat process; a core whose file cannot be read is
            // logged and skipped.
            ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq").apply {
                val inputStream = start().inputStream
                val re = inputStream.bufferedReader().use {
                    it.readText()
                }
                inputStream.close()
                val trim = re.trim()
                // Text that does not parse as a number counts as 0 and so cannot raise the
                // maximum.
                val longFreq = trim.toLongOrNull() ?: 0

                // keep the highest frequency of all cores
                if (frequency < longFreq) {
                    frequency = longFreq
                }
            }
        } catch (ex: Exception) {
            AppLog.logException(tag = "cpuFreq", throwable = ex)
        }
    }

    DeviceInfo.putLong("KEY_CPU_MAX_FREQUENCY_LONG", frequency)
    return frequency
}

fun getMiuiVersion(): Int {
    return AsyncRunner.tryOrNull {
        val propName = "ro.miui.ui.version.name"
        getPropByCommand(propName).let { version ->
            AppLog.logInfoAny("$propName :$version")
            // Strips the "V" prefix, e.g. "V12" becomes 12; a missing or non-numeric value ends up
            // as 0.
            version?.replace("V", "")?.toIntOrNull()
        }
    } ?: 0
}

fun getPropByCommand(name: String): String? = AsyncRunner.tryOrNull {
    var value: String? = null
    // Runs the getprop shell command and keeps only the first output line.
    val process = Runtime.getRuntime().exec("getprop $name")
    val reader = BufferedReader(InputStreamReader(process.inputStream))
    value = reader.readLine()
    CloseUtils.closeQuietly(reader)
    value
}

fun getCpuAbi(): String? = SystemProps.get("ro.product.cpu.abi")

/**
 * whether is below api 28
 */
fun isBelowAndroid9() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

/**
 * whether is below api 23
 */
fun isBelowAndroid6() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

fun isKeyguardSecure(): Boolean {
    // From API 16, KeyguardManager answers directly; earlier versions fall back to reflection on
    // LockPatternUtils.
    val keyguardManager =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) InspectionCore.getContext()
            .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        else null

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        keyguardManager != null && (keyguardManager?.isKeyguardSecure ?: false)
    } else {
        isPatternSecure()
    }

}

@SuppressLint("PrivateApi")
private fun isPatternSecure(): Boolean {

    try {
        // LockPatternUtils is a hidden class built with the app context; a failed lookup,
        // construction or invocation gives false.
        val lockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils").run {
            getConstructor(Context::class.java).newInstance(InspectionCore.getContext())
        }

        return Class.forName("com.android.internal.widget.LockPatternUtils").run {
            getMethod("isSecure").invoke(lockPatternUtils) as Boolean
        }

    } catch (e: Exception) {
        AppLog.logWarnValue(e, "isSecured")
    }

    return false
}

fun isAlwaysFinishActivities(): Boolean {
    // Reads the "Don't keep activities" developer setting, which only exists from API 17; it
    // counts as on only when set to 1.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(
        InspectionCore.getContext().contentResolver,
        Settings.Global.ALWAYS_FINISH_ACTIVITIES,
        0
    ) == 1
}

val refreshRateMax: Int
    get() {
        var maxRefreshRate = 0
        AsyncRunner.tryOrHandle({
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityTracker.currentActivity?.let { activity ->
                    val displayManager = DisplayHelper.getDisplayManager(activity)

                    displayManager?.run {
                        // Only the first display returned by the DisplayManager is checked, and
                        // the highest supported mode rate, truncated to an int, is kept.
                        displays?.run {
                            get(0).run {
                                supportedModes?.forEach { item ->
                                    val refreshRate = item.refreshRate.toInt()
                                    if (refreshRate > maxRefreshRate) maxRefreshRate = refreshRate
                                }
                            }
                        }
                    }
                }
            } else {
                // Below Android M, 60 is assumed; on M and above, the result is 0 when there is no
                // current activity or the read fails.
                maxRefreshRate = 60
            }
        }, {
            AppLog.logErrorText("getRefreshRateMax error ${it.message}")
        })
        return maxRefreshRate
    }

fun hasHeteromorphism(packageManager: PackageManager) =
    packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")

@JvmStatic
fun isLocationEnabled(): Boolean {

    try {


        // Enabled if any one of the network, GPS or passive providers is on.
        val manager = AppContext.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        return manager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true ||
                manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
                manager?.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) == true

    } catch (e: Exception) {
    }

    // Reached only when the provider query throws; that case is reported as enabled.
    return true
}

fun getProductBaseVersion(): String {

    val version = getSystemPropertyOrDefault("ro.comp.hl.product_base_version", "")
    // When the property value contains a space, the second token is returned, e.g. "X 1.2" gives
    // "1.2"; otherwise the whole value is returned.
    return version.split(" ").let {
        if (it.size > 1) it[1] else version

    }
}


private fun getSystemPropertyOrDefault(key: String, default: String): String {
    return try {
        val systemProperties = Class.forName("android.os.SystemProperties")
        val get = systemProperties.getDeclaredMethod("get", String::class.java)
        val value = get.invoke(systemProperties, key) as String
        // The reflected get returns "" for an unset key, so the default covers both unset and
        // failure.
        value.ifEmpty { default }
    } catch (t: Throwable) {
        loge("error is ${t.message}")
        default
    }
}

private var ftFeatureClass: Class<*>? = null
private var ftFeatureMethod: java.lang.reflect.Method? = null

fun isFtFeatureSupported(window: Window): Boolean {
    // The two fields cache the reflected class and method across calls; while the class load keeps
    // failing, each call tries again.
    if (ftFeatureClass == null) {
        val classLoader: ClassLoader = window.context.classLoader
        try {
            ftFeatureClass = classLoader.loadClass("android.util.FtFeature")
            // The query always passes 32 to isFeatureSupport; on the first call, the result of
            // that invocation is returned directly.
            ftFeatureMethod = ftFeatureClass!!.getMethod("isFeatureSupport", *arrayOf(Int::class.java))
            return ftFeatureMethod!!.invoke(ftFeatureClass, *arrayOf<Any?>(32)) as Boolean
        } catch (ignored: Exception) {
        }
        return false
    } else if (ftFeatureMethod == null) {
        val safeClass: Class<*> = ftFeatureClass!!
        try {
            ftFeatureMethod = safeClass.getMethod("isFeatureSupport", *arrayOf(Int::class.java))
        } catch (unused: NoSuchMethodException) {
            return false
        }
        return try {
            val safeMethod: Method = ftFeatureMethod ?: return false
            val safeClass2: Class<*>? = ftFeatureClass
            safeMethod.invoke(safeClass2, *arrayOf<Any?>(32)) as Boolean
        } catch (ignored: Exception) {
            false
        }
    } else {
        // Both class and method are cached, so this path invokes with no further lookups.
        return try {
            val safeMethod: java.lang.reflect.Method = ftFeatureMethod ?: return false
            val safeClass3: Class<*>? = ftFeatureClass
            safeMethod.invoke(safeClass3, *arrayOf<Any?>(32)) as Boolean
        } catch (ignored: Exception) {
            false
        }
    }
}

/** The function form of [deviceIds], as the report screen calls it. */
@JvmName("deviceIdList")
fun getDeviceIds(): List<String> = deviceIds

val deviceIds: List<String>
    get() {
        // Collects the slot 0 IMEI, the slot 1 IMEI and the getImei() result in that order.
        val IMEI_LOOKUP: Array<String?> =
            arrayOf(
                getImei(0),
                getImei(1),
                getImei(),
            )
        // Only nulls are dropped; empty strings and duplicates stay, so the slot 0 IMEI can appear
        // twice when getImei() returns it too.
        return IMEI_LOOKUP.toList().filterNotNull()
    }

    fun isCategoryIdSix(): Boolean = isCategorySix()

    /**
     * True when the package manager does not report a front camera although Camera2 lists a
     * front-facing one, so the front camera must be checked rather than trusted from the feature flag.
     */
    fun needsFrontCameraCheck(): Boolean {
        val context = InspectionCore.getContext()
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) return false
        return AsyncRunner.runOrDefault(false) {
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as android.hardware.camera2.CameraManager
            manager.cameraIdList.any {
                manager.getCameraCharacteristics(it).get(android.hardware.camera2.CameraCharacteristics.LENS_FACING) ==
                    android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT
            }
        }
    }

    /** Total RAM as text (e.g. "8GB"), shown by the old home screen. */
    @JvmStatic
    fun getMemorySize(): String = getRamTotalText()

    /** Total storage as text, shown by the old home screen. */
    @JvmStatic
    fun getStorageSize(): String = getRomTotalText()

    /**
     * The old home screen goes fullscreen on phones whose screen is taller than 2:1 (bezel-less
     * screens, where the bars would cover content); tablets and classic 16:9 phones keep the bars.
     */
    @JvmStatic
    fun shouldUseFullscreen(): Boolean {
        val metrics = InspectionCore.getContext().resources.displayMetrics
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        // Worked example: 1080×2340 gives 2.17, so fullscreen is used, while 1080×1920 gives 1.78,
        // so it is not; the shortSide > 0 check avoids dividing by zero.
        return shortSide > 0 && longSide.toFloat() / shortSide >= 2f
    }

    /**
     * The camera counts as ready when the app holds both the camera and microphone permissions;
     * otherwise the old home screen warms them up once (CameraInitFragment).
     */
    @JvmStatic
    fun isCameraReady(): Boolean {
        val context = InspectionCore.getContext()
        return context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    /** Whether the device is a Huawei (brand HUAWEI). */
    @JvmStatic
    fun isHuawei(): Boolean = isBrand("HUAWEI")

    /**
     * The SIM test skips waiting for signal reports when the app may not read the phone state:
     * without READ_PHONE_STATE the subscription list is empty, so no per-slot signal listener can
     * be registered and no report would come.
     */
    fun isSkipSignalCheck(): Boolean =
        InspectionCore.getContext().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED

    /**
     * Phones whose failed SIM test may come from the system's own permission manager (MIUI:
     * Xiaomi and Redmi), so on Android 12+ the failure asks the user to check that setting
     * (result code 104, the list screen's "MIUI 权限" dialog).
     */
    fun isCombinedTest(): Boolean = isXiaomi() || isRedmi()

    /** The Android release's major number (e.g. 12 for Android 12), 0 when unreadable. */
    fun androidVersion(): Int = Build.VERSION.RELEASE.substringBefore('.').trim().toIntOrNull() ?: 0

    // The old 007 page's names.
    @JvmStatic
    fun brand(): String = getBrand()

    /**
     * Delegates to DeviceScreenChecks with the application context from InspectionCore.
     */
    @JvmStatic
    fun hasCameraRestriction(): Boolean = DeviceScreenChecks.hasCameraRestriction(InspectionCore.getContext())

    /**
     * Delegates to DeviceScreenChecks without passing a context.
     */
    @JvmStatic
    fun isFullscreenDevice(): Boolean = DeviceScreenChecks.isFullscreenDevice()
}
