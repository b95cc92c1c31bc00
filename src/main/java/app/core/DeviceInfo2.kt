
/*
 * Reads device facts such as vendor, model, SDK level, screen size and network addresses, mostly
 * as stateless lookups on Build, system services and network interfaces. Each brand check goes
 * through matchesBrand, a case-insensitive substring test on Build.BRAND. isModel compares against
 * getDeviceModel, so model checks see the Xiaomi and Samsung rewrites. The only state kept between
 * calls is the reflection cache behind isFtFeatureSupported, held in two private vars for the life
 * of the process.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.wifi.WifiManager
import android.os.Build
import android.view.Window
import com.qualador.niubi007.LogUtil
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.net.SocketException

// called as DeviceInfo2.x: the file-level functions as one object
object DeviceInfo2 {

fun getBrand(): String {
    return Build.BRAND ?: ""
}

/**
 * Returns the first non-loopback address of an up interface in the requested family. It returns an
 * empty string if none is found or a SocketException occurs, and IPv6 results are uppercased with
 * any zone suffix removed.
 */
fun getLocalIpAddress(useIPv4: Boolean): String {
    try {
        val en = NetworkInterface.getNetworkInterfaces()
        while (en.hasMoreElements()) {
            val nif = en.nextElement()
            if (nif.isUp)
                for (enumIpAddr in nif.inetAddresses) {
                    if (!enumIpAddr.isLoopbackAddress) {
                        val ip = enumIpAddr.hostAddress
                        val isIPv4 = ip.indexOf(':') < 0

                        if (useIPv4) {
                            if (isIPv4)
                                return ip
                        } else {
                            if (!isIPv4) {
                                val delim = ip.indexOf('%') // drop ip6 zone suffix
                                // For "fe80::1a%wlan0", delim is 8, giving "FE80::1A".
                                return if (delim < 0) ip.uppercase() else ip.substring(0, delim).uppercase()
                            }
                        }
                    }
                }
        }
    } catch (ex: SocketException) {
        LogUtil.logWarning(ex, "IpAddress")
    }
    return ""
}

/**
 * Starts from Build.MODEL and rewrites it only for Xiaomi and Samsung brands, so other brands get
 * it unchanged.
 */
fun getDeviceModel(): String {
    var model = Build.MODEL
    when {
        // For Xiaomi, ModelFilter decides whether Build.DEVICE replaces the model name.
        isXiaomi() -> model = if (ModelFilter.shouldUseDevice(Build.MODEL)) {
            Build.DEVICE
        } else {
            Build.MODEL
        }
        // 以下三星机型使用baseband属性重新拼接型号
        isSamsung() -> {
            model?.run {
                when {
                    // Prefixes are matched ignoring case, and any other Samsung model keeps
                    // Build.MODEL.
                    startsWith("SM-G930", true) ||
                            startsWith("SM-G935", true) ||
                            startsWith("SM-G950", true) ||
                            startsWith("SM-G955", true) ||
                            startsWith("SM-N920", true) ||
                            startsWith("SM-N950", true) ||
                            startsWith("SM-G975", true) ||
                            startsWith("SM-N976", true)
                    -> {
                        LogUtil.logInfo("old model is $model")
                        // The model is rebuilt from the first five baseband characters, so
                        // "G9500ZC" gives "SM-G9500". If the property is null, the original model is kept.
                        model = SystemProps.get(LogUtil.getContext(), "gsm.version.baseband")?.let {
                            // A baseband of four characters or fewer keeps the original model,
                            // since substring(0, 5) needs at least five.
                            if (it.length > 4) {
                                "SM-" + it.substring(0, 5)
                            } else {
                                model
                            }
                        } ?: model
                    }
                }
            }
        }
    }
    return model
}

/**
 * Formats the current Wi-Fi IPv4 address, or returns an empty string when there is no WifiManager,
 * no connection info, a zero address or any exception.
 */
fun getWifiAddress(): String {
    val wifiService = LogUtil.getContext().applicationContext?.getSystemService(Context.WIFI_SERVICE)
    val wifiManager = wifiService as? WifiManager
    return try {
        val ip = wifiManager?.connectionInfo?.ipAddress ?: 0
        if (ip == 0) {
            ""
        } else {
            (ip and 0xFF).toString() + "." +
                    (ip shr 8 and 0xFF) + "." +
                    (ip shr 16 and 0xFF) + "." +
                    (ip shr 24 and 0xFF)
        }
    } catch (ignore: Exception) {
        LogUtil.logWarning(ignore, "getWifiAddress")
        ""
    }
}

fun hasHeteromorphicScreen(packageManager: PackageManager): Boolean {
    return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}

fun isHuaweiOrHonor(): Boolean {
    return matchesBrand("HUAWEI") || matchesBrand("HONOR")
}

fun isMp1710(): Boolean {
    return "MP1710".isModel()
}

private fun matchesBrand(matcher: String): Boolean {
    return getBrand().contains(matcher, ignoreCase = true)
}

/**
 * Extension on the model fragment, so "MP1710".isModel() is true for any model containing it in
 * any case. Each call recomputes getDeviceModel, which may read a system property on Samsung.
 */
fun String.isModel(): Boolean {
    return getDeviceModel().contains(this, ignoreCase = true)
}

fun isOppo(): Boolean {
    return matchesBrand("OPPO")
}

/**
 * Each SDK check is strictly below its level: 23 for Marshmallow, 26 for Oreo and 28 for Pie.
 */
fun isPreMarshmallow(): Boolean {
    return Build.VERSION.SDK_INT < 23
}

fun isPreOreo(): Boolean {
    return Build.VERSION.SDK_INT < 26
}

fun isPrePie(): Boolean {
    return Build.VERSION.SDK_INT < 28
}

fun isSamsung(): Boolean {
    return matchesBrand("SAMSUNG")
}

fun isTabletContext(context: Context): Boolean {
    // Masking keeps only the size bits, so LARGE and XLARGE count as tablets while SMALL, NORMAL
    // and UNDEFINED do not.
    val screenLayout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun isTabletResources(res: Resources): Boolean {
    // Same test as isTabletContext, read directly from Resources.
    val screenLayout = res.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun isSmartisan(): Boolean {
    return matchesBrand("SMARTISAN")
}

fun isVivo(): Boolean {
    // Case is ignored, so the lowercase pattern matches any casing of the brand.
    return matchesBrand("vivo")
}

/**
 * A null class means no load has succeeded yet, and every call retries the load until one does.
 */
private var cachedFeatureClass: Class<*>? = null
private var cachedFeatureMethod: Method? = null
fun isFtFeatureSupported(window: Window): Boolean {
    // 通过反射调用 android.util.FtFeature.isFeatureSupport 查询特性
    val featureId = 32
    // On the first-call path, any load or invoke failure is swallowed and reported as false. If
    // loading failed, the class stays null so the next call tries again.
    if (cachedFeatureClass == null) {
        try {
            cachedFeatureClass = window.context.classLoader.loadClass("android.util.FtFeature")
            cachedFeatureMethod = cachedFeatureClass?.getMethod("isFeatureSupport", Int::class.java)
            // The cast throws if invoke returns null or a non-Boolean, and the catch turns that
            // into false.
            return cachedFeatureMethod?.invoke(cachedFeatureClass, featureId) as Boolean
        } catch (ignore: Exception) {
        }
        return false
    }
    try {
        // This is reached when the class loaded but an earlier getMethod failed, so the method
        // lookup is retried here.
        if (cachedFeatureMethod == null) {
            cachedFeatureMethod = cachedFeatureClass?.getMethod("isFeatureSupport", Int::class.java)
        }
        return cachedFeatureMethod?.invoke(cachedFeatureClass, featureId) as Boolean
    } catch (ignore: NoSuchMethodException) {
    } catch (ignore: Exception) {
    }
    return false
}

fun isXiaomi(): Boolean {
    return matchesBrand("XIAOMI")
}
}
