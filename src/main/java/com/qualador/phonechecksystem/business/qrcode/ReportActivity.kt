/*
 * Shows the finished inspection report: it reads the report id and several flags from the
 * launching Intent, fills the data-bound layout, and draws the id as a QR code or a barcode once
 * the views have been laid out. onCreate drives everything. It calls initData before anything
 * reads uuid or codeType, saves a ResultHistory row and, when the channel allows it, writes the id
 * to external storage. It then starts a coroutine that first sends analytics events through
 * recordResult and, on channels where Wi-Fi closing is enabled, waits for pending WorkManager jobs
 * before turning Wi-Fi off. The Intent flags also decide screen locking, brightness and the
 * keep-screen-on flag cleared in onPostResume.
 */
package com.qualador.phonechecksystem.business.qrcode

import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.core.DataBindingUtil
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.task.LogUploadTask
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.data.db.entity.ResultHistory
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.ui.IndexActivityV2
import com.qualador.phonechecksystem.ui.report.LastReportActivity
import com.qualador.phonechecksystem.util.BarcodeBitmaps
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.StorageDialogHelper
import com.qualador.phonechecksystem.util.WifiUtils
import com.qualador.phonechecksystem.util.AsyncRunner
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import app.core.ActivityReportBinding
import app.core.AppLog
import app.core.BrightnessUtils
import app.core.ChannelConfig
import app.core.DeviceInfo
import app.core.GsonUtils
import app.core.QrCodeUtils
import app.core.ScreenUtils
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_report.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.x2
import kotlinx.coroutines.b
import kotlinx.coroutines.c
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers the screen with the router under "/home/report". ScreenAutoTracker makes the analytics
 * SDK call getScreenUrl and getTrackProperties for this screen.
 */
@Route(path = "/home/report")
class ReportActivity : BarCodeViewParent(), ScreenAutoTracker {

    /**
     * When this is null or empty, the order_no view is hidden.
     */
    private var orderNo: String? = null
    /**
     * Defaults to false. While false, the storage dialog may be shown. When true, together with
     * needShunt and stayBright, it decides whether to lock the screen or set brightness.
     */
    private var aiTestDone = false
    /**
     * Passed to toColorInt in three places, so it must be a color string that
     * android.graphics.Color can parse, or parsing throws.
     */
    private var shuntColor: String? = null
    private var needShunt: Boolean = false
    /**
     * Makes the log-upload menu item enqueue work at most once per activity instance. It is never
     * reset.
     */
    private var uploadStarted: Boolean = false
    /**
     * Report id taken from the Intent, or "" if the extra is missing. An empty id skips the file
     * write but is still encoded into the codes and saved in history.
     */
    private var uuid: String = ""
    /**
     * Set once in initData and observed in onCreate, which pushes each value into the content
     * binding.
     */
    private val resultData = MutableLiveData<ReportData>()
    /**
     * 0 when the channel uses QR codes, otherwise 1. It sets the ReportData flag and the report
     * container height.
     */
    private var codeType = 0
    private var employee = ""
    /**
     * Defaults to true. When false, onPostResume removes keep-screen-on, and the screen may be
     * locked after an AI test.
     */
    private var stayBright = true
    /**
     * Written by a background task. If the file already exists it is deleted before content.txt is
     * written again.
     */
    private var uuidFile: File? = null

    /**
     * Sends two analytics events one after the other, each inside its own try block, so a failure
     * in the timer event does not stop the CustomDefined event. Exceptions are only logged.
     */
    private suspend fun recordResult(uuid: String) {
        withContext(Dispatchers.c()) {
            // The uuid is serialized to a JSON string and sent as the value of properties_ext, not
            // as a nested object.
            val bundle = JsonObject()
            bundle.addProperty("uuid", uuid)
            try {
                val extProperties = JSONObject()
                extProperties.put("properties_ext", bundle.toString())
                // 使用扩展属性参数
                SensorsDataAPI.sharedInstance().trackTimerEnd("checker_over", extProperties)
            } catch (e: Exception) {
                AppLog.logErrorValue(
                    this,
                    "error is ${e.message}"
                )
            }
            //增加全埋点事件，配置orderNo
            try {
                // Holds the event fields, which are serialized as a string into properties_ext.
                // Note that order_no is filled with the report uuid, not with the orderNo field.
                val bundleAll = JSONObject()
                bundleAll.put("event_type", "click")
                bundleAll.put(
                    "sensors_screen_name",
                    "com.qualador.phonechecksystem.business.qrcode.ReportActivity"
                )
                bundleAll.put("sensors_click_name", "点击生成报告")
                bundleAll.put("order_no_type", "质检App报告")
                bundleAll.put("order_no", uuid)
                // Device ids go in as a JSON array, so a device with two ids yields a two-element
                // array.
                bundleAll.put("imei", JSONArray(DeviceInfoUtils.getDeviceIds()))
                // Answers are added only when they are neither null nor empty.
                if (!TestInitializer.questionAnswers.isNullOrEmpty()) {
                    val distributeAnswer = GsonUtils.toJson(TestInitializer.questionAnswers)
                    bundleAll.put("distribute_question_answer", distributeAnswer)
                    AppLog.logInfoAny("answers  report " + TestInitializer.questionAnswers)
                }
                bundleAll.put("imei_input_type", AppConfig.imeiInputEventType)
                bundleAll.put("channel_name", ChannelConfig.getChannelName())
                // The system version field is added only when both device checks are true.
                if (DeviceInfoUtils.isHuaweiOrHonor() && DeviceInfoUtils.isHarmonyOs()) {
                    //HarmonyOS系统版本
                    bundleAll.put(
                        "harmonyOS_system_version",
                        DeviceInfoUtils.getProductBaseVersion()
                    )
                }
                val properties = JSONObject()
                properties.put("platform", "android")
                properties.put("user_key", "0")
                properties.put("app_name", "phone_check")
                // After tracking, questionAnswers is set to null so the next report does not
                // resend them. If track throws, the reset is skipped and the answers remain.
                properties.put("properties_ext", bundleAll.toString())
                //自定义事件
                SensorsDataAPI.sharedInstance().track("CustomDefined", properties)
                //发送之后重置
                TestInitializer.questionAnswers = null
            } catch (e: Exception) {
                AppLog.logErrorValue(
                    this,
                    "error is ${e.message}"
                )
            }
        }
    }

    /**
     * Must run before resultData is observed and before onCreate reads uuid, orderNo, shuntColor
     * or the flags. For example, an Intent with no extras on a QR channel gives uuid "",
     * stayBright true, and ReportData("", true).
     */
    private fun initData() {
        intent?.run {
            uuid = getStringExtra("uuid") ?: ""
            employee = getStringExtra("employee") ?: ""
            aiTestDone = getBooleanExtra("ai_test_done", false)
            stayBright = getBooleanExtra("stayBright", true)
            shuntColor = getStringExtra("shuntColor")
            orderNo = getStringExtra("order_no")
            // The value is read and discarded.
            getStringExtra("phone_model")
            needShunt = getBooleanExtra("need_shunt", false)
        }
        codeType = if (ChannelConfig.isQrcode()) 0 else 1
        AppLog.logInfoAny("codeType is $codeType isQrcode ${ChannelConfig.isQrcode()}")
        resultData.value = ReportData(uuid, codeType == 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGestures() {
        // A double tap on either code image opens LastReportActivity.
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                startActivity(Intent(this@ReportActivity, LastReportActivity::class.java))
                return super.onDoubleTap(e)
            }
        }
        val gestureDetector = GestureDetector(this, gestureListener)
        // The listener returns the detector's result, so a touch is consumed only when the
        // detector handles it.
        val onTouchListener = View.OnTouchListener { view, motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
        }
        imageQr.setOnTouchListener(onTouchListener)
        imageBar.setOnTouchListener(onTouchListener)
    }

    override fun getScreenUrl(): String? {
        return null
    }

    /**
     * Reports the device ids and uuid inside properties_ext. If building the JSON throws, an empty
     * object is returned instead.
     */
    override fun getTrackProperties(): JSONObject {
        try {
            val dataMap = JSONObject()
            dataMap.put("imei", JSONArray(DeviceInfoUtils.getDeviceIds()))
            dataMap.put("uuid", uuid)
            val properties = JSONObject()
            properties.put("properties_ext", dataMap.toString())
            return properties
        } catch (e: Exception) {
        }
        return JSONObject()
    }

    /**
     * After the default back handling, starts IndexActivityV2 with NEW_TASK and CLEAR_TASK so that
     * it becomes the only activity in a fresh task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val mainIntent = Intent(this, IndexActivityV2::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(mainIntent)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<ActivityReportBinding>(this, R.layout.activity_report)
        binding.setLifecycleOwner(this)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        setColorNoTranslucent(ContextCompat.getColor(baseContext, R.color.aiColorPrimary))
        AppLog.logInfoAny("ReportActivity onCreate")
        toolbarTitle.text = getString(R.string.report_title)
        // A model name is shown only when the stored product id is greater than 0. Otherwise the
        // view is blank.
        deviceModel.text =
            if (AppConfig.getProductId(0) > 0) AppConfig.getProductName(DeviceInfoUtils.getModel()) else ""
        ramInfo.text = "${getString(R.string.ram)}:${DeviceInfoUtils.getRamTotalText()}"
        romInfo.text = "${getString(R.string.capacity)}${DeviceInfoUtils.getRomTotalText()}"
        // Has to come before the observer and the reads of shuntColor, orderNo and uuid below,
        // because all of them depend on the Intent data.
        initData()
        //将resultData的数据放到binding里
        resultData.observe(this) {
            binding.contentReport.setData(it)
        }
        // A shunt color overrides the primary color set above for the status bar, the content and
        // the app bar.
        shuntColor?.let {
            setColorNoTranslucent(it.toColorInt())
            content_report.setBackgroundColor(it.toColorInt())
            appbar.setBackgroundColor(it.toColorInt())
        }
        order_no.visibility = if(orderNo.isNullOrEmpty()) View.GONE else View.VISIBLE
        order_no.text = orderNo ?: ""
        // Writes the file only when uuid is non-empty and isSaveReportNO contains "1". Any null
        // along the chain makes the condition false.
        if (uuid.isNotEmpty() && AppConfig.inspectionVersionInfo?.channelParameters?.isSaveReportNO?.contains(
                "1"
            ) == true
        ) {
            launch {
                AsyncRunner.execute({
                    // On a first run uuidFile is null, so nothing is deleted.
                    if (uuidFile?.exists() == true) {
                        uuidFile?.delete()
                    }
                    val path = Environment.getExternalStorageDirectory().path + "/machineman_assistant"
                    val file = File(path)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    // content.txt is overwritten with the UTF-8 bytes of uuid. Any exception goes
                    // to the second lambda and is only logged.
                    uuidFile = File(path + "/content.txt")
                    val output = FileOutputStream(uuidFile)
                    output.write(uuid.toByteArray(Charsets.UTF_8))
                    output.close()
                    AppLog.logInfoAny("uuid path: ${uuidFile?.absolutePath}")
                }, {
                    AppLog.logInfoAny("uuid path error: ${it.localizedMessage}")
                })
            }

        }
        DeviceInfo.setUuid(uuid)
        DeviceInfo.setReportFinished(true)
        // The storage dialog is considered only when the AI test is not done and isBlockBySIM does
        // not contain "1".
        if (!aiTestDone) {
            if (AppConfig.inspectionVersionInfo?.channelParameters?.isBlockBySIM?.contains("1") != true) {
                StorageDialogHelper.showIfNeeded(this)
            }
        }
        if (employee.isNotEmpty()) {
            // The span colors only the employee name, characters 0 to employee.length, not the
            // appended association text.
            val spanText =
                SpannableStringBuilder().append(employee).append(getString(R.string.scan_code_association))
            spanText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        baseContext,
                        R.color.aiColorPrimary
                    )
                ), 0, employee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvEmployee.text = spanText
            tvEmployee.visibility = View.VISIBLE
        }
        DeviceInfo.setExtraInfo("")
        // Links this uuid to the current session id in ResultHistory, then clears the stored
        // session id.
        CoroutineScope(Dispatchers.b()).launch {
            val sessionId = AppConfig.sessionId
            AppLog.logInfoAny("update ResultHistory $uuid -> $sessionId")
            AppRoomDatabase.getInstance(baseContext).resultHistoryDao()
                .insert(ResultHistory(uuid, sessionId!!, System.currentTimeMillis()))
            AppConfig.clearSessionId()
        }
        setupGestures()
        // On QR channels the container wraps its content. On barcode channels it fills the parent
        // so the vertical barcode has room.
        reportContainer.apply {
            layoutParams = layoutParams.apply {
                height = if (codeType == 0) ViewGroup.LayoutParams.WRAP_CONTENT else
                    ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Posted so that it runs after layout, when imageBar has a real width and height to size
        // the bitmap from.
        reportContainer.post {
            if (imageBar.visibility == View.VISIBLE) {
                // The barcode is capped at half the screen height. For example, with a 2000 px
                // screen and a 1400 px imageBar, maxHeight is min(1000, 1400) = 1000. The barcode
                // is drawn at that size with the view width and then rotated 90 degrees.
                val barHeight = ScreenUtils.getScreenHeight() / 2
                val maxHeight = min(barHeight, imageBar.height)
                AppLog.logInfoAny("image bar height :$maxHeight imagebar height:${imageBar}.height")
                val barCodeBitmap =
                    BarcodeBitmaps.createBarcode(uuid, maxHeight, imageBar.width, false)
                imageBar.maxHeight = imageBar.height
                val bitmap = BarcodeBitmaps.rotateBitmap(barCodeBitmap, 90f)
                imageBar.setImageBitmap(bitmap
                )
            }
            if (imageQr.visibility == View.VISIBLE) {
                val quickMarkBitmap = QrCodeUtils.createQrCode(
                    uuid,
                    resources.getDimensionPixelSize(R.dimen.qr_code_width),
                    resources.getDimensionPixelSize(R.dimen.qr_code_height)
                )
                imageQr.setImageBitmap(quickMarkBitmap)
            }

        }
        // The screen is locked only when there is no shunt, stayBright is false and the AI test is
        // done. lockNow works only if the app is an active device admin.
        if (!needShunt && !stayBright && aiTestDone) {
            //锁屏
            AsyncRunner.submit {
                val dpm =
                    getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
                AppLog.logInfoAny("lock screen")
                dpm.lockNow() //锁屏
            }
        }
        //检测完成后降低亮度
        if (aiTestDone && needShunt) {
            // After an AI test on a shunt run, brightness is set to 1f.
            BrightnessUtils.setBrightness(this, 1f)
        }
        // Awaiting the async call makes the analytics events finish before any Wi-Fi handling
        // starts.
        launch {
            async {
                recordResult(uuid)
            }.await()
            // Leaves Wi-Fi alone when the channel has Wi-Fi closing disabled or
            // supportedMagicMirror is 1.
            if (!ChannelConfig.isCloseWifiEnabled() || AppConfig.supportedMagicMirror == 1) {
                return@launch
            }
            // Collects only the ids of the screen-upload and report tasks that are non-null and
            // non-blank. If both are missing, the code goes straight to closing Wi-Fi.
            val list = arrayListOf<String>()
            val screenUploadTaskId = AppConfig.screenUploadTaskId
            if (screenUploadTaskId?.isBlank() == false) {
                list.add(screenUploadTaskId)
            }
            val reportTaskId = AppConfig.reportTaskId
            if (reportTaskId?.isBlank() == false) {
                list.add(reportTaskId)
            }
            if (list.isNotEmpty()) {
                AppLog.logInfoAny("task id is $list")
                // Merges the WorkInfo LiveData of every id into one mediator. Each finished state
                // (succeeded, failed or cancelled) removes that id from the list, and the
                // suspended call resumes with true when the list is empty. For example, with two
                // ids, the first finish leaves one id and the second resumes the call.
                val result = x2.d(60 * 1000) {
                    val statusLiveData:MediatorLiveData<WorkInfo> = MediatorLiveData()
                    for (id in list) {
                        val liveData = WorkManager.getInstance(applicationContext).getWorkInfoByIdLiveData(
                            UUID.fromString(id)
                        )
                        statusLiveData.addSource(liveData) {
                            statusLiveData.value = it
                        }
                    }
                    suspendCancellableCoroutine<Boolean> {
                        statusLiveData.observe(this@ReportActivity) { worker ->
                            if (worker.state.isFinished) {
                                AppLog.logInfoAny("work id ${worker.id} finished")
                                list.remove(worker.id.toString())
                                if (list.isEmpty()) {
                                    AppLog.logInfoAny("all work finished")
                                    it.resume(true)
                                }
                            }
                        }
                    }
                }
                // Logs whatever value the waiting step returned.
                AppLog.logInfoAny("close wifi start result is $result")
            }
            AppLog.logInfoAny("close wifi")
            // Waits 1.5 s. Then, on API 28 and above, Wi-Fi is closed; below that the network is
            // forgotten instead.
            delay(1500)
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                WifiUtils.closeWifi(this@ReportActivity)
            }else{
                WifiUtils.forgetWifi(this@ReportActivity)
            }
        }
    }

    /**
     * The menu item enqueues one LogUploadTask named with the report uuid, using the request's own
     * id as the unique work name. Later taps return early because of uploadStarted.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("上传日志").setOnMenuItemClickListener {
            if (uploadStarted) {
                return@setOnMenuItemClickListener true
            }
            uploadStarted = true
            val request = LogUploadTask.buildRequest("", 0, "Signal-${uuid}", "Signal-${uuid}")
            WorkManager.getInstance(applicationContext)
                .enqueueUniqueWork(request.id.toString(), ExistingWorkPolicy.REPLACE, request)
            true
        }
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * When stayBright is false, the keep-screen-on flag is cleared on every resume. When it is
     * true, the window flags are left as they are.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (!stayBright) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
