package com.qualador.ahsbase.util

import android.content.Context
import android.content.SharedPreferences
import com.qualador.phonechecksystem.sdk.CheckerManager

/**
 * The last privacy-clear result (status code of the result screen and the QR content shown for it),
 * kept in the app's preferences so later screens can show it again. The old screens import it from
 * com.qualador.ahsbase.common as well: one class, this one.
 */
object ClearingResultStore {
    private const val PREFS = "clearing_result"
    private const val KEY_QR_CONTENT = "qr_content"
    private const val KEY_RESULT_STATUS = "result_status"
    private const val KEY_AUTO_REPORT = "auto_report"

    private val prefs: SharedPreferences
        get() = CheckerManager.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveQrContent(content: String) {
        prefs.edit().putString(KEY_QR_CONTENT, content).apply()
    }

    @JvmStatic
    fun getQrContent(): String = prefs.getString(KEY_QR_CONTENT, "").orEmpty()

    @JvmStatic
    fun saveResultStatus(status: Int) {
        prefs.edit().putInt(KEY_RESULT_STATUS, status).apply()
    }

    @JvmStatic
    fun getResultStatus(): Int = prefs.getInt(KEY_RESULT_STATUS, 0)

    /**
     * Whether a successful clear uploads its report by itself; off unless turned on.
     */
    @JvmStatic
    fun isAutoReportEnabled(): Boolean = prefs.getBoolean(KEY_AUTO_REPORT, false)
}
