/*
 * Lets the user enter a device IMEI, or a serial number when `isPad` is true, by typing, pasting
 * or reading it from an image. The image path runs: `onResume` or a button calls `loadImages`,
 * which asks for storage permission and creates an `ImageLoader`. Its results reach
 * `onImagesLoaded`, where Glide decodes the first image and ML Kit recognises its text.
 * `buildOcrText` joins that text and `uploadImageForImei` sends it to the backend, and
 * `handleImeiResponse` fills the field. On submit, tablets save directly, while phones first go
 * through `CheckImeiPresenter` before `onImeiConfirmed` saves. Each input route records its kind
 * in `AppConfig`, and typing stays disabled until the refresh button is pressed.
 */
package com.qualador.phonechecksystem.business.input_imei

import app.core.AppLog
import app.core.ImageLoader
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.bean.ImageFolder
import com.qualador.phonechecksystem.service.bean.ImageItem
import com.qualador.phonechecksystem.service.entity.ImeiInputTypeEnum
import com.qualador.phonechecksystem.service.entity.ImeiModelDataReq
import com.qualador.phonechecksystem.service.entity.ImeiModelResponse
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.util.AsyncRunner
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.DialogHelper
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.widget.SystemPasteListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.yanzhenjie.permission.AndPermission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_imei_input_v2.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/act/v2/inputimei/")
class ImeiInputActivityV2 : BaseActivity(), BaseView, ImageLoader.Callback {

    /**
     * Main-dispatcher scope, so the block launched inside `AsyncRunner.run` can touch views and
     * dialogs on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Assigned in `initPresenter` during `onCreate`, so `submitImei` must not run before that.
     */
    private lateinit var checkImeiPresenter: CheckImeiPresenter
    /**
     * 图片列表中第一张图片的路径
     */
    private var imagePath = ""

    /**
     * 是否平板校验
     */
    private var isPad = false

    /**
     * Null until storage permission is first granted; each new load stops the previous loader, and
     * `onDestroy` stops the last one.
     */
    private var imageLoader: ImageLoader? = null

    /**
     * One recogniser with Chinese options, reused for every image processed in `onImagesLoaded`.
     */
    private val textRecognizer = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())

    /**
     * 输入框文字变化时切换提交按钮透明度和清除按钮的显示
     */
    private val imeiTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The alpha is only visual and the button stays clickable; for text of only spaces it
            // shows 1.0, but `submitImei` trims it to empty and returns.
            if (s.toString().isNotEmpty()) {
                submit_btn.alpha = 1.0f
                clear_all_iv.visibility = View.VISIBLE
            } else {
                submit_btn.alpha = 0.2f
                clear_all_iv.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onError(e: Throwable) {
        toastMsg(e.localizedMessage)
    }

    override fun onImagesLoaded(list: MutableList<ImageFolder>?) {
        // Loader id 0 is torn down once results arrive, and `hideLoading` closes the "获取图片中"
        // dialog opened in `loadImages`.
        supportLoaderManager.destroyLoader(0)
        hideLoading()
        if (list != null && list.isNotEmpty()) {
            // Only the first image of the first folder is used; an empty list or folder ends here
            // with no further change.
            val images: ArrayList<ImageItem>? = list[0].images
            if (images != null && images.isNotEmpty()) {
                imagePath = images[0].path!!
                if (!imagePath.isNullOrBlank()) {
                    AsyncRunner.run {
                        scope.launch {
                            showLoading("加载图片中")
                            val file = File(imagePath)
                            // If the file is missing, the "加载图片中" loading dialog is hidden and the
                            // select button is enabled again.
                            if (file.exists()) {
                                // The refresh button becomes usable only once the image file
                                // exists; pressing it is what re-enables typing.
                                btn_image_refresh.alpha = 1.0f
                                btn_image_refresh.isEnabled = true
                                hideLoading()
                                btn_image_select.isEnabled = true
                                if (imagePath.isNotBlank()) {
                                    Glide.with(this@ImeiInputActivityV2)
                                            .asBitmap()
                                            .load(file.absolutePath)
                                            .into(object : SimpleTarget<Bitmap>() {
                                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                    iv_imei_image_pre.setImageBitmap(resource)
                                                    // Rotation 0 is passed, so the bitmap is read as it
                                                    // was decoded; recognition runs asynchronously and
                                                    // reports to `buildOcrText` or `onOcrFailure`.
                                                    textRecognizer.process(InputImage.fromBitmap(resource, 0))
                                                            .addOnSuccessListener {
                                                                buildOcrText(it)
                                                            }
                                                            .addOnFailureListener {
                                                                onOcrFailure(it)
                                                            }
                                                }
                                            })
                                } else {
                                    ToastUtil.showNormalToast("图片获取失败")
                                }
                            } else {
                                hideLoading()
                                btn_image_select.isEnabled = true
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onEmptyInput() {
        toastMsg(getString(R.string.please_input_imei_toast))
    }

    override fun onImeiConfirmed(imei: String) {
        saveResult(imei)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_imei_input_v2)
        setColorNoTranslucent(Color.WHITE)

        // Read before `initView` because the titles, prompts and step texts all depend on it.
        isPad = DeviceInfoUtils.isCategoryIdSix()

        initPresenter()
        initView()
        // The field starts disabled; `setText` from the clipboard or the OCR response still fills
        // it, because disabling blocks only user interaction.
        disableInput()
        bindListeners()
    }

    override fun onDestroy() {
        imageLoader?.stop()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the preview and OCR repeat each time the
        // screen resumes.
        loadImages()
    }

    private fun bindListeners() {
        img_back.setOnClickListener(::onBackClick)
        imei_et.addTextChangedListener(imeiTextWatcher)
        imei_et.setOnEditorActionListener(::onEditorAction)
        imei_et.setSystemPasteListener(ManualPasteListener())
        clear_all_iv.setOnClickListener(::onClearClick)
        paste_tv.setOnClickListener(::onPasteClick)
        submit_btn.setOnClickListener(::onSubmitClick)
        btn_image_select.setOnClickListener(::onSelectImageClick)
        btn_image_refresh.setOnClickListener(::onRefreshImageClick)
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Returning true consumes every editor action, so the keyboard action key only marks the input
     * as manual and never submits.
     */
    private fun onEditorAction(et_imei: TextView, actionId: Int, event: KeyEvent?): Boolean {
        AppConfig.setImeiInputEventType(ImeiInputTypeEnum.TYPE_MANUAL)
        return true
    }

    private fun onClearClick(v: View) {
        imei_et.setText("")
    }

    private fun onPasteClick(v: View) {
        pasteFromClipboard()
    }

    private fun onSubmitClick(v: View) {
        submitImei()
    }

    private fun onSelectImageClick(v: View) {
        // The button is disabled until onImagesLoaded has checked the image file, which prevents
        // repeated loads.
        btn_image_select.isEnabled = false
        loadImages()
    }

    private fun onRefreshImageClick(v: View) {
        // Re-enables the controls that `disableInput` turned off; the refresh button stays
        // disabled until a later `onImagesLoaded` finds the file again.
        imei_et.isLongClickable = true
        imei_et.isClickable = true
        paste_tv.isEnabled = true
        paste_tv.isClickable = true
        imei_et.isEnabled = true
        imei_et.isFocusable = true
        imei_et.isFocusableInTouchMode = true
        btn_image_refresh.isEnabled = false

        loadImages()
    }

    @SuppressLint("AutoDispose")
    private fun initPresenter() {
        checkImeiPresenter = CheckImeiPresenter()
        checkImeiPresenter.attachView(this)
    }

    /**
     * 从剪贴板获取内容
     */
    @SuppressLint("AutoDispose")
    private fun pasteFromClipboard() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Nothing happens when the clipboard is empty or has no text; only spaces are removed, so
        // "86 1234 5678" becomes "8612345678" with the cursor at 10.
        if (!TextUtils.isEmpty(cmb.text?.toString())) {
            imei_et.setText(cmb.text?.toString()?.replace(" ", ""))
            imei_et.setSelection(cmb.text?.toString()?.replace(" ", "")?.length ?: 0)
            AppConfig.setImeiInputEventType(ImeiInputTypeEnum.TYPE_MANUAL)
        }
    }

    private fun saveResult(imei: String) {
        AppLog.logDebug("ImeiInputActivityV2", "save imei is: $imei")
        if (isPad) {
            AppConfig.saveSn(imei)
        } else {
            AppConfig.saveImei(imei)
        }
        // The result is set before leaving so that the caller receives `RESULT_OK`.
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    private fun loadImages() {
        // If the user denies permission, the dialog's button calls `loadImages` again, so the
        // request repeats until granted or the dialog is left.
        AndPermission.with(this)
                .runtime()
                .permission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .onGranted {
                    imageLoader?.stop()
                    showLoading("获取图片中")
                    // Passing this activity as the callback routes the loaded folders to
                    // `onImagesLoaded`, which hides the "获取图片中" dialog.
                    imageLoader = ImageLoader(WeakReference(this), supportLoaderManager, null, this)
                }
                .onDenied {
                    DialogHelper.createSingleButtonDialog(this, "提示", "选择图片需要存储权限", "确定") { dialog, _ -> loadImages();dialog.dismiss() }
                }
                .start()
    }

    /**
     * 初始化视图
     * 包括界面文字、图片等
     */
    private fun initView() {
        tv_title.text = getString(if (isPad) R.string.serial_no_text else R.string.imei_text)
        prompt_tv.text = getString(if (isPad) R.string.get_sn_function else R.string.get_imei_function)
        prompt_iv.setImageResource(if (isPad) R.drawable.sn_input_bg else R.drawable.imei_input_bg)
        step_one_tv.text = getString(if (isPad) R.string.step_one_sn_content else R.string.step_one_content)
        step_two_tv.text = if (isPad) getString(R.string.step_two_sn_content) else getString(R.string.step_two_content_v2)
        step_three_tv.text = if (isPad) getString(R.string.step_three_sn_content) else getString(R.string.step_three_content_v2)

        if (isPad) {
            step_add_tv.visibility = View.GONE
        }
    }

    @SuppressLint("AutoDispose")
    private fun submitImei() {
        // Trimming means whitespace-only input returns silently here, without the `onEmptyInput`
        // toast.
        val imei = imei_et.text.toString().trim()
        if (TextUtils.isEmpty(imei)) return
        AppLog.logDebug("ImeiInputActivityV2", "isPad:$isPad , mIMEI: $imei")
        if (isPad) {
            // Tablets store the serial number without a server check; phones wait for the
            // presenter, whose confirmation arrives through `onImeiConfirmed`.
            saveResult(imei)
        } else {
            checkImeiPresenter.checkImei(imei)
        }
    }

    /**
     * 禁止一切对输入的操作
     */
    private fun disableInput() {
        imei_et.isLongClickable = false
        imei_et.isClickable = false
        imei_et.isEnabled = false
        paste_tv.isEnabled = false
        paste_tv.isClickable = false
        imei_et.hint = getString(R.string.please_paste_or_input_imei)
        paste_tv.visibility = View.VISIBLE
    }

    private fun uploadImageForImei(content: String?) {
        // An OCR text that is null or blank, including one made only of newlines, shows a toast
        // and sends no request.
        if (content.isNullOrBlank()) {
            ToastUtil.showNormalToast("图片获取文字为空")
            return
        }
        AppLog.logInfoAny("ocr result is $content")
        // The recognised text is posted on the io scheduler and retried with delay by `RxUtils`;
        // `doFinally` hides the "上传解析中" dialog after success, error or disposal.
        MyRetrofit.newInstance().createBackEndSep().getImeiByPicContent(ImeiModelDataReq(content))
                .doOnSubscribe {
                    showUploadLoading()
                }
                .subscribeOn(Schedulers.io())
                .retryWhen(RxUtils.retryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    hideUploadLoading()
                }
                .subscribe({
                    handleImeiResponse(it)
                }, {
                    onFetchImeiError(it)
                })

    }

    private fun showUploadLoading() {
        showLoading("上传解析中......")
    }

    private fun hideUploadLoading() {
        hideLoading()
    }

    private fun handleImeiResponse(it: BaseResponseEntity<ImeiModelResponse>?) {
        // Success needs code 200, non-null data and a non-blank imei; anything else throws with
        // the server's `resultMessage`. That exception reaches the error callback passed in
        // `uploadImageForImei`, and so `onFetchImeiError`.
        if (it?.code == 200 && it.data != null) {
            if (it.data!!.imei.isNullOrBlank()) {
                throw Exception(it.resultMessage)
            }

            // The type is recorded as OCR before `setText`, since the text watcher only changes
            // the button and clear icon.
            AppConfig.setImeiInputEventType(ImeiInputTypeEnum.TYPE_APP_OCR)
            imei_et.setText(it.data!!.imei)
        } else {
            throw Exception(it!!.resultMessage)
        }
    }

    private fun onFetchImeiError(it: Throwable) {
        // Posting to the UI thread lets `showImeiFetchError` hide the dialog and show the toast
        // from any calling thread.
        runOnUiThread {
            showImeiFetchError(it)
        }
    }

    private fun showImeiFetchError(it: Throwable) {
        hideLoading()
        // Falls back to "获取imei失败!" when the exception has no message, for example one built from
        // a null `resultMessage`.
        ToastUtil.showNormalToast(if (it.message.isNullOrBlank()) "获取imei失败!" else it.message!!)
    }

    private fun buildOcrText(text: Text) {
        // Each line is preceded by a newline, so blocks with lines "IMEI" and "8612" give
        // "\nIMEI\n8612" and the backend receives every line separately.
        val recognizedText = StringBuilder().apply {
            for (block in text.textBlocks) {
                for (line in block.lines) {
                    append("\n")
                    append(line.text)
                }
            }
        }
        uploadImageForImei(recognizedText.toString())
    }

    private fun onOcrFailure(it: Exception) {
        // Failures are only printed, so the user sees the preview but gets no message and the
        // field stays unchanged.
        it.printStackTrace()
    }

    /**
     * Attached to the field in `bindListeners`; a paste from the system menu marks the input as
     * manual, as the paste button does.
     */
    private class ManualPasteListener : SystemPasteListener {
        override fun onPaste() {
            AppConfig.setImeiInputEventType(ImeiInputTypeEnum.TYPE_MANUAL)
        }
    }
}
