package app.core

import android.os.Build
import com.qualador.creative.eraser.ReportEntry
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import java.util.UUID

/**
 * The erase report of this run: the entry the clean fills in (status, cost time, fail reason), its
 * submission to the eraser server (which answers with the report's serial number) and the check that
 * the server holds it.
 */
class ReportRepository private constructor() {

    private var entry: ReportEntry? = null

    /** The report of the current run, started with the device's data on first use. */
    @Synchronized
    fun currentEntry(): ReportEntry? = entry ?: newEntry().also { entry = it }

    /** The serial number the server gives the submitted report; empty when the submit failed. */
    suspend fun submitReport(): String {
        val report = currentEntry() ?: return ""
        report.reportDate = System.currentTimeMillis()
        val response = safeCall { ApiProvider.apiService2.submitReport(report) }?.body()
        return if (response?.isSuccessful() == true) response.data.orEmpty() else ""
    }

    /** Whether the server holds the report of that serial number. */
    suspend fun queryReport(serialNo: String): Boolean {
        val response = safeCall { ApiProvider.apiService2.queryReport(serialNo) }?.body()
        return response?.isSuccessful() == true && response.data?.serialNo == serialNo
    }

    private fun newEntry() = ReportEntry().apply {
        reportStatus = ReportEntry.STATUS_CLEANING
        reportData = ReportEntry.ReportDataEntity().apply {
            reportUUID = UUID.randomUUID().toString()
            startDate = System.currentTimeMillis()
            maker = Build.MANUFACTURER
            model = Build.MODEL
            osVersion = Build.VERSION.RELEASE
            os = "Android"
            imei = DeviceInfoUtils.getImei().takeIf { it.isNotEmpty() }?.let { mutableListOf(it) }
        }
    }

    companion object {
        val instance: ReportRepository by lazy { ReportRepository() }
    }
}
