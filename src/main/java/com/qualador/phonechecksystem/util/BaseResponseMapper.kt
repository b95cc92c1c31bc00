/*
 * Unwraps a response envelope for an RxJava chain. A code of 200 emits the data payload, and any
 * other code fails the stream with an ApiException that carries the code and the result message.
 */
package com.qualador.phonechecksystem.util

import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.exception.ApiException
import rx.Observable
import rx.functions.Func1

class BaseResponseMapper<T> : Func1<BaseResponseEntity<T>, Observable<T>> {

    override fun call(response: BaseResponseEntity<T>): Observable<T> {
        return if (response.code == 200) {
            Observable.just(response.data)
        } else {
            Observable.error(ApiException(response.code, response.resultMessage))
        }
    }
}
