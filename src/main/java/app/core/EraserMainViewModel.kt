/*
 * Drives a device wipe and the checks around it. Before wiping, createTempFile leaves a marker
 * file in public storage, and createRemoteTempFile sends the operator number, the user app count
 * and the device id to the server. determineRestoreState later compares the live app count, device
 * id and marker file against saved values. doClean streams CleanState updates from one ordered run
 * of CleanUtil steps, sets the shared cleaning flag on success, then submits and checks the
 * report; retryUploadReport repeats only that last part. The remaining methods draw the report
 * serial number as a barcode or QR code into the views of an EraserMainBinding.
 */
package app.core

import android.app.Application
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.qualador.creative.eraser.RequestCreateEraseTempFlags
import com.qualador.creative.eraser.logInfo
import com.qualador.creative.eraser.logWithTag
import com.qualador.creative.eraser.ui.EraserState
import com.qualador.phonechecksystem.util.formatDuration
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class EraserMainViewModel(application: Application) : AndroidViewModel(application) {
    private val tempFileName = "reset-temp"
    /**
     * Resolved once, on first use; from API 19 the marker file lives in the public Documents
     * directory.
     */
    private val tempDirHolder by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        }else{
            Environment.getExternalStoragePublicDirectory("");
        }
    }

    /**
     * True only after the last doClean run finished its deep clean successfully;
     * createAndQueryReport and sendReportResult read it to decide whether to query the report.
     */
    private var cleaning = false

    private fun getTempDir(): File {
        return tempDirHolder
    }

    /**
     * Counts installed packages whose flags lack FLAG_SYSTEM; the same count is sent to the server
     * before wiping and compared again afterwards.
     */
    private fun countInstalledUserApps() = getApplication<Application>().packageManager
        .getInstalledPackages(0)
        .count { (it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }

    /**
     * Checks run in order. A present marker file where isOppo11 holds gives UNCERTAINTI.
     * Otherwise, a changed device id together with a missing marker file, fewer user apps than
     * originalCount, or exactly one user app gives CAN. Anything else is NO. Example: savedId
     * differs, the marker is still there, originalCount is 30 and nowCount is 12, which gives CAN
     * because 30 > 12.
     */
    fun determineRestoreState(originalCount: Int, savedId: String): RestoreState {
        val nowCount = countInstalledUserApps()
        val nowId = getApplication<Application>().applicationContext.getAndroidDeviceId()
        var restoreState = RestoreState.NO
        if (tempFileExists() && isOppo11()) {
            logInfo("OPPO 11 提示手动恢复出厂")
            restoreState = RestoreState.UNCERTAINTI
        } else if (nowId != savedId && (!tempFileExists() || originalCount > nowCount || nowCount == 1)) {
            logInfo("已恢复出厂 原始数量 $originalCount - 现在数量 $nowCount")
            restoreState = RestoreState.CAN
        } else logInfo("不可以恢复出厂 savedId: $savedId, nowId: $nowId, fileExists: - ${tempFileExists()}, savedCount: $originalCount, nowCount: $nowCount")

        return restoreState
    }

    /**
     * Creates the directory tree if needed; returns true when the marker already exists or was
     * just created, and false when createNewFile could not create it.
     */
    fun createTempFile(): Boolean {
        if (!getTempDir().exists()) {
            getTempDir().mkdirs()
        }
        val tempFile = File(getTempDir(),tempFileName)
        return if (!tempFile.exists()) tempFile.createNewFile() else true
    }

    private fun tempFileExists(): Boolean {
        return File(getTempDir(), tempFileName).exists()
    }

    /**
     * Yields false without calling the server for a null or empty number, or one longer than ten
     * characters; otherwise it yields the body's isSuccessful result, or null when safeCall or the
     * body gives null.
     */
    suspend fun checkOperatorNo(operatorNo: String?) = withContext(Dispatchers.IO) {
        if (operatorNo.isNullOrEmpty() || operatorNo.length > 10) return@withContext false
        safeCall { ApiProvider.apiService2.checkOperatorNo(operatorNo) }?.body()?.isSuccessful()
    }

    /**
     * Sends the current user app count and device id under the operator number, using an empty
     * string when it is null; returns true only when a body came back and reports success.
     */
    suspend fun createRemoteTempFile(operatorNo: String?): Boolean {
        val installedApkCount = countInstalledUserApps()
        val deviceId = getApplication<Application>().applicationContext.getAndroidDeviceId()
        val response = safeCall {
            ApiProvider.apiService2.createTempFile(
                RequestCreateEraseTempFlags(
                    businessNo = operatorNo.orEmpty(),
                    appCount = installedApkCount,
                    extensionInfo = deviceId
                )
            )
        }?.body()
        return response?.isSuccessful() == true
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun doClean(): Flow<CleanState> {
        var f = 0f
        // Maps the ten fixed steps onto 0 to 50 percent: f = 4 gives 4 / 10 * 0.5 * 100 = 20.
        fun computeProgress() = (f / 10f * 0.5f * 100f).toInt()
        cleaning = false
        // Stops the elapsed-time ticker. It is set in finally, so the ticker ends whichever way
        // the steps finish.
        var finished = false
        val startT = System.currentTimeMillis()
        return channelFlow {
            send(CleanState(percent = 0))

            val cleanUtil =
                CleanUtil.initialize(getApplication())

            suspend fun step(v: Float) {
                f = v
                CleanState(percent = computeProgress()).let { send(it) }
            }

            withContext(Dispatchers.IO) {
                // Runs beside the steps, sending the formatted elapsed time about once a second.
                // As a child of this withContext, it keeps the block from returning until it sees
                // finished, up to a second after finally.
                launch {
                    while (!finished) {
                        send(CleanState(duration = (System.currentTimeMillis() - startT).formatDuration()))
                        delay(1000)
                    }
                }
                try {
                    // Steps run strictly in this order, each followed by a progress update; any
                    // exception skips the rest and goes to the catch.
                    cleanUtil.prepare()
                    step(1f)
                    cleanUtil.clearSms()
                    step(2f)
                    cleanUtil.clearCalendars()
                    step(3f)
                    cleanUtil.removeRawContacts2()
                    step(4f)
                    cleanUtil.removeContacts2()
                    step(5f)
                    cleanUtil.removeRawContactGroups2()
                    step(6f)
                    cleanUtil.removeUserProfile2()
                    step(7f)
                    cleanUtil.removePhoneLookup2()
                    step(8f)
                    cleanUtil.removeContactGroups2()
                    step(9f)
                    cleanUtil.clearCallLog()
                    step(10f)
                    // Deep clean progress is added on top of the 50 percent from the ten steps: a
                    // progress of 0.5 adds 0.48 * 0.5 * 100 = 24, sending 74.
                    val result = cleanUtil.doDeepClean { deep ->
                        deep.progress?.let {
                            var currentProgress = computeProgress()
                            val partProgress = (0.48 * it.toFloat() * 100).toInt()
                            CleanState(currentProgress + partProgress).let { send(it) }
                        }
                    }
                    // On success, the current report entry gets status 1 and the cost in whole
                    // seconds. A failed result is turned into an exception so that it shares the
                    // failure path.
                    if (result.isSuccess) {
                        ReportRepository.instance.currentEntry()?.apply {
                            reportStatus = 1
                            reportData?.costTime = (System.currentTimeMillis() - startT) / 1000
                        }
                        cleaning = true
                    } else {
                        throw IllegalArgumentException("清除失败")
                    }
                } catch (e: Exception) {
                    // Stops cleaning work and marks the report entry with status 2 and the
                    // exception message. It also clears cleaning, so no report query follows.
                    e.logWithTag("清除出错")
                    cleanUtil.stopCleanWork2()
                    ReportRepository.instance.currentEntry()?.apply {
                        reportStatus = 2
                        failReason = e.message
                        reportData?.costTime = (System.currentTimeMillis() - startT) / 1000
                    }
                    cleaning = false
                }finally {
                    // Runs on both paths: it stops the ticker, shows UPLOADING and submits the
                    // report whatever the wipe outcome.
                    finished = true
                    send(CleanState(status = EraserState.UPLOADING))
                    sendReportResult()
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun ProducerScope<CleanState>.sendReportResult() {
        // Maps the createAndQueryReport codes to states: 0 is success at 100 percent, 1 is a
        // failed wipe, 2 means the report could not be created, and 3 means the upload was not
        // confirmed.
        when (createAndQueryReport()) {
            0 -> send(CleanState(percent = 100, status = EraserState.SUCCESS))
            1 -> if (!cleaning) send(CleanState(status = EraserState.WIPE_FAIL))
            2 -> send(CleanState(status = EraserState.CREATE_REPORT_FAIL))
            3 -> send(CleanState(status = EraserState.UPLOAD_FAIL))
        }
    }

    fun cancelCleanup() =
        CleanUtil.initialize(getApplication()).release()

    @OptIn(ExperimentalCoroutinesApi::class)
    fun retryUploadReport() = channelFlow<CleanState> {
        sendReportResult()
    }

    /**
     * Returns 2 when submitReport gives an empty report number and 1 when the wipe did not
     * succeed. Otherwise it waits ten seconds before queryReport and returns 0 on success, else 3.
     * The serial number is stored on the current entry first, so the codes can be drawn even after
     * a failed wipe.
     */
    private suspend fun createAndQueryReport(): Int = withContext(Dispatchers.IO) {
        val repo = ReportRepository.instance
        val reportNo = repo.submitReport()
        if (reportNo.isNotEmpty()) {
            logInfo("提交报告成功 $reportNo")
            repo.currentEntry()?.serialNo = reportNo
        } else {
            logInfo("提交报告失败")
            return@withContext 2
        }
        if (!cleaning) return@withContext 1
        delay(10_000)
        if (repo.queryReport(reportNo)) 0 else 3
    }

    /**
     * 二维码或条形码
     */
    private suspend fun setQrcode(brCode: ImageView, qrCode: ImageView) {
        // Nothing is drawn without a serial number on the current entry. Each view is filled only
        // when it is visible and still empty, so repeat calls leave drawn codes alone; a width
        // plus height of zero skips the view.
        withContext(Dispatchers.IO) {
            val repository = ReportRepository.instance
            val serialNo = repository.currentEntry()?.serialNo ?: return@withContext

            if (brCode.visibility == View.VISIBLE && brCode.drawable == null) {
                val size = getImageSize(brCode)

                if (size.width + size.height != 0) {
                    // Height and width are passed in swapped order. The bitmap is then rotated a
                    // quarter turn counterclockwise about its centre, and createBitmap with this
                    // matrix returns a bitmap whose width and height are exchanged.
                    var bitmap = serialNo.createBarCode(size.height, size.width)
                    val w = bitmap.width
                    val h = bitmap.height
                    val matrix = Matrix()
                    matrix.setRotate(
                        -90f,
                        w / 2f,
                        h / 2f
                    ) //第一个参数是 顺时针旋转角度，第二个参数是中心旋转点x坐标，第三个参数是中心旋转点y坐标
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
                    // ImageView updates must run on the main thread, so only the bitmap work stays
                    // on IO.
                    withContext(Dispatchers.Main) { brCode.setImageBitmap(bitmap) }
                }
            }

            if (qrCode.visibility == View.VISIBLE && qrCode.drawable == null) {
                val size = getImageSize(qrCode)
                if (size.width + size.height != 0) {
                    val bitmap = serialNo.createQrCode(size.width, size.height)
                    withContext(Dispatchers.Main) { qrCode.setImageBitmap(bitmap) }
                }
            }
        }
    }

    /**
     * 点击二维码按钮
     */
    @SensorsDataInstrumented
    private fun onQrcodeButtonClick(changeQRCode: (Boolean) -> Unit, binding: EraserMainBinding, vm: EraserMainViewModel, view: View) {
        // changeQRCode receives whether the barcode is showing at click time; setQrcode then fills
        // whichever view is visible and still empty.
        changeQRCode(binding.actEraserMainBrCode.visibility == View.VISIBLE)
        vm.viewModelScope.launch {
            vm.setQrcode(binding.actEraserMainBrCode, binding.actEraserMainQrCode)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Draws the codes first, then shows the button and wires its clicks to onQrcodeButtonClick
     * with this view model.
     */
    suspend fun setQrcodeAndChangeBtnVisibility(binding: EraserMainBinding, changeQRCode: (Boolean) -> Unit) {
        with(binding) {
            setQrcode(actEraserMainBrCode, actEraserMainQrCode)
            qrcodeButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    onQrcodeButtonClick(changeQRCode, binding, this@EraserMainViewModel, it)
                }
            }
        }
    }
}
