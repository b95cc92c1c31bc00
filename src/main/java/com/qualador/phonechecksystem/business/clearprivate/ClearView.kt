package com.qualador.phonechecksystem.business.clearprivate

import androidx.fragment.app.FragmentActivity
import com.qualador.inspectioncore.entity.PrivateEraseEntity
import com.qualador.phonechecksystem.base.BaseView

/**
 * What the privacy clear shows; CleaningPresenter calls it on the main thread.
 */
interface ClearView : BaseView {

    fun onStartClean()

    /** leftTime in ms, cleanProgress as a 0..1 fraction. */
    fun onCleanProgress(leftTime: Long, cleanProgress: Float)

    fun onCleanDone()

    /** The clean could not run (code null when there is no numeric cause); msg is shown as the reason. */
    fun onClearError(code: Int?, msg: String?)

    /** The overwrite stopped with the engine's error code; the clean can be restarted. */
    fun onClearFailed(code: Int)

    fun onClearSucceed(entity: PrivateEraseEntity)

    fun onNeedResetFactory()

    fun onResetFactoryFail(e: Throwable?)

    fun getConetxt(): FragmentActivity?
}
