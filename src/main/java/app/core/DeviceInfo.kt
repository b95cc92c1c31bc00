package app.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

/**
 * The app's main SharedPreferences file ("device_info"), which AppConfig and the device helpers
 * read and write, plus the device/report values kept in it.
 */
object DeviceInfo {
    const val PREFS_NAME = "device_info"

    private const val KEY_PHONE = "phone"
    private const val KEY_SIMPLE_ID = "simple_id"
    private const val KEY_UUID = "uuid"
    private const val KEY_REPORT_FINISHED = "report_finished"
    private const val KEY_EXTRA_INFO = "extra_info"
    private const val KEY_LAST_REPORT_URL = "last_report_url"
    private const val KEY_LAST_REPORT_NAME = "last_report_name"
    private const val KEY_LAST_REPORT_TIME = "last_report_time"

    fun prefs(): SharedPreferences =
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getSharedPreferences(): SharedPreferences = prefs()

    fun getPreferences(): SharedPreferences = prefs()

    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    fun optString(key: String, default: String = ""): String = prefs().getString(key, default) ?: default

    /** Drops every value of the file. */
    fun clear() = prefs().edit().clear().apply()

    /** "pad" on tablets (smallest width 600dp or more), otherwise "phone". */
    fun deviceType(): String =
        if (AppContextHolder.getContext().resources.configuration.smallestScreenWidthDp >= 600) "pad" else "phone"

    fun getBrand(): String = Build.BRAND ?: ""

    fun getModel(): String = Build.MODEL ?: ""

    fun getAndroidVersion(): Int = Build.VERSION.SDK_INT

    fun setPhone(phone: String) = putString(KEY_PHONE, phone)

    fun setSimpleId(id: String?) = putString(KEY_SIMPLE_ID, id)

    /** The code of the report being shown; a non-blank one is also kept as the last report the app made. */
    fun setUuid(uuid: String?) {
        putString(KEY_UUID, uuid)
        if (!uuid.isNullOrBlank()) {
            putString(KEY_LAST_REPORT_NAME, uuid)
            putLong(KEY_LAST_REPORT_TIME, System.currentTimeMillis())
        }
    }

    fun getUuid(): String = optString(KEY_UUID)

    fun isReportFinished(): Boolean = prefs().getBoolean(KEY_REPORT_FINISHED, false)

    /** When the last report was shown (ms since the epoch), 0 if never. */
    fun lastReportTime(): Long = prefs().getLong(KEY_LAST_REPORT_TIME, 0L)

    fun setReportFinished(finished: Boolean) = putBoolean(KEY_REPORT_FINISHED, finished)

    fun setExtraInfo(info: String?) = putString(KEY_EXTRA_INFO, info)

    fun lastReportUrl(): String = optString(KEY_LAST_REPORT_URL)

    fun lastReportName(): String = optString(KEY_LAST_REPORT_NAME)
}
