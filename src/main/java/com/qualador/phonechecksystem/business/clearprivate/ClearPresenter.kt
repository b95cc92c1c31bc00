package com.qualador.phonechecksystem.business.clearprivate

import com.qualador.inspectioncore.entity.PrivateSubmitBody
import com.qualador.phonechecksystem.base.BaseView

/**
 * Drives one privacy clear for a ClearView.
 */
interface ClearPresenter {

    fun attachView(view: BaseView)

    fun setSubmitBody(body: PrivateSubmitBody)

    fun onStart()

    fun onStop()

    fun stopClean()

    fun restartClean()

    fun isCleanStopped(): Boolean
}
