/*
 * Base for device tests: it keeps the result listener and acts as a coroutine scope backed by
 * MainScope, so launch in subclasses runs on the main thread. The secondary constructor wraps a
 * pass lambda and a fail lambda into a listener, and the report helpers do nothing when the
 * listener is null.
 */
package com.qualador.phonechecksystem.service.test

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

abstract class TestService(@JvmField protected val onTestResultListener: OnTestResultListener?) : CoroutineScope by MainScope() {

    /**
     * 传入回调lambda
     */
    constructor(onPass:() -> Unit,onFail:(errorCode: Int) -> Unit): this(object: OnTestResultListener {
        override fun onTestPass() {
            onPass.invoke()
        }

        override fun onTestFailed(errorCode: Int) {
            onFail.invoke(errorCode)
        }

    })

    /**
     * 开始测试
     */
    abstract fun startTest()

    abstract fun stopTest()

    protected fun onTestFail(errorCode: Int): Unit? = this.onTestResultListener?.onTestFailed(errorCode)

    protected fun onTestPass(): Unit? = this.onTestResultListener?.onTestPass()

    interface OnTestResultListener {
        fun onTestFailed(errorCode: Int)
        fun onTestPass()
    }
}
