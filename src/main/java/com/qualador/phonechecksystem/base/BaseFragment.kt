/*
 * Base fragment that shows and hides one loading dialog on its host activity's UI thread; both
 * calls do nothing while the fragment has no activity. It also logs its create, activity-created
 * and destroy callbacks.
 */
package com.qualador.phonechecksystem.base

import android.os.Bundle
import com.qualador.phonechecksystem.util.LoadingDialogs
import app.core.AppLog
import com.orhanobut.dialogplus.h
import com.trello.rxlifecycle.components.support.a

abstract class BaseFragment : a(), BaseView, BackPressHandler {

    private var loadingDialog: h? = null

    override fun hideLoading() {
        activity?.runOnUiThread {
            loadingDialog?.i()
        }
    }

    override fun showLoading() {
        activity?.runOnUiThread {

            // runOnUiThread runs at once when already on the UI thread, so the old dialog's i()
            // happens before a new dialog replaces the reference.
            hideLoading()

            loadingDialog = activity?.let { parentActivity ->
                LoadingDialogs.showLoadingDialog(parentActivity)?.apply { y() }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppLog.logDebugAny("onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logDebugAny("onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()

        AppLog.logDebugAny("onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
