package com.qualador.phonechecksystem.business.clearprivate

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.content.Intent
import com.qualador.aicleancore.algo.AiCleanManager
import com.qualador.creative.eraser.ChannelType
import com.qualador.creative.eraser.EraserHelper
import com.qualador.creative.eraser.ui.EraserMainActivity
import com.qualador.phonechecksystem.config.ChannelConfig
import com.qualador.aicleancore.util.PermissionUtils
import com.qualador.inspectioncore.entity.PrivateEraseEntity
import com.qualador.inspectioncore.entity.PrivateSubmitBody
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BasePresenter
import com.qualador.phonechecksystem.base.BaseView
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.util.AppLogger.LogUtils
import n.a.a.b

/**
 * Runs the privacy clear on the clean engine (AiCleanManager): it overwrites the free storage, then
 * reports the outcome to the ClearView. productStatus of the submit body follows the result screen's
 * codes: 2 when the overwrite finished, 1 when it ended in the engine's error stage (the user must
 * finish with a manual factory reset).
 */
class CleaningPresenter : BasePresenter<BaseView>(), ClearPresenter {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var submitBody = PrivateSubmitBody()
    private var manager: AiCleanManager? = null
    private var stopped = false
    private var finished = false

    private var clearView: java.lang.ref.WeakReference<ClearView>? = null

    private val view: ClearView?
        get() = clearView?.get()

    private val listener = object : AiCleanManager.IAiCleanManagerListener {
        override fun onStageChanged(previousStage: Int, currentStage: Int) {
            LogUtils.log("clean stage ${AiCleanManager.getStageName(previousStage)} -> ${AiCleanManager.getStageName(currentStage)}")
            when (currentStage) {
                AiCleanManager.DONE_STAGE -> mainHandler.post { finish(2) }
                AiCleanManager.ERROR_STAGE -> mainHandler.post { finish(1) }
            }
        }

        override fun onStageProgress(currentStage: Int, totalTimes: Long, costTimes: Long) {
            // The engine reports (files written, files to write).
            val done = totalTimes
            val total = costTimes
            if (total <= 0) return
            val elapsed = System.currentTimeMillis() - (manager?.startWipeTime?.takeIf { it > 0 } ?: startTime)
            val leftTime = if (done > 0) elapsed * (total - done) / done else 0L
            val fraction = done.toFloat() / total.toFloat()
            mainHandler.post { if (!finished) view?.onCleanProgress(leftTime, fraction) }
        }

        override fun onError(error: Int) {
            mainHandler.post { view?.onClearFailed(error) }
        }
    }

    private var startTime = System.currentTimeMillis()

    override fun setSubmitBody(body: PrivateSubmitBody) {
        submitBody = body
    }

    /**
     * Refused, with the missing permission as the reason, when the app may not write the storage it
     * has to overwrite.
     */
    override fun onStart() {
        val context = CheckerManager.context
        // Channels the eraser serves (operations centre, regions, after-sales: ChannelType) clear
        // through the eraser, with the operator of this clear; the others run the engine here.
        if (EraserHelper.channelOf(ChannelConfig.getChannelName()) != ChannelType.unknow) {
            view?.getConetxt()?.let { activity ->
                activity.startActivity(Intent(activity, EraserMainActivity::class.java)
                    .putExtra(EraserMainActivity.EXTRA_OPERATOR_NO, submitBody.operatorId.takeIf { it > 0 }?.toString()))
                activity.finish()
                return
            }
        }
        if (!PermissionUtils.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stopped = true
            view?.onClearError(ERROR_NO_PERMISSION,
                context.getString(R.string.clear_no_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return
        }
        stopped = false
        finished = false
        startTime = System.currentTimeMillis()
        submitBody.eraseStartTime = b(startTime).a(TIME_PATTERN)
        view?.onStartClean()
        val cleanManager = AiCleanManager.getInstance(context)
        manager = cleanManager
        cleanManager.addStageChangeListener(listener)
        cleanManager.startCleanWork()
    }

    override fun onStop() {
        manager?.removeStageChangeListener(listener)
        manager = null
        AiCleanManager.release()
    }

    /** Pauses the overwrite; restartClean continues it where it stopped. */
    override fun stopClean() {
        stopped = true
        manager?.pauseCleanWork()
    }

    /** Continues a paused overwrite, or starts a new one when none is running. */
    override fun restartClean() {
        val current = manager
        if (current != null && current.isPaused) {
            stopped = false
            current.resumeCleanWork()
        } else {
            onStop()
            onStart()
        }
    }

    override fun isCleanStopped(): Boolean = stopped

    override fun attachView(view: BaseView) {
        super.attachView(view)
        clearView = (view as? ClearView)?.let { java.lang.ref.WeakReference(it) }
    }

    private fun finish(productStatus: Int) {
        if (finished) return
        finished = true
        manager?.removeStageChangeListener(listener)
        submitBody.productStatus = productStatus
        submitBody.eraseEndTime = b.e().a(TIME_PATTERN)
        val entity = PrivateEraseEntity().apply {
            imei = submitBody.imei
            productId = submitBody.productId
            setProductStatus(productStatus)
            eraseType = submitBody.eraseType
            eraseStartTime = submitBody.eraseStartTime
            eraseEndTime = submitBody.eraseEndTime
        }
        val v = view ?: return
        v.onCleanDone()
        v.onClearSucceed(entity)
        if (productStatus == 1) {
            v.onNeedResetFactory()
        }
    }

    companion object {
        const val ERROR_NO_PERMISSION = 403
        private const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
