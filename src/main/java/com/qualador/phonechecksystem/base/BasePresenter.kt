package com.qualador.phonechecksystem.base

import java.lang.ref.WeakReference

abstract class BasePresenter {

    /**
     * Held weakly so the view is not kept alive. Reading it before attachView throws.
     */
    lateinit var mViewReference: WeakReference<BaseView>

    open fun attachView(view: BaseView) {
        mViewReference = WeakReference<BaseView>(view)
    }

}
