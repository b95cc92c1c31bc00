/*
 * Lets the user type feedback and upload it from a screen whose toolbar has a close icon. onCreate
 * inflates the binding, creates ExceptionReportViewModel with it and wires the listeners. The
 * upload button takes the upload view model from the binding, enqueues the upload and watches its
 * WorkInfo state until the work finishes. The button is enabled only while the field holds at
 * least one character, and leaving with unsent text asks for confirmation first.
 */
package com.qualador.phonechecksystem.business.setting.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.DataBindingUtil
import androidx.work.WorkInfo
import app.core.ActivityExceptionReportBinding
import app.core.ExceptionReportViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.util.ToastUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

class ExceptionReportActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityExceptionReportBinding = DataBindingUtil.setContentView(this, R.layout.activity_exception_report)
        setColorNoTranslucent(Color.WHITE)

        //初始化ToolBar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_ai)
        }

        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.feedback_act)

        // The instance is not kept here; the upload click later reaches the upload view model
        // through binding.getUploadViewModel(), and nothing is enqueued if that returns null.
        ExceptionReportViewModel(this, binding)
        initListener(binding)
    }

    private fun initListener(binding: ActivityExceptionReportBinding) {
        findViewById<MaterialButton>(R.id.upload_btn).setOnClickListener { view ->
            launch {
                // enqueueUpload runs inside a coroutine, and each state it reports is passed to
                // onUploadStateChanged while this activity's lifecycle keeps the observer active.
                val data = binding.getUploadViewModel()?.enqueueUpload()
                data?.observe(this@ExceptionReportActivity) { state ->
                    onUploadStateChanged(state)
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


        binding.feedbackEditText.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    findViewById<MaterialButton>(R.id.upload_btn).isEnabled =
                        s?.length?.let { it >=1 } ?: false
                }
            })
            // Set after the watcher is attached, so afterTextChanged runs once on an empty field
            // and the upload button starts disabled.
            binding.feedbackEditText.setText("")
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // Posted, so the keyboard is requested after the current pass of onCreate and after
            // the focus request above.
            it.post {
                showKeyboard(it)
            }
        }
    }

    private fun onUploadStateChanged(state: WorkInfo.State?) {
        // Enqueued, running and blocked states are ignored. Only a finished state shows a toast,
        // and only success closes the screen, so after a failed or cancelled upload the text stays
        // for another try.
        if (state?.isFinished == true) {
            if (state == WorkInfo.State.SUCCEEDED) {
                ToastUtil.showNormalToast("上传成功")
                finish()
            } else {
                ToastUtil.showNormalToast("上传失败")
            }
        }
    }


    private fun showKeyboard(textInput: TextInputEditText) {
        val imm = textInput.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onBackPressed() {
        findViewById<TextInputEditText>(R.id.feedbackEditText).text.let {
            // An empty or null field leaves at once. Otherwise the dialog's confirm button runs
            // the normal back action, and cancel keeps the screen open.
            if (it.isNullOrEmpty()) super.onBackPressed() else {
                MaterialDialog(this).message(R.string.give_up_edit).negativeButton(R.string.cancel).positiveButton(R.string.confirm){
                    super.onBackPressed()
                }.show()
            }
        }
    }
}
