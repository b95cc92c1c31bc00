/*
 * Home screen that shows device details and the test item list, and drives a test run through
 * MainViewModel. onCreate sets up the toolbar, list adapter and center button, then observes the
 * view model's progress, item, state, result and loading LiveData, and each observer updates one
 * view. Tapping the center button (or confirming the empty-data dialog) checks the IMEI and calls
 * startTesting, whose Resource results go to handleResult. Finished-test events with codes 101 to
 * 104 open prompts whose buttons answer through confirmTestResult; the 104 prompt hands off with
 * request code 10010, which onActivityResult picks up before confirming the result.
 */
package com.qualador.phonechecksystem.ui

import ah.EmptyDataItem
import ah.HomeItem
import ah.ItemAdapter
import ah.Resource
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.base.DialogHelper
import com.qualador.phonechecksystem.business.test.SimSignalService
import com.qualador.phonechecksystem.business.test.TestCoordinator
import com.qualador.phonechecksystem.business.test.ai.task.TaskHandler
import com.qualador.phonechecksystem.config.VersionConfig
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.ui.MainViewModel.State
import com.qualador.phonechecksystem.ui.report.LastReportActivity
import com.qualador.phonechecksystem.util.DeviceInfo
import com.qualador.phonechecksystem.util.ImeiValidator
import com.qualador.phonechecksystem.util.Prefs
import com.qualador.phonechecksystem.util.ResultDispatcher
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.widget.SlowFlingRecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.MaterialToolbar
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Route(path = "/home/main_new")
class MainActivityV3 : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access decides the instance; here
     * every access comes from lifecycle callbacks, click handlers and observers of this activity.
     */
    private val viewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_v3)
        findViewById<MaterialToolbar>(R.id.toolbarMain).apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        showHomeButton()

        // Loading is requested before the device-info observer is attached; LiveData still
        // delivers the latest value once the observer is active, so the order does not lose an
        // update.
        viewModel.loadData()
        viewModel.deviceInfoLive.observe(this) { updateDeviceInfo(it) }

        TestCoordinator.bind(this)
        updateTitle()
        // Empty-data rows always open the restart dialog, even when not clickable; other rows
        // reach the view model only when isClickable is true.
        val adapter = ItemAdapter {
            if (it is EmptyDataItem) {
                showEmptyDataDialog()
            } else if (it.isClickable) {
                viewModel.onItemClick(it)
            }
        }
        findViewById<SlowFlingRecyclerView>(R.id.homeRecyclerView).apply {
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(this@MainActivityV3)
            // Nested scrolling is turned off, so the list does not pass its scroll to a parent
            // that supports nested scrolling.
            isNestedScrollingEnabled = false
        }
        findViewById<TextView>(R.id.btnCenter).setOnClickListener {
            onCenterButtonClick(it)
        }
        observeState(adapter)

        showMiuiPermissionTip()
    }


    private fun updateDeviceInfo(info: DeviceDetail) {
        findViewById<TextView>(R.id.tvDeviceInfo).text = "${info.brand} ${info.model} | ${info.storage}"
    }

    /**
     * Hides the loading indicator before any branch, so every result, success or error, ends the
     * spinner. IOException-family errors get a blocking dialog, other exceptions a toast. Errors
     * without an exception build their text from code and message: code 500 with message "busy"
     * gives "500 busy", while code 0 shows the message alone.
     */
    private fun handleResult(it: Resource<String>) {
        hideLoading()
        if (it is Resource.Error) {
            if (it?.exception != null) {
                if (it.exception is IOException) {
                    DialogHelper.showMessageDialog(
                        this,
                        "网络通信异常，请打开质检助手APP 保持盒子连接正常后点击重试",
                        cancelText = getString(R.string.i_know)
                    )
                } else if (it.exception is UnknownHostException || it.exception is ConnectException || it.exception is TimeoutException) {
                    DialogHelper.showMessageDialog(
                        this,
                        "网络通信异常，请打开质检助手APP 保持盒子连接正常后点击重试",
                        cancelText = getString(R.string.i_know)
                    )
                } else {
                    ToastUtil.showError(it.exception)
                }
            } else {
                val errMessage = if (it.code > 0 && !it.message.isNullOrEmpty()) {
                    "${it.code} ${it.message}"
                } else {
                    it.message
                }
                ToastUtil.show(errMessage)
            }
        }
        // On success, only the "jdx" channel acts here, passing the non-empty result string as the
        // "data" extra to the manual-inspection route; other channels do nothing in this method.
        if (it is Resource.Success) {
            //手检channel  生成报告不跳转报告页面
            if ("jdx" == VersionConfig.getChannel()) {
                if (it.data.isNotEmpty()) {
                    ARouter
                        .getInstance()
                        .build("/home/manual-inspection")
                        .withString("data", it.data)
                        .navigation()
                }
                return
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#2C3251")
    }

    private fun showEmptyDataDialog() {
        // Confirming resets the view model, restarts the tests and scrolls to the top. It then
        // starts testing again about 200 ms later through two chained 100 ms posts on
        // TaskHandler's handler.
        MaterialDialog(this).show {
            message(R.string.empty_data)
            positiveButton(R.string.confirm) {
                viewModel.release()
                viewModel.restartTests()
                this@MainActivityV3.findViewById<SlowFlingRecyclerView>(R.id.homeRecyclerView)?.scrollToPosition(0)
                TaskHandler.handler().postDelayed({
                    TaskHandler.handler().postDelayed({
                        onClickCenterButton()
                    }, 100)
                }, 100)
                dismiss()
            }
            negativeButton(R.string.cancel)
        }
    }

    /**
     * Items are added without IDs, so each one carries its own click listener; those listeners
     * return true, marking the click as handled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.sys_message).apply {
            setIcon(R.drawable.ic_device_info)
            setOnMenuItemClickListener { this@MainActivityV3.onInfoMenuClick(it) }
        }
        menu.add(R.string.setting).apply {
            setIcon(R.drawable.ic_sys_setting)
            setOnMenuItemClickListener { this@MainActivityV3.onSettingMenuClick(it) }
        }
        // The last-report entry appears only when AppConfig allows it at the time the menu is
        // built.
        if (AppConfig.showLastReport()) {
            menu.add(R.string.last_report).apply {
                setIcon(R.drawable.ic_last_report_menu)
                setOnMenuItemClickListener { this@MainActivityV3.onLastReportMenuClick(it) }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 100 are forwarded only when they are RESULT_OK and carry an
        // Intent.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ResultDispatcher.get().dispatch(applicationContext, resultCode, data)
        }
        // Request code 10010 is the one the 104 prompt passes on. The result code is not checked:
        // if a finished-test event is still held, after 200 ms the SIM signal service is started
        // and the event is confirmed with true.
        if (requestCode == 10010) {
            // MIUI 设置
            viewModel.resultLive.value?.let { event ->
                launch {
                    delay(200)
                    startService(Intent(this@MainActivityV3, SimSignalService::class.java))
                    viewModel.confirmTestResult(event, true)
                }
            }
        }
    }

    private fun onInfoMenuClick(item: MenuItem?): Boolean {
        ARouter.getInstance().build("/act/info").navigation()
        return true
    }

    private fun onSettingMenuClick(item: MenuItem?): Boolean {
        ARouter.getInstance().build("/act/setting").navigation()
        return true
    }

    private fun onLastReportMenuClick(item: MenuItem?): Boolean {
        startActivity(Intent(this, LastReportActivity::class.java))
        return true
    }

    private fun onCenterButtonClick(view: View) {
        onClickCenterButton()
    }

    /**
     * Outside the "jdx" channel, testing starts only when the IMEI is non-empty and passes the
     * validator after trimming; otherwise the IMEI input route opens. The "jdx" channel skips this
     * check. Each start observes the LiveData that startTesting returns with the shared
     * resultObserver.
     */
    private fun onClickCenterButton() {
        launch {
            if (VersionConfig.getChannel() != "jdx" &&
                (DeviceInfo.getImei().isEmpty() ||
                        !ImeiValidator.validator.isValid(DeviceInfo.getImei().trim()))
            ) {
                // Either way the IMEI input page (ImeiInputActivityV2) opens.
                ARouter.getInstance().build(
                    if (VersionConfig.getFlag("IMEI_AUTO_DETECT")
                        && !DeviceInfo.hasImei()
                    ) "/act/v2/inputimei/" else "/act/v2/inputimei/"
                ).navigation()
            } else {
                viewModel.startTesting(false, false).observe(this@MainActivityV3, resultObserver)
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    private fun observeState(adapter: ItemAdapter) {
        viewModel.progressLive.observe(this) {
            updateProgress(it)
        }
        viewModel.itemsLive.observe(this) {
            updateList(adapter, it)
        }
        viewModel.stateLive.observe(this) {
            updateCenterButtonText(it)
        }
        viewModel.resultLive.observe(this) {
            showTestResultDialog(it)
        }
        viewModel.loadingLive.observe(this) {
            handleLoadingState(it)
        }
    }

    /**
     * Turns a done/total pair into a whole percentage: 3 of 8 gives 3 / 8.0f * 100 = 37.5,
     * truncated to 37. A total of 0 makes the float division NaN or Infinity, which toInt turns
     * into 0 or Int.MAX_VALUE.
     */
    private fun updateProgress(progress: Pair<Number, Number>) {
        val p = (progress.first.toInt() / progress.second.toFloat() * 100).toInt()
        findViewById<TextView>(R.id.tvProgress).text = p.toString()
    }

    private fun updateList(adapter: ItemAdapter, items: List<HomeItem>) {
        adapter.submitList(items)
    }

    /**
     * The when is used as an expression, so it must cover null and every State value; adding a
     * State constant requires a new branch here. The DONE label depends on the channel.
     */
    private fun updateCenterButtonText(state: State?) {
        findViewById<TextView>(R.id.btnCenter).text = when (state) {
            null, State.START -> getString(R.string.start_test)
            State.PAUSE -> getString(R.string.restart_test)
            State.TESTING, State.TESTING_AUTO -> getString(R.string.stop_test_n)
            State.DONE -> {
                if (VersionConfig.getChannel() == "jdx") {
                    getString(R.string.generate_next_step)
                } else {
                    getString(R.string.generate_report)
                }
            }
        }
    }

    /**
     * Null events and codes other than 101 to 104 show nothing. In the 101 prompt the confirm
     * button sends true and the "has setting" button sends false. The 102 and 103 prompts offer
     * only a confirm button that sends true.
     */
    private fun showTestResultDialog(event: TestFinishedEvent?) {
        event ?: return
        when (event.testResultCode) {
            101 -> MaterialDialog(this).show {
                title(R.string.prompt)
                message(R.string.must_use_wifi_test_msg)
                negativeButton(R.string.confirm) {
                    viewModel.confirmTestResult(event, true)
                    dismiss()
                }
                positiveButton(R.string.has_setting) {
                    viewModel.confirmTestResult(event, false)
                    dismiss()
                }
            }
            102 -> MaterialDialog(this).show {
                title(R.string.prompt)
                message(R.string.has_insert_sim2)
                positiveButton(R.string.confirm) {
                    viewModel.confirmTestResult(event, true)
                    dismiss()
                }
            }
            103 -> MaterialDialog(this).show {
                title(R.string.prompt)
                message(R.string.close_background_record_task)
                positiveButton(R.string.confirm) {
                    viewModel.confirmTestResult(event, true)
                    dismiss()
                }
            }
            // The settings button dismisses without confirming and passes 10010 into the chain;
            // confirmation then happens in onActivityResult. The "already set" button confirms
            // with false right away.
            104 -> MaterialDialog(this).show {
                title(text = "MIUI 权限")
                customView(R.layout.layout_miui_tip)
                positiveButton(text = "前往设置") {
                    dismiss()
                    com.yanzhenjie.permission.b.c(it.context)
                        .a()
                        .c()
                        .a(10010)
                }
                negativeButton(text = "已设置") {
                    viewModel.confirmTestResult(event, false)
                    dismiss()
                }
            }
        }
    }

    private fun handleLoadingState(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * MAIN_TEST_TITLE_NAME holds a string resource name that is looked up at runtime.
     * getIdentifier returns 0 when no such resource exists, and both that case and an empty value
     * fall back to standard_pricing.
     */
    private fun updateTitle() {
        val testTitle = VersionConfig.getString("MAIN_TEST_TITLE_NAME", "")
        findViewById<TextView>(R.id.toolbarTitle)
            .setText(
                if (!TextUtils.isEmpty(testTitle)) {
                    resources.getIdentifier(
                        testTitle,
                        "string",
                        packageName
                    ).let { if (it != 0) it else R.string.standard_pricing }
                } else {
                    R.string.standard_pricing
                }
            )
    }

    // MIUI 且系统版本 >= 12 时，仅提示一次手机信息权限设置
    private fun showMiuiPermissionTip() {
        // Returns early unless the device is MIUI and getAndroidVersion reports 12 or higher.
        if (!DeviceInfo.isMiui() || DeviceInfo.getAndroidVersion() < 12) {
            return
        }
        val preferences = Prefs.get()
        val hasMiuiCheck = preferences.getBoolean(
            "has_miui_check", false
        )
        if (hasMiuiCheck) {
            return
        }
        MaterialDialog(this).show {
            title(text = "手机信息权限")
            customView(R.layout.layout_miui_tip)
            // The "shown" flag is written only when the settings button is tapped, and commit
            // writes it synchronously. Closing the dialog any other way leaves the flag unset, so
            // the tip appears again the next time the activity is created.
            positiveButton(text = "前往设置") {
                val p2 = Prefs.get()
                val editor = p2.edit()
                editor.putBoolean("has_miui_check", true)
                editor.commit()
                com.yanzhenjie.permission.b.c(it.context)
                    .a()
                    .c()
                    .a(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model after the base class has torn down; showEmptyDataDialog also
        // calls release, before restarting tests.
        viewModel.release()
    }

    /**
     * This is a property initializer, so it runs while the activity is constructed, before
     * onCreate. It is already set by the time onClickCenterButton passes it to observe.
     */
    private val resultObserver = Observer<Resource<String>> { handleResult(it) }
}
