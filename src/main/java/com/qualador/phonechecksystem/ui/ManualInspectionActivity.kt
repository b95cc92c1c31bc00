/*
 * Lists manual inspection items from ManualInspectionViewModel, with a centre button whose label
 * follows the view model's test state. Taps on clickable rows go to selectItem. The first item
 * list that arrives triggers autoStart, which keeps the result stream active with an empty
 * observer. The first tap on the centre button attaches the real result observer, which turns
 * errors into dialogs or toasts and success messages into a loading indicator or a confirmation
 * dialog. Back asks for confirmation before leaving.
 */
package com.qualador.phonechecksystem.ui

import ah.InspectionAdapter
import ah.UiResult
import ah.ViewModelResolver
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.base.showDialog
import com.qualador.phonechecksystem.util.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.android.synthetic.main.activity_manual_inspection.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/home/manual-inspection")
class ManualInspectionActivity : BaseActivity() {

    /**
     * Set on the first item emission so autoStart runs once per activity instance, even though the
     * list is resubmitted on every change.
     */
    private var autoStarted = false

    /**
     * Ensures the result observer is registered only once, however often the centre button is tapped.
     */
    private var resultObserved = false

    /**
     * Lazy, so the view model is resolved on first use in onCreate, with the launching intent's
     * extras passed along.
     */
    private val viewModel: ManualInspectionViewModel by lazy {
        ViewModelResolver.getViewModel(this, ManualInspectionViewModel::class, null, intent?.extras, null)
    }


    /**
     * After a 16 ms delay a no-op observer is attached, making the result LiveData active under
     * this activity's lifecycle while nothing on screen reacts until the centre button adds the
     * real observer.
     */
    private fun autoStart() {
        launch {
            delay(16)
            viewModel.resultLiveData().observe(this@ManualInspectionActivity, Observer { })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_inspection)
        setSupportActionBar(toolbar)
        showHomeButton()
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
        }
        toolbarTitle.text = getString(R.string.ai_manual_title)

        // Rows with isClickable false are ignored; the second argument to selectItem is always
        // false here.
        val adapter = InspectionAdapter {
                item -> if (item.isClickable) viewModel.selectItem(item, false)
        }

        homeRecyclerView.adapter = adapter
        homeRecyclerView.layoutManager = LinearLayoutManager(this)
        homeRecyclerView.isNestedScrollingEnabled = false

        viewModel.itemsLiveData()
            .observe(this, Observer {
                adapter.submitList(it)
                if(!autoStarted) {
                    autoStarted = true
                    autoStart()
                }
            })

        viewModel.stateLiveData()
            .observe(this, Observer { state ->
                btnCenter.text = when(state) {
                    ManualInspectionViewModel.TestState.START -> getString(R.string.start_test)
                    ManualInspectionViewModel.TestState.TESTING -> getString(R.string.stop_test_n)
                    ManualInspectionViewModel.TestState.PAUSE -> getString(R.string.restart_test)
                    ManualInspectionViewModel.TestState.DONE -> getString(R.string.generate_report)
                    ManualInspectionViewModel.TestState.TESTING_AUTO -> getString(R.string.stop_test_n)
                    null -> getString(R.string.start_test)
                }
            })

        //开始测试
        btnCenter.setOnClickListener { view ->
            if (resultObserved) return@setOnClickListener
            // Only the first tap gets here, since later taps return above, so exactly one result
            // observer is attached and LiveData then hands it the latest value.
            resultObserved = true
            viewModel.resultLiveData()
                .observe(this, Observer {
                    // Every result first hides the loading indicator; a Loading message shows it
                    // again straight after.
                    hideLoading()
                    when(it) {
                        is UiResult.Error -> {
                            // Errors carrying an exception are sorted by type: network-style
                            // exceptions get the same modal dialog with a single acknowledge
                            // button, anything else becomes an error toast.
                            when {
                                it.exception != null -> {
                                    when(it.exception) {
                                        // network error
                                        is IOException -> {
                                            showDialog("网络通信异常，请打开检测助手APP 保持盒子连接正常后点击重试",
                                                btnNeg = null,
                                                btnPos = getString(R.string.i_know)
                                            )
                                        }
                                        is UnknownHostException, is ConnectException, is TimeoutException->{
                                            showDialog("网络通信异常，请打开检测助手APP 保持盒子连接正常后点击重试",
                                                btnNeg = null,
                                                btnPos = getString(R.string.i_know)
                                            )
                                        }
                                        else -> {
                                            ToastUtil.showError(it.exception)
                                        }
                                    }
                                }
                                else -> {
                                    // Without an exception, a positive code with a non-empty
                                    // message is shown as code then message, e.g. code 500 and
                                    // message "busy" gives "500 busy"; other cases show the
                                    // message as it is.
                                    ToastUtil.showToast(
                                        if (it.code > 0) {
                                            if (it.message.isNullOrEmpty()) {
                                                it.message
                                            } else {
                                                "${it.code} ${it.message}"
                                            }
                                        } else it.message
                                    )
                                }
                            }
                        }
                        is UiResult.Success -> {
                            when (it.value) {
                                // Idle needs no UI change.
                                ManualInspectionViewModel.Message.Idle -> {
                                }
                                ManualInspectionViewModel.Message.Loading -> {
                                    showLoading()
                                }
                                is ManualInspectionViewModel.Message.ReportSubmitted -> {
                                    showDialog(
                                        "请在检测助手手机端查看",
                                        "报告提交成功"
                                    )
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Back only leaves after the user confirms in the dialog; the negative button just closes it.
     */
    override fun onBackPressed() {
        MaterialDialog(this).show {
            message(text = "确定重新质检？")
            positiveButton(R.string.confirm) {
                super.onBackPressed()
            }
            negativeButton { }
        }
    }
}
