package com.qualador.phonechecksystem.business.input_imei

/**
 * The IMEI input screen as CheckImeiPresenter sees it: the outcomes of checking a typed IMEI.
 */
interface BaseView : com.qualador.phonechecksystem.base.BaseView {

    /** The check failed: the gateway refused the IMEI or could not be reached. */
    fun onError(e: Throwable)

    /** Nothing was typed. */
    fun onEmptyInput()

    /** The gateway accepted the IMEI. */
    fun onImeiConfirmed(imei: String)
}
