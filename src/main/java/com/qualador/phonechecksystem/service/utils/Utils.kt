/*
 * Small stateless helpers, apart from the shared last-call time used by isFastClick: call spacing,
 * timestamp formatting, human-readable time differences and reading the battery level.
 */
package com.qualador.phonechecksystem.service.utils

import app.core.logInfoAny
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.RemoteException
import com.qualador.phonechecksystem.service.InspectionCore
import java.text.SimpleDateFormat
import java.util.Locale

object Utils {
    private var lastClickTime: Long = 0


    /**
     * Returns true only when at least delayTime seconds have passed since the previous call. Every
     * call updates lastClickTime, whatever the result. For example, with delayTime 1, two calls
     * 500 ms apart return false on the second.
     */
    fun isFastClick(delayTime: Long): Boolean {
        var flag = false
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime >= delayTime * 1000) {
            flag = true
        }
        lastClickTime = currentClickTime
        return flag
    }

    // Called in the plain form Utils.formatToDate(time, format) (SettingActivity).
    @JvmName("formatTimeToDate")
    fun formatToDate(time: Long, formatString: String): String = time.formatToDate(formatString)

    /**
     * 时间戳转时间格式
     */
    fun Long.formatToDate(formatString: String = "yyyy-MM-dd HH:mm:ss"): String {
        // A zero timestamp gives an empty string rather than the epoch date.
        if (this == 0L) {
            return ""
        }
        //设置时间格式
        val format = SimpleDateFormat(formatString, Locale.getDefault())
        return if (this > System.currentTimeMillis()) {
            format.format(this)
        } else {
            //todo 不知道为什么要这样转
            format.format(this.times(System.currentTimeMillis() / this))
        }
    }

    /**
     * 获取两个时间戳之间的时间差
     */
    fun getDistanceTime(time1: Long, time2: Long): String {
        // 一个小时的毫秒数
        val hour = 1000 * 60 * 60
        // 一分钟的毫秒数
        val min = 1000 * 60
        // 一天的毫秒数
        val dd = (1000 * 60 * 60 * 24).toLong()
        // 秒的毫秒数
        val second = 1000L
        val diff: Long
        val day: Long
        val hour1: Long
        val min1: Long
        val second1: Long

        // Negative when time1 is later than time2, and then every part below is also negative.
        diff = time2 - time1

        // Each unit subtracts the larger units already counted. For example, diff 90061000 gives
        // day 1, hour1 1, min1 1 and second1 1, which becomes "1天1小时1分钟".
        day = diff / dd //计算差多少天
        hour1 = diff / hour - day * 24 //计算差多少小时
        min1 = diff / min - day * 24 * 60 - hour1 * 60 //计算差多少分钟
        second1 = diff / second - day * 24 * 60 * 60 - hour1 * 60 * 60 - min1 * 60 //计算差多少秒
        //输出结果
        return when {
            day != 0L -> day.toString() + "天" + hour1 + "小时" + min1 + "分钟"
            hour1 != 0L -> hour1.toString() + "小时" + min1 + "分钟"
            min1 != 0L -> min1.toString() + "分钟"
            second1 != 0L -> second1.toString() + "秒"
            else -> "0"
        }
    }

    /**
     * 获取电池电量百分比（5.0及以上才能获取）
     */

    fun batteryVector(): Int {
        // Returns 0 below API 21 or when RemoteException is thrown. After a caught exception the
        // "< 5.0" log line is also written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val manager =
                    InspectionCore.getContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                val capacity = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                logInfoAny("batteryVector >= 5.0   $capacity")
                return capacity
            } catch (e: RemoteException) {
                logInfoAny("batteryVector >= 5.0 error  ${e.localizedMessage}")
            }
        }
        logInfoAny("batteryVector < 5.0   0")
        return 0
    }
}
