/*
 * Sends a shunt-question answer map to the backend and publishes the outcome through three
 * LiveData fields for the UI to observe. loadingStatus goes true when the request is subscribed
 * and back to false on success, on a backend failure code and on a thrown error.
 */
package com.qualador.phonechecksystem.service

import app.core.ResponseCode
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualador.phonechecksystem.service.model.AnswerFeedBackModel

class ShuntQuestionViewModel: ViewModel() {

    val errorMsg = MutableLiveData<String>()

    val loadingStatus = MutableLiveData<Boolean>(false)

    val feedbackMsg = MutableLiveData<AnswerFeedBackModel>()

    fun submitShuntQuestion(answerReq: HashMap<String, Any>){
        MyRetrofit.newInstance().createBackEndSep()
            .answerShuntQuestion(answerReq)
            .doOnSubscribe {
                loadingStatus.postValue(true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                    // A response can arrive yet carry a non-success code; that goes to errorMsg as
                    // the server's resultMessage, while thrown errors reach the second lambda and
                    // use the exception message.
                    if (ResponseCode.isSuccess(it.code)){
                        loadingStatus.postValue(false)
                        feedbackMsg.postValue(it.data)
                    }else {
                        loadingStatus.postValue(false)
                        errorMsg.postValue(it.resultMessage)
                    }
            },{
                loadingStatus.postValue(false)
                errorMsg.postValue(it.message)
            })
    }
}
