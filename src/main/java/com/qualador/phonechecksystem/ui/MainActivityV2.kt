package com.qualador.phonechecksystem.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ActivityMainV2Binding
import app.core.AppLog
import app.core.BottomItem
import app.core.DataBindingUtil
import app.core.ItemMainItemBinding
import app.core.LoadingState
import app.core.PropertyListItem
import app.core.Result
import app.core.ResultState
import com.alibaba.android.arouter.facade.annotation.Route
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.base.BaseActivity
import com.qualador.phonechecksystem.business.test.TestCoordinator
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.util.event.AiTestDoneEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The main test list (route /home/main; the home screen's DETECT icon and the employee-number page
 * open it): the app tests of the start-up data with their results, under the device header. The
 * centre button runs [InspectionViewModel]'s states: start the automatic run of every untested item,
 * stop it, and once all are tested create the report on the server, which opens the report page.
 * A tap on an item tests that item alone. Results that need the user first (codes 101-104: Wi-Fi,
 * second SIM, background recording, MIUI permission) ask in a dialog, then go to the engine.
 */
@Route(path = "/home/main")
class MainActivityV2 : BaseActivity() {

    private val viewModel: InspectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    private lateinit var binding: ActivityMainV2Binding
    private val adapter = MainItemAdapter { viewModel.startTest(it) }

    /** The list's items as last shown (the automatic run starts the next one among them). */
    private var items: List<PropertyListItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_v2)
        binding.setLifecycleOwner(this)
        TestCoordinator.bind(this)
        binding.homeRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.homeRecyclerView.adapter = adapter

        viewModel.deviceInfo.observe(this) { info ->
            binding.tvMainHeader.text = info.model
            binding.tvDeviceInfo.text = "${info.ramText} | ${info.romText}"
            binding.tvMainHeaderDesc.text = info.identifierText
        }
        viewModel.itemsLiveData.observe(this) {
            items = it
            adapter.submitList(it)
        }
        viewModel.progressLiveData.observe(this) {
            binding.textProgress.text = "${it.first}/${it.second}"
        }
        viewModel.stateLiveData.observe(this) { showState(it) }
        viewModel.buttonEnabled.observe(this) { binding.llBottom.centerButton.isEnabled = it }
        viewModel.nextItemIndex.observe(this) { index -> index?.let { runItem(it) } }
        viewModel.finishedEvent.observe(this) { event -> event?.let { askAbout(it) } }
        binding.llBottom.centerButton.setOnClickListener { onCenterClick(false, false, null) }
        EventBus.getDefault().register(this)
    }

    private fun showState(state: InspectionViewModel.TestState?) {
        binding.llBottom.centerButton.text = getString(
            when (state) {
                null, InspectionViewModel.TestState.START -> R.string.start_test
                InspectionViewModel.TestState.PAUSE -> R.string.restart_test
                InspectionViewModel.TestState.TESTING, InspectionViewModel.TestState.TESTING_AUTO -> R.string.stop_test_n
                InspectionViewModel.TestState.DONE, InspectionViewModel.TestState.UNSUPPORTED_DONE -> R.string.generate_report
            }
        )
    }

    /**
     * Starts the item the automatic run asks for: [index] is its place in the engine's list of
     * items, which this list shows in the same order.
     */
    private fun runItem(index: Int) {
        val property = TestManager.shownPropertiesLiveData().value?.getOrNull(index) as? AppProperty ?: return
        AppLog.logInfoAny("MainActivityV2 auto test $index ${property.jsonKey}")
        TestManager.startTest(property.id, property.jsonKey, property.propertyName)
    }

    private fun onCenterClick(isNeedUpload: Boolean, isAiTestComplete: Boolean, event: AiTestDoneEvent?) {
        viewModel.onCenterClick(isNeedUpload, isAiTestComplete, event).observe(this) { result ->
            if (result is Result.ResultError) {
                // the server's code and message, or what kept the request from the server
                val message = result.msg ?: result.exception?.message ?: getString(R.string.fail)
                ToastUtil.show(if (result.code > 0) "${result.code} $message" else message)
            }
        }
    }

    /** The 007 box finished its inspection: the report is created with its data. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiTestDone(event: AiTestDoneEvent) {
        onCenterClick(false, true, event)
    }

    /** A result that needs the user first; the other results are already with the engine. */
    private fun askAbout(event: TestFinishedEvent) {
        val message = when (event.testResultCode) {
            101 -> R.string.must_use_wifi_test_msg
            102 -> R.string.has_insert_sim2
            103 -> R.string.close_background_record_task
            104 -> R.string.has_setting
            else -> {
                viewModel.clearFinishedEvent()
                return
            }
        }
        viewModel.clearFinishedEvent()
        // Confirm keeps the result; for the Wi-Fi question "has setting" puts the item back to
        // untested, to test it again once Wi-Fi is set.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.prompt)
            .setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> viewModel.onTestFinished(event, false) }
        if (event.testResultCode == 101) {
            dialog.setNegativeButton(R.string.has_setting) { _, _ -> viewModel.onTestFinished(event, true) }
        }
        dialog.setCancelable(false).show()
    }

    override fun getStatusBarColor(): Int = Color.WHITE

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/** Rows of the main test list: a test item, or the list's end ([BottomItem]). */
private class MainItemAdapter(
    private val onItemClick: (PropertyListItem) -> Unit
) : ListAdapter<PropertyListItem, RecyclerView.ViewHolder>(Diff) {

    object Diff : DiffUtil.ItemCallback<PropertyListItem>() {
        override fun areItemsTheSame(oldItem: PropertyListItem, newItem: PropertyListItem) =
            oldItem.type == newItem.type && oldItem.jsonKey == newItem.jsonKey && oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PropertyListItem, newItem: PropertyListItem) = oldItem == newItem
    }

    class ItemHolder(val binding: ItemMainItemBinding) : RecyclerView.ViewHolder(binding.root)

    class EndHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == PropertyListItem.TYPE_BOTTOM) {
            EndHolder(View(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.resources.displayMetrics.density * 48).toInt())
            })
        } else {
            ItemHolder(ItemMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder !is ItemHolder) return
        val b = holder.binding
        b.tvMainItemName.text = item.dynamicName
        b.pbMainItem.visibility = if (item.loadingStatus == LoadingState.TESTING) View.VISIBLE else View.GONE
        b.tvMainItemResult.text = if (item.resultStatus == ResultState.UNTESTED) "" else item.resultValue
        b.tvMainItemResult.setTextColor(
            when (item.resultStatus) {
                ResultState.GOOD -> Color.rgb(0x2E, 0x7D, 0x32)
                ResultState.BAD -> Color.rgb(0xC6, 0x28, 0x28)
                else -> Color.DKGRAY
            }
        )
        b.root.setOnClickListener { if (item.isClickable) onItemClick(item) }
    }
}
