/*
 * Holds its view only through a weak reference set by attachView, which must run before
 * mViewReference is read.
 */
package com.qualador.phonechecksystem.base

import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseView> {

    lateinit var mViewReference: WeakReference<V>

    open fun attachView(view: BaseView) {
        @Suppress("UNCHECKED_CAST")
        mViewReference = WeakReference<V>(view as V)
    }

}
