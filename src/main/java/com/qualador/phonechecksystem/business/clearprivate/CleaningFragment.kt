/*
 * Drives the private-data cleaning screen as the view side of a ClearPresenter. The presenter is
 * attached at construction. It receives a PrivateSubmitBody filled from the fragment arguments, is
 * started once in onCreateView and is stopped in onDestroy. Presenter callbacks update the
 * progress bar, the remaining-time text and the stop/restart button, or raise a reset prompt whose
 * two dialog actions call back into this fragment. Completion, cancel and the return from settings
 * all end in toResultActivity, which passes operator, IMEI, status, report id and erase times to
 * ClearResultActivity and finishes the host activity.
 */
package com.qualador.phonechecksystem.business.clearprivate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.c
import com.qualador.inspectioncore.entity.PrivateEraseEntity
import com.qualador.inspectioncore.entity.PrivateSubmitBody
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseFragment
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.util.AppLogger.LogUtils
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ToastUtil
import n.a.a.b
import n.a.a.g_2

class CleaningFragment : BaseFragment(), ClearView {

    private lateinit var titleContainer: View
    /**
     * Set after the first onCreateView, so a recreated view on the same instance does not hand
     * over the body or start the presenter again.
     */
    private var inited = false
    private lateinit var backImage: View
    private lateinit var cleanProgress: ProgressBar
    private lateinit var textProgress: TextView
    private lateinit var stopCleanButton: Button
    private lateinit var titleText: TextView
    private var operatorId = 0
    private var imei = ""
    private var entity: PrivateEraseEntity? = null
    /**
     * Starts with the device IMEI; operator and IMEI from the arguments overwrite it in
     * onCreateView before the presenter receives it.
     */
    private var privateSubmitBody: PrivateSubmitBody

    var presenter: ClearPresenter = CleaningPresenter()

    /**
     * Captured at construction and used as the start_time fallback.
     */
    private val startTime = System.currentTimeMillis()

    init {
        presenter.attachView(this)
        privateSubmitBody = PrivateSubmitBody().apply { imei = DeviceInfoUtils.getImei() }
    }

    /**
     * Each unit label is appended only when the value read for it is positive. Skipped units still
     * leave their separating spaces, so the result can begin with a space or contain double
     * spaces.
     */
    private fun toFormatTime(time: Long): String {
        var temp = g_2.a(time)
        val hour = if (temp.c() > 0) "${temp.c()}${getString(R.string.hour)}" else ""
        temp = temp.b(g_2.b(temp.c()))
        val minute = if (temp.d() > 0) "${temp.d()}${getString(R.string.minute)}" else ""
        temp = temp.b(g_2.c(temp.d()))
        val second = if (temp.e() > 0) "${temp.e()}${getString(R.string.second)}" else ""
        return "$hour $minute $second"
    }

    internal fun toResultActivity(entity: PrivateEraseEntity?) {
        LogUtils.log("toResultActivity entity:$entity")
        // With no entity, as on cancel or after the settings screen, the report id is 0.
        val reportId = entity?.reportId ?: 0
        // The activity is started from CheckerManager.context rather than from the activity, which
        // is why FLAG_ACTIVITY_NEW_TASK is added.
        val intent = Intent(CheckerManager.context, ClearResultActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        val bundle = Bundle().apply {
            putInt("OPERATOR_ID", operatorId)
            putString("IMEI", imei)
            putInt("result", privateSubmitBody.productStatus)
            putInt("report_id", reportId)
            // Times recorded in the body win. Otherwise the start falls back to the construction
            // time and the end to b.e(), both in yyyy-MM-dd HH:mm:ss.
            privateSubmitBody.eraseStartTime?.let {
                putString("start_time", it)
            } ?: run {
                putString("start_time", b(startTime).a("yyyy-MM-dd HH:mm:ss"))
            }
            privateSubmitBody.eraseEndTime?.let {
                putString("end_time", it)
            } ?: run {
                putString("end_time", b.e().a("yyyy-MM-dd HH:mm:ss"))
            }
        }
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing the host activity removes the cleaning screen from the back stack.
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.log("onActivityResult:request:" + requestCode + ", result:" + resultCode)
        // 101 is the request code ConfirmResetDialogAction uses for the settings screen; any
        // result code leads to the result screen without a report.
        if (requestCode == 101) {
            toResultActivity(null)
        }
    }

    override fun onCleanDone() {
        textProgress.visibility = View.INVISIBLE
        cleanProgress.visibility = View.INVISIBLE
    }

    override fun onCleanProgress(leftTime: Long, cleanProgress: Float) {
        // Progress can arrive after detach, when getString would throw, so the update is dropped
        // then.
        if (context == null) return
        val text = String.format(getString(R.string.left_time), toFormatTime(leftTime))
        textProgress.text = text
    }

    /**
     * Offers restart and shows the message in place of the time text; the button's enabled state
     * is left as it is.
     */
    override fun onClearError(code: Int?, msg: String?) {
        stopCleanButton.setText(R.string.clear_restart_text)
        textProgress.text = msg
        cleanProgress.visibility = View.INVISIBLE
        LogUtils.logError("onClear Error $code, msg:$msg", "")
    }

    /**
     * Unlike onClearError, shows the code in a toast, resets the time text and re-enables the stop
     * button.
     */
    override fun onClearFailed(code: Int) {
        ToastUtil.show(getString(R.string.clear_error_msg) + code)
        cleanProgress.visibility = View.INVISIBLE
        textProgress.setText(R.string.left_time_default)
        stopCleanButton.isEnabled = true
    }

    override fun onClearSucceed(entity: PrivateEraseEntity) {
        LogUtils.log("onClear Succeed $entity")
        this@CleaningFragment.entity = entity
        // With productStatus 1 the entity is kept but the screen stays; otherwise the result
        // screen opens with its report id.
        if (privateSubmitBody.productStatus == 1) return
        toResultActivity(entity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cleaning_view, container, false)
        titleContainer = view.findViewById(R.id.titleContainer)
        backImage = view.findViewById(R.id.backImage)
        cleanProgress = view.findViewById(R.id.cleanProgress)
        textProgress = view.findViewById(R.id.textProgress)
        stopCleanButton = view.findViewById(R.id.stopCleanButton)
        titleText = view.findViewById(R.id.titleText)
        backImage.setOnClickListener {
            activity?.onBackPressed()
        }
        // The button's label and action follow the presenter's isCleanStopped, not a local flag.
        stopCleanButton.setOnClickListener {
            if (presenter.isCleanStopped()) {
                presenter.restartClean()
                cleanProgress.visibility = View.VISIBLE
                textProgress.setText(R.string.left_time_default)
                stopCleanButton.setText(R.string.clear_stop_text)
            } else {
                presenter.stopClean()
                stopCleanButton.setText(R.string.clear_restart_text)
                cleanProgress.visibility = View.INVISIBLE
            }
        }
        titleText.setText(R.string.clearing_text)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so the operator id becomes 0; a missing
            // IMEI string gives null and keeps the current value.
            operatorId = arguments?.getInt("OPERATOR_ID") ?: operatorId
            imei = arguments?.getString("IMEI") ?: imei
            privateSubmitBody.apply {
                operatorId = this@CleaningFragment.operatorId
                imei = this@CleaningFragment.imei
            }
        }
        if (!inited) {
            // The body must be set before onStart so the presenter starts with operator and IMEI
            // filled in.
            presenter.setSubmitBody(privateSubmitBody)
            presenter.onStart()
        }
        inited = true
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is stopped only when the fragment is destroyed, matching the one-time
        // start guarded by inited.
        presenter.onStop()
    }

    /**
     * Cancel goes to the result screen without a report and confirm opens system settings. Nothing
     * is shown if the fragment is detached.
     */
    override fun onNeedResetFactory() {
        activity?.also { ctx ->
            val dialog = c(ctx).apply {
                this.a(R.string.prompt, null)
                this.a(R.string.no_factory_reset, null, null)
                this.b(R.string.cancel, null, CancelResetDialogAction(this, this@CleaningFragment))
                this.c(R.string.confirm, null, ConfirmResetDialogAction(this@CleaningFragment))
            }
            dialog.show()
        }
    }


    /**
     * A null throwable makes the template append the text null; the host activity then handles
     * back.
     */
    override fun onResetFactoryFail(e: Throwable?) {
        activity?.also { ctx ->
            ToastUtil.show("${ctx.getString(R.string.reset_factory_failed)}${e?.message}")
            ctx.onBackPressed()
        }
    }

    /**
     * Restores the running state on start or restart: both progress views visible, default time
     * text and the stop label.
     */
    override fun onStartClean() {
        textProgress.visibility = View.VISIBLE
        cleanProgress.visibility = View.VISIBLE
        textProgress.setText(R.string.left_time_default)
        stopCleanButton.setText(R.string.clear_stop_text)
    }

    override fun getConetxt(): FragmentActivity? {
        return activity
    }
}
