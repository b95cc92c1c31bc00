package com.qualador.phonechecksystem.ui

import ah.EmptyDataItem
import ah.HomeItem
import ah.Resource
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import app.core.AppLog
import app.core.InspectionRepository
import app.core.Result
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.config.VersionConfig
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.TestReport
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.model.IAppPropertyModel
import com.qualador.phonechecksystem.util.DeviceInfo
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.event.ReportStateEvent
import org.greenrobot.eventbus.EventBus

/**
 * The new main test list (MainActivityV3) over the test engine ([TestManager]): the items and the
 * progress of the run, the centre button's state, the automatic run of every untested item, the
 * results that need the user first (codes 101-104, [resultLive]) and the report once all are
 * tested: created on the server (then the report page opens), or, on the "jdx" channel, handed to
 * the manual inspection as the report's data.
 */
class MainViewModel(
    application: Application,
    private val repo: InspectionRepository
) : AndroidViewModel(application) {

    enum class State { START, PAUSE, TESTING, TESTING_AUTO, DONE }

    val deviceInfoLive = MutableLiveData<DeviceDetail>()
    val stateLive = MutableLiveData<State>()
    val resultLive = MutableLiveData<TestFinishedEvent?>()
    val loadingLive = MutableLiveData<Boolean>()
    val progressLive: LiveData<Pair<Int, Int>> get() = TestManager.progressLiveData()
    val itemsLive: LiveData<List<HomeItem>> =
        Transformations.map(TestManager.shownPropertiesLiveData()) { toItems(it) }

    private var attached = false

    /** Shows the device and joins the engine (once): the list, its progress and its results. */
    fun loadData() {
        deviceInfoLive.value = DeviceDetail(DeviceInfo.getBrand(), DeviceInfo.getModel(), DeviceInfoUtils.getRomTotalText())
        attach()
    }

    private fun attach() {
        if (attached) return
        attached = true
        TestManager.prepare()
        TestManager.addTestFinishListener { onTestFinished() }
        TestManager.setTestFinishedListener { event ->
            if (event.testResultCode in 101..104) resultLive.value = event
        }
        updateState()
    }

    private fun toItems(list: List<IAppPropertyModel>): List<HomeItem> {
        val items = list.filterIsInstance<AppProperty>().map {
            HomeItem(it.id, it.jsonKey ?: "", it.name, it.resultValue, it.testResult, it.loading, !it.loading)
        }
        return if (items.isEmpty()) listOf(EmptyDataItem) else items
    }

    /** A tap on an item tests it alone. */
    fun onItemClick(item: HomeItem) {
        stateLive.value = State.TESTING
        TestManager.startTest(item.id, item.key, item.title)
    }

    /**
     * The centre button: starts the automatic run (from START or PAUSE), stops a run, or, once all
     * items are tested (or when the 007 box finished, [isAiTestComplete]), makes the report.
     * [isNeedUpload] is told to the listeners of the report state.
     */
    fun startTesting(isNeedUpload: Boolean, isAiTestComplete: Boolean): LiveData<Resource<String>> = liveData {
        val state = stateLive.value
        AppLog.logInfoAny("MainViewModel startTesting $state")
        if (isAiTestComplete || state == State.DONE) {
            EventBus.getDefault().post(ReportStateEvent(isNeedUpload))
            emit(makeReport())
            return@liveData
        }
        when (state) {
            State.TESTING, State.TESTING_AUTO -> {
                TestManager.stop()
                updateState()
            }
            else -> {
                stateLive.value = State.TESTING_AUTO
                AppConfig.saveStartTestTime(System.currentTimeMillis())
                runNext()
            }
        }
        emit(Resource.Success(""))
    }

    private suspend fun makeReport(): Resource<String> {
        val model = TestReport.createInspectionModel(AppConfig.getEmployeeNo())
        if ("jdx" == VersionConfig.getChannel()) {
            // The manual inspection adds its items and sends the report.
            return Resource.Success(Gson().toJson(model))
        }
        loadingLive.value = true
        val result = repo.inspect(model, RETRIES, TIMEOUT_MS)
        loadingLive.value = false
        return when (result) {
            is Result.ResultSuccess -> {
                val reportNo = result.data.data?.reportNo.orEmpty()
                AppConfig.saveReportGeneratedTime(System.currentTimeMillis())
                ARouter.getInstance().build("/home/report").withString("uuid", reportNo).navigation()
                Resource.Success(reportNo)
            }
            is Result.ResultError -> Resource.Error(result.code, result.msg, result.exception)
            else -> Resource.Error(message = result.toString())
        }
    }

    private fun onTestFinished() {
        if (stateLive.value == State.TESTING_AUTO) runNext() else updateState()
    }

    /** Starts the first untested item of the run; none left ends it. */
    private fun runNext() {
        val index = TestManager.findNextUntestedIndex()
        if (index < 0) {
            updateState()
            return
        }
        val item = TestManager.shownPropertiesLiveData().value?.getOrNull(index) as? AppProperty
        if (item == null) {
            updateState()
            return
        }
        TestManager.startTest(item.id, item.jsonKey, item.propertyName)
    }

    private fun updateState() {
        stateLive.value = when {
            // -1: the list has items and every one has a result
            TestManager.findNextUntestedIndex() == -1 -> State.DONE
            (TestManager.progressLiveData().value?.first ?: 0) == 0 -> State.START
            else -> State.PAUSE
        }
    }

    /** The user answered a result's question: restore puts the item back to untested. */
    fun confirmTestResult(event: TestFinishedEvent, restore: Boolean) {
        resultLive.value = null
        TestManager.handleTestFinished(event, restore)
    }

    /** Starts the run over: every result is cleared. */
    fun restartTests() {
        AppConfig.clearAllTestResult()
        TestInitializer.setNeedsReset(true)
        attach()
        TestManager.prepare()
        stateLive.value = State.START
    }

    /** Lets go of the engine. */
    fun release() {
        if (!attached) return
        attached = false
        TestManager.release()
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    private companion object {
        const val RETRIES = 4
        const val TIMEOUT_MS = 15_000L
    }
}
