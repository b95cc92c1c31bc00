package com.qualador.phonechecksystem.report

import android.content.Context
import androidx.work.WorkManager
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.phonechecksystem.business.task.LogUploadTask

/**
 * Uploads the privacy-clear report: the logs of the run go out through a LogUploadTask, with the
 * stored result (status and QR content) as its message.
 */
class ReportUploader(private val context: Context) {

    fun upload() {
        val msg = "privacy clear result ${ClearingResultStore.getResultStatus()} ${ClearingResultStore.getQrContent()}"
        WorkManager.getInstance(context).enqueue(LogUploadTask.createWorkRequest(msg, 0, tag = "privacy_clear"))
    }
}
