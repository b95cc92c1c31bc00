package app.core

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.qualador.phonechecksystem.business.task.LogUploadTask

/**
 * The exception report screen's upload: puts itself on the binding as its uploadViewModel, and
 * enqueues a log upload (LogUploadTask) carrying the text the user typed.
 */
class ExceptionReportViewModel(context: Context, private val binding: ActivityExceptionReportBinding) {

    private val appContext = context.applicationContext

    init {
        binding.uploadViewModel = this
    }

    /** Enqueues the upload of the logs with the typed message; the state of that work. */
    fun enqueueUpload(): LiveData<WorkInfo.State?> {
        val msg = binding.feedbackEditText.text?.toString() ?: ""
        val identifier = "exception_report_${System.currentTimeMillis()}"
        val request = LogUploadTask.WorkRequestFactory.createWorkRequest(msg, 0, identifier = identifier)
        val workManager = WorkManager.getInstance(appContext)
        workManager.enqueueUniqueWork(request.id.toString(), ExistingWorkPolicy.REPLACE, request)
        val state = MediatorLiveData<WorkInfo.State?>()
        state.addSource(workManager.getWorkInfoByIdLiveData(request.id)) { info -> state.value = info?.state }
        return state
    }
}
