package com.qualador.phonechecksystem.business.input_imei

import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AppLog
import io.reactivex.schedulers.Schedulers
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.base.BasePresenter
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.utils.RxUtils

/**
 * Checks an IMEI the user typed with the gateway (`check-imei`): the IMEI is confirmed only when the
 * answer is code 200 with data true; any other answer, or a failed request, reaches the view as an error.
 */
class CheckImeiPresenter : BasePresenter<BaseView>() {

    private fun view(): BaseView? = mViewReference.get()

    fun checkImei(imei: String?) {
        val value = imei?.trim().orEmpty()
        if (value.isEmpty()) {
            view()?.onEmptyInput()
            return
        }
        MyRetrofit.newInstance().createBackEndSep().checkImei(value)
            .doOnSubscribe { view()?.showLoading() }
            .subscribeOn(Schedulers.io())
            .retryWhen(RxUtils.retryWithDelay())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view()?.hideLoading()
                if (it.code == 200 && it.data == true) {
                    view()?.onImeiConfirmed(value)
                } else {
                    AppLog.logInfoAny("check imei $value refused: ${it.code} ${it.resultMessage}")
                    view()?.onError(ApiException(it.code, it.resultMessage))
                }
            }, {
                view()?.hideLoading()
                view()?.onError(it)
            })
    }
}
