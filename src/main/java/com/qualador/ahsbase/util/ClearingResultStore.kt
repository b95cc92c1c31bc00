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

    private const val KEY_UUID = "report_uuid"
    private const val KEY_CHECK_FINISHED = "check_finished"

    /** The QR content of the last clear result (empty when there is none); the old home shows it. */
    @JvmStatic
    fun getClearResultPath(): String = getQrContent()

    /** The status of the last clear result: 2 success, 3 failed (see ClearResultActivity). */
    @JvmStatic
    fun getClearResultLevel(): Int = getResultStatus()

    /** Keeps the uuid of the inspection report that the barcode/QR result screens show. */
    @JvmStatic
    fun saveUuid(uuid: String?) {
        prefs.edit().putString(KEY_UUID, uuid.orEmpty()).apply()
    }

    /** The saved inspection-report uuid, shown by the old home as the system-result code. */
    @JvmStatic
    fun getSystemResultPath(): String = prefs.getString(KEY_UUID, "").orEmpty()

    /** Marks the inspection as completed (set by the final result screens). */
    @JvmStatic
    fun setCheckFinished(finished: Boolean) {
        prefs.edit().putBoolean(KEY_CHECK_FINISHED, finished).apply()
    }

    private const val KEY_COMPLETED = "completed"

    /** Marks the whole session as completed (set each time a QR result screen is created). */
    @JvmStatic
    fun setCompleted(completed: Boolean) {
        prefs.edit().putBoolean(KEY_COMPLETED, completed).apply()
    }

    /** The store's preferences, read directly by the old barcode screen (SIM insert/signal keys). */
    @JvmStatic
    fun getPreferences(): SharedPreferences = prefs
}
