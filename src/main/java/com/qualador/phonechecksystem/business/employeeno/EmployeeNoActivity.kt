/*
 * Lets an operator identify themselves before an inspection, either by scanning a barcode with the
 * camera or by typing into a text field, and then calls the back end and opens the next screen. By
 * default the value is encrypted and looked up on the server. A found record stores the employee
 * number and simple id, then either opens the main page in self-check mode (after screen-capture
 * permission, finished in onActivityResult) or creates a test report and opens ReportActivity.
 * When the launching intent sets INPUT_TELEPHONE, the value must be a valid phone number, and a
 * report is created before ImeiReportActivity opens. Scanned and typed input share the same submit
 * methods.
 */
package com.qualador.phonechecksystem.business.employeeno

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AppLog
import app.core.DeviceInfo
import app.core.JsonConverter
import com.google.zxing.ResultPoint
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.schedulers.Schedulers
import app.core.Single
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.qrcode.ImeiReportActivity
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.TestReport
import com.qualador.phonechecksystem.service.TestReportEntity
import com.qualador.phonechecksystem.service.utils.ApiUtils
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.util.DialogHelper
import com.qualador.phonechecksystem.util.RecorderPermissionHelper
import com.qualador.phonechecksystem.util.ScreenCapturer
import com.qualador.phonechecksystem.util.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.orhanobut.dialogplus.DialogPlus
import java.net.HttpURLConnection

/**
 * Registered with ARouter under this path so other screens can open it by route; it also
 * implements the scanner's torch listener, but both torch callbacks are empty.
 */
@Route(path = "/home/employee-no")
class EmployeeNoActivity : BaseActivity(), DecoratedBarcodeView.TorchListener {

    private var statusView: TextView? = null
    private var autoScanLayout: FrameLayout? = null
    private var manualInputLayout: LinearLayout? = null
    private var changeManualInputView: TextView? = null
    private var barcodeView: DecoratedBarcodeView? = null
    private var flashButton: ImageButton? = null
    private var loadingDialog: DialogPlus? = null
    private var inputMethodManager: InputMethodManager? = null
    // 员工编号输入框
    private var employeeNoInput: EditText? = null
    private var captureManager: com.google.zxing.client.android.BeepManager? = null
    /**
     * Last text handled by the scan callback; a repeat of the same text is ignored, so a barcode
     * left in view under continuous decoding is submitted only once.
     */
    private var scannedText = ""
    /**
     * Read once from the intent in initData; it selects the phone path or the employee-number path
     * in both submitInput and the scan callback, and changes the labels and hint.
     */
    private var inputTelephone = false
    /**
     * Created in initData; the employee-number path writes the entered value into it before the
     * lookup, so it must exist before any submission.
     */
    private var testReport: TestReportEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 员工编号页面
        setContentView(R.layout.activity_employee_no)
        setColorNoTranslucent(0)
        // Order matters: setClickListeners and initData dereference view fields that only initView
        // assigns.
        initView()
        setClickListeners()
        initData()
    }


    /**
     * Phone path: stores the phone in DeviceInfo before the request, then posts a report built
     * from createInspectionModel(null), retrying with the delay policy from RxUtils. The request
     * runs on the io scheduler and its result is handled on the main thread. scanCode only decides
     * whether to beep.
     */
    private fun submitTestReport(scanCode: Boolean, phone: String) {
        DeviceInfo.setPhone(phone)
        //创建检测任务
        MyRetrofit.newInstance().createBackEndSep().createTestReport(TestReport.createInspectionModel(null))
                .retryWhen(RxUtils.retryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingDialog!!.show() }
                .doFinally { loadingDialog!!.dismiss() }
                .subscribe({
                    // Only a non-null response with code 200 counts as success; otherwise the code
                    // and message are toasted (each prints as null if missing) and the page stays
                    // open for another try.
                    if (it != null && HttpURLConnection.HTTP_OK == it.code) {
                        //接口通信成功，并且返回的code为正确的状态码200

                        if (scanCode) {
                            captureManager!!.playBeepSoundAndVibrate()
                        }
                        val intent = Intent(this@EmployeeNoActivity, ImeiReportActivity::class.java)
                        startActivity(intent)
                        // Finishing removes this page from the back stack, so leaving the report
                        // screen does not return here.
                        finish()
                        hideKeyboard()
                    } else {
                        //接口通信成功，但是返回的code为报错的信息
                        ToastUtil.showNormalToast("code:${it?.code},message:${it?.resultMessage}")
                    }
                }, {
                    //接口通信失败
                    loadingDialog?.dismiss()
                    // Reached when the request still fails after the retry policy gives up.
                    ToastUtil.showThrowable(it)
                })

    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // The InputMethodManager is fetched lazily and cached in the field shared with
        // showKeyboard.
        if (inputMethodManager == null) {
            inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        inputMethodManager!!.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This handles the screen-capture request from submitSimpleCode. If the user declines,
        // or data is null, the loading dialog is dismissed and the page stays open.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            //申请截屏权限成功
            ScreenCapturer.ScreenCapturerHolder.instance.setupProjection(this.applicationContext, resultCode, data)
            // Same navigation as the self-check branch of submitSimpleCode when a projection
            // already exists.
            ARouter.getInstance().build("/home/main").withBoolean("has_index", false).navigation()
            finish()
        } else if (requestCode == 111) {
            loadingDialog?.dismiss()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Assumes initView has assigned barcodeView; a null view would throw here.
        barcodeView!!.destroyDrawingCache()

    }
    /**
     * Wires the back, flash, switch-to-manual, switch-to-scan and commit buttons;
     * changeManualInputView is read from the field, so initView must have run first.
     */
    private fun setClickListeners() {
        findViewById<View>(R.id.back_button_id).setOnClickListener {
            exitPage()

        }

        findViewById<View>(R.id.img_btn_flash).setOnClickListener {
            toggleFlash()

        }

        changeManualInputView!!.setOnClickListener {
            showManualInput()

        }

        findViewById<View>(R.id.tv_change_auto_scan).setOnClickListener {
            showAutoScan()

        }
        findViewById<View>(R.id.commit).setOnClickListener {
            submitInput()

        }
    }

    /**
     * 点击提交按钮
     */
    private fun submitInput() {

        // The same field holds a phone number or an employee number depending on inputTelephone;
        // the text is not trimmed.
        val employeeNo = employeeNoInput!!.text.toString()

        if (inputTelephone) {
            //输入手机号
            if (isValidPhone(employeeNo)) {
                submitTestReport(false, employeeNo)
            } else {
                ToastUtil.showNormalToast(getString(R.string.telephone_not_illegal))
            }
        } else {


            // Only emptiness is checked; any non-empty text, including spaces, goes to the server
            // lookup.
            if (TextUtils.isEmpty(employeeNo)) {
                ToastUtil.showNormalToast(getString(R.string.please_input_employee_num))
            } else {
                testReport!!.employeeNo = employeeNo
                submitSimpleCode(false, employeeNo)
            }
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1: "12345678901" passes, while "1234567890" (10
     * digits) and "22345678901" fail; empty input returns false without running the regex.
     */
    private fun isValidPhone(phone: String): Boolean {
        return if (TextUtils.isEmpty(phone)) {
            false
        } else {
            val p = Regex("^1\\d{10}$")
            val m = p.matches(phone)
            m
        }
    }

    /**
     * 上传编号
     */
    private fun submitSimpleCode(scanCode: Boolean, employeeNo: String) {
        // The try covers only exceptions thrown while building the chain, such as from encryption;
        // failures inside the stream go to the subscribe error handler instead.
        try {
            //加密员工编号
            val mobileCode = ApiUtils.encrypt128(employeeNo, "REPLACE_ME_KEY16")
            // The server receives the encrypted code, not the raw employee number.
            MyRetrofit.newInstance().createBackEndSep().getSimple(mobileCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        loadingDialog!!.show()
                    }
                    .doFinally {
                        loadingDialog!!.dismiss()
                    }
                    .flatMap {
                        //接口通信成功，检查返回的数据
                        it.component2()?.let { data ->
                            Log.i("saveReport getId", "" + data.id)
                            // Reached only when the lookup response's second component is
                            // non-null; otherwise the elvis fallback fails the chain with
                            // ApiException(-1) and the simple_code_not_right text, which the error
                            // handler toasts.
                            AppConfig.saveEmployeeNo(employeeNo)
                            DeviceInfo.setSimpleId(data.id)
                            // In self-check mode no report is created here; the flow ends in
                            // navigation to the main page instead of ReportActivity.
                            if (TestInitializer.isSelfCheckMode()) {
                                //如果是自检模式
                                //屏幕权限
                                RecorderPermissionHelper.stopDetect(true)
                                // A projection already held skips the permission prompt and goes
                                // straight to the main page.
                                if (!ScreenCapturer.ScreenCapturerHolder.instance.hasProjection()) {
                                    // MediaProjection exists from API 21; older devices go to the
                                    // main page without a projection.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        //请求截图
                                        val mediaProjectionManager = this.application.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                                        try {
                                            val intent = mediaProjectionManager.createScreenCaptureIntent()
                                            // Request code 111 must match the check in
                                            // onActivityResult. That is where the granted
                                            // projection is stored and the main page opened. If
                                            // the intent cannot be started, a warning is logged,
                                            // the loading dialog is dismissed and the page stays
                                            // open.
                                            startActivityForResult(intent, 111)
                                        } catch (e: Exception) {
                                            AppLog.logWarnValue(e, "screen capture fail")
                                            loadingDialog?.dismiss()
                                        }
                                    } else {
                                        ARouter.getInstance().build("/home/main").withBoolean("has_index", false).navigation()
                                        finish()
                                    }
                                } else {
                                    ARouter.getInstance().build("/home/main").withBoolean("has_index", false).navigation()
                                    finish()
                                }
                                // Runs in every self-check branch, after the permission request or
                                // navigation has been started.
                                hideKeyboard()
                                // Single.never emits neither success nor error, so the later
                                // flatMap and subscribe never run for this branch and doFinally
                                // does not dismiss the dialog; onActivityResult dismisses it if
                                // permission is refused.
                                Single.never()
                            } else {
                                //如果不是自检模式，直接返回任务id
                                AppLog.logInfo("EmployeeNoActivity createInspectionModel", JsonConverter.toJson(TestReport.createInspectionModel(employeeNo)))
                                // Creates the report with the employee number set, on the io
                                // scheduler, retrying with the RxUtils delay policy.
                                MyRetrofit.newInstance().createBackEndSep().createTestReport(TestReport.createInspectionModel(employeeNo))
                                        .subscribeOn(Schedulers.io())
                                        .retryWhen(RxUtils.retryWithDelay())
                            }
                        } ?: Single.error(ApiException(-1, getString(R.string.simple_code_not_right)))
                    }
                    .flatMap {
                        //判断返回码是否正常，对应原来的AckedCode的code参数
                        //同原先的qrcode接口一样的判断逻辑
                        if (it != null && 200 == it.code) {
                            // Example: code 200 passes its data on; code 500 with a null
                            // resultMessage becomes an ApiException whose text ends in a single
                            // space.
                            Single.just(it.data)
                        } else {
                            Single.error(ApiException(-1, getString(R.string.submit_test_report_error) + " " + (it?.resultMessage
                                    ?: "")))
                        }
                    }
                    .subscribe({
                        //通信成功，并且需要的数据都拿到了
                        it?.let { response ->
                            if (scanCode) {
                                // The beep and vibration mark only scanned submissions, never
                                // typed ones.
                                captureManager!!.playBeepSoundAndVibrate()
                            }
                            // The first component of the report data is passed as the uuid extra
                            // together with the employee number.
                            val uuid = response.component1()
                            val intent = Intent(this@EmployeeNoActivity, ReportActivity::class.java)
                            intent.putExtra("employee", employeeNo)
                            intent.putExtra("uuid", uuid)
                            startActivity(intent)
                            hideKeyboard()
                            finish()
                        }
                    }, {
                        //通信中断
                        loadingDialog?.dismiss()
                        // Dismissal is repeated here alongside doFinally; a second dismiss of the
                        // dialog is harmless in this flow.
                        ToastUtil.showThrowable(it)
                    })
        } catch (e: Exception) {
            // An exception with a null message is swallowed without any log entry.
            e.message?.apply {
                Log.e("error", this)
            }
        }

    }

    private fun initData() {
        if (null != intent) {
            // A missing extra leaves the default, the employee-number mode.
            inputTelephone = intent.getBooleanExtra("INPUT_TELEPHONE", false)
        }
        // Phone mode relabels the switch link and status text; the input hint is changed later, in
        // showManualInput.
        if (inputTelephone) {
            changeManualInputView!!.text = getString(R.string.input_phone_number)
            statusView!!.text = getString(R.string.qrcode_scan)
        }
        testReport = TestReport.createTestReport(true)
    }

    private fun initView() {
        flashButton = findViewById(R.id.img_btn_flash)
        barcodeView = findViewById(R.id.zxing_barcode_scanner)
        autoScanLayout = findViewById(R.id.fl_auto)
        manualInputLayout = findViewById(R.id.ll_manual_input)
        employeeNoInput = findViewById(R.id.edit_input_employee_no)
        changeManualInputView = findViewById(R.id.tv_change_manual_input)
        statusView = findViewById(R.id.zxing_status_view)
        // Continuous decoding calls the callback for each decoded frame, which is why scannedText
        // filters repeats.
        barcodeView?.decodeContinuous(barcodeCallback)
        loadingDialog = DialogHelper.createLoadingDialog(this, getString(R.string.loading)).dialog
        // Used only to beep and vibrate after a successful scanned submission.
        captureManager = com.google.zxing.client.android.BeepManager(this)
    }

    private fun showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // SHOW_FORCED asks for the keyboard even though the focus change was not made by the user.
        inputMethodManager!!.showSoftInput(employeeNoInput, InputMethodManager.SHOW_FORCED)
    }

    private fun showAutoScan() {
        employeeNoInput!!.requestFocus()
        hideKeyboard()
        // showAutoScan and showManualInput swap the two layouts, so exactly one of them is visible
        // after either call.
        manualInputLayout!!.visibility = View.GONE
        autoScanLayout!!.visibility = View.VISIBLE
    }

    public override fun onPause() {
        super.onPause()
        // The camera preview is paused and resumed with the activity so the camera is released
        // while the page is in the background.
        barcodeView!!.pause()
    }

    public override fun onResume() {
        super.onResume()
        barcodeView!!.resume()
    }

    fun exitPage() {
        finish()
    }

    override fun onTorchOn() {

    }

    fun toggleFlash() {
        // The button's tag holds the torch state; any tag other than the string flashOff,
        // including an unset null tag, takes the turn-off branch.
        if ("flashOff" == flashButton!!.tag) {
            barcodeView!!.setTorchOn()
            flashButton!!.setImageResource(R.drawable.icon_flash)
            flashButton!!.tag = "flashOn"
        } else {
            barcodeView!!.setTorchOff()
            flashButton!!.setImageResource(R.drawable.icon_unflash)
            flashButton!!.tag = "flashOff"
        }
    }

    fun showManualInput() {
        manualInputLayout!!.visibility = View.VISIBLE
        autoScanLayout!!.visibility = View.GONE
        employeeNoInput!!.requestFocus()
        showKeyboard()
        if (inputTelephone) {
            employeeNoInput!!.hint = getString(R.string.please_input_phone_number)
        }
    }

    override fun onTorchOff() {
    }

    private val barcodeCallback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Null text and a repeat of the previous scan are both ignored.
            if (null != result.text && result.text != scannedText) {
                scannedText = result.text
                if (inputTelephone) {
                    if (isValidPhone(scannedText)) {
                        submitTestReport(true, scannedText)
                    } else {
                        ToastUtil.showNormalToast(getString(R.string.telephone_not_illegal))
                    }
                } else {
                    // Mirrors the employee-number branch of submitInput, except that no emptiness
                    // check is made and scanCode is true.
                    testReport!!.employeeNo = scannedText
                    submitSimpleCode(true, scannedText)

                }
            }
        }

        // Candidate result points are not used.
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {

        }
    }
}
