package com.qualador.phonechecksystem.business.test.ui

import com.qualador.phonechecksystem.base.BasePresenter
import com.qualador.phonechecksystem.base.BaseView

/**
 * The presenter of a v2 test screen (BaseActivityV2): it is attached to the screen, binds the
 * screen's view model to its views and starts the test when the tester begins it.
 */
abstract class BasePresenterV2<VM> : BasePresenter<BaseView>() {
    abstract fun bind(viewModel: VM)

    open fun begin() {}
}
