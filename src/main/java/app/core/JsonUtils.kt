/*
 * Top-level helpers that share no state: a device restriction test, string masking, device
 * identifier lookups, an IMEI checksum, duration formatting, a retrying request wrapper built on a
 * Flow, Gson serialization and error toasts posted to the UI thread.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.qualador.creative.eraser.logError
import com.qualador.creative.eraser.logInfo
import com.qualador.creative.eraser.logWarning
import com.google.gson.Gson
import java.net.UnknownHostException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

@Suppress("KotlinConstantConditions")
fun isRestrictedBrand(): Boolean {
    val restrictedBrands = listOf("OPPO", "meizu", "realme")
    // True below API 24 (N), for OPPO, meizu or realme in any letter case, or for vivo below API
    // 28 (P); the infix or evaluates every operand.
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N).or(
            restrictedBrands.any { it.equals(Build.BRAND, ignoreCase = true) }
                    .or(Build.BRAND.equals("vivo", ignoreCase = true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
    )
}


fun String.maskString(defaultLeight: Int = 4): String {
    val stringLength = length
    // Keeps the widest margin, from defaultLeight down to 1, that still hides at least one
    // character: 11 characters with the default give the first 4, ****, the last 4; a length of 2
    // or less appends **** to the whole string.
    for (it in defaultLeight downTo 1) {
        if (stringLength - it * 2 > 0) {
            return substring(0, it) + "****" + substring(stringLength - it)
        }
    }
    return "$this****"
}

@SuppressLint("HardwareIds")
fun getAndroidId(context: Context): String {
    return Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

fun getSerialNumber(): String? {
    return try {
        // Reads SystemProperties through reflection, moving to the next key only while the
        // previous one gave an empty string, then to Build.SERIAL; any reflection failure returns
        // null.
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        var serialNumber: String? = get.invoke(c, "gsm.sn1") as String
        if (serialNumber == "") serialNumber = get.invoke(c, "ril.serialnumber") as String
        if (serialNumber == "") serialNumber = get.invoke(c, "ro.serialno") as String
        if (serialNumber == "") serialNumber = get.invoke(c, "sys.serialnumber") as String
        if (serialNumber == "") serialNumber = Build.SERIAL

        // If none of the methods above worked
        if (serialNumber == "unknown") serialNumber = null
        serialNumber
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.getImei(slot: Int): String? {
    var imei: String? = null
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    try {
        if (tm != null) {
            // From API 26 getImei(slot) is called directly; below it the same method is found by
            // reflection. Any exception is logged as a warning and null is returned.
            imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.getImei(slot)
            } else {
                val method = tm.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                method.invoke(tm, slot) as String
            }
        }
        logInfo("slot #$slot imei:$imei")
    } catch (e: Exception) {
        logWarning("Device getSlot imei $slot fail ${e.message}")
    }
    return imei
}


fun isValidImei(imei: String): Boolean {
    if (imei.length != 15) {
        return false
    }
    val temContent = imei.toCharArray()
    var sum1 = 0
    var sum2 = 0
    var temNum: Int
    var i = 0
    // Walks digit pairs (0,1) through (12,13), adding the first and doubling the second with 9
    // taken off results of 10 or more, so index 14 stays out as the check digit.
    while (i < temContent.size - 1) {
        sum1 += temContent[i].toString().toInt()
        temNum = temContent[++i].toString().toInt() * 2
        sum2 += if (temNum >= 10) temNum - 9 else temNum
        ++i
    }
    val last = (sum1 + sum2) % 10
    val checkValue = if (last == 0) last else 10 - last
    return (checkValue == temContent[14].toString().toInt()).apply {
        logInfo("$imei ${if(this) "符合" else "不符合"} 规则")
    }
}

/**
 * 将毫秒转化时分秒显示
 * @param timeMs Long 毫秒数
 * @return String 输出00:00:00格式的时间字符串
 */
fun formatDuration(timeMs: Long): String {
    // Example: 3723500 ms is 3723 s, giving 1 h, 2 min, 3 s and "01:02:03"; hours are not wrapped
    // at 24.
    val allSeconds = timeMs / 1000
    val hours = allSeconds / 3600
    val minutes = allSeconds % 3600 / 60
    val seconds = allSeconds % 60
    return "${hours.padTwoDigits()}:${minutes.padTwoDigits()}:${seconds.padTwoDigits()}"
}


private fun Long.padTwoDigits(): String {
    return when (this) {
        0L -> "00"
        in 1..9 -> "0$this"
        else -> this.toString()
    }
}


/**
 * 按次数和/或时长重试请求，最终失败时返回 null
 */
suspend fun <T : Any?> safeRequest(
    retryCount: Long = -1,
    delayTime: Long = 0L,
    errorFilter: ((T) -> Boolean)? = null,
    requestApi: suspend () -> T
): T? {
    // Taken once, so the delayTime limit counts across all attempts, backoff waits included.
    val startTime = System.currentTimeMillis()
    return flow<T?> {
        val result = requestApi()
        errorFilter?.let {
            // A result the filter rejects is thrown, so retryWhen treats it like a failed call.
            if (it(result))
                throw IllegalArgumentException("no match")
            emit(result)
        } ?: emit(result)
    }.retryWhen { cause, attempt ->
        logError(cause, "重试异常 ${attempt}")
        return@retryWhen if (cause is UnknownHostException) {
            false
        } else {
            // attempt starts at 0, so the waits grow 0, 500, 1000 ms; the wait happens even when
            // the answer is to stop.
            delay(500 * attempt)
            // With both defaults left, nothing is retried. Example: retryCount 3 alone retries
            // attempts 0 to 2, so requestApi runs at most four times.
            if (retryCount != -1L || delayTime != 0L) {
                val realDuration = System.currentTimeMillis() - startTime
                when {
                    retryCount != -1L && delayTime != 0L -> attempt < retryCount && realDuration < delayTime
                    retryCount != -1L && delayTime == 0L -> attempt < retryCount
                    retryCount == -1L && delayTime != 0L -> realDuration < delayTime
                    else -> true
                }
            } else {
                false
            }
        }
    }.catch {
        // Once retrying stops, the final error becomes a null emission, which first() returns.
        emit(null)
    }.first()
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * 在界面线程弹出错误提示
 */
fun Activity.toastError(tag: String ?= null, message: String){
    runOnUiThread {
        MotionToast.a(this, tag, message, MotionToastStyle.ERROR, 20, 5000L, null)
    }
}

/**
 * 横幅提示网络异常
 */
fun Activity.toastNoInternet(tag: String ?= null, message: String = "请检查网络是否通畅后重试"){
    runOnUiThread {
        MotionToast.a(this, tag, message, MotionToastStyle.NO_INTERNET, 20, 5000L, null)
    }
}
