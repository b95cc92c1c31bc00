/*
 * Drives the inspection screen by turning TestManager's progress and finish callbacks into a
 * TestState that observers read from stateLiveData. While the state is TESTING_AUTO, it steps
 * through untested items by posting their indexes to nextItemIndex. When the run is complete, it
 * uploads the inspection report and opens the report page. Control flows one way: the listeners
 * registered in init call updateStateByProgress or runNextUntestedItem, which post new values.
 * onCenterClick branches on the current state, and generateReportLiveData runs the upload as a
 * coroutine-backed LiveData that toggles uploadingReport, which feeds buttonEnabled.
 * TestManager.prepare runs in init and TestManager.release runs in onCleared, so both are tied to
 * this view model's lifetime.
 */
package com.qualador.phonechecksystem.ui

import app.core.AppLog
import app.core.BottomItem
import app.core.ImeiValidator
import app.core.InspectionRepository
import app.core.LoadingState
import app.core.ModelLabelFormatter
import app.core.PropertyListItem
import app.core.Result
import app.core.ResultState
import com.alibaba.android.arouter.launcher.ARouter
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.business.phenomenon_inspection.PhenomenonModel
import com.qualador.phonechecksystem.business.task.LogUploadTask
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.data.BaseResponse
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectModelResp
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.InspectionModel
import com.qualador.phonechecksystem.service.TestReport
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.model.IAppPropertyModel
import com.qualador.phonechecksystem.service.utils.Utils
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.InspectionTestHelper
import com.qualador.phonechecksystem.util.ServerConfigManager
import com.qualador.phonechecksystem.util.combineLatest
import com.qualador.phonechecksystem.util.event.AiTestDoneEvent
import com.qualador.phonechecksystem.util.event.ReportStateEvent
import com.qualador.phonechecksystem.util.event.TestRestartEvent
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

class InspectionViewModel(
    application: Application,
    private val repo: InspectionRepository
) : AndroidViewModel(application) {
    /**
     * Defaults for the report upload, used when no AiTestDoneEvent supplies its own values. The
     * retry value is reduced by one before it is passed on, so 5 becomes 4.
     */
    private companion object {
        const val DEFAULT_RETRY_COUNT = 5
        const val DEFAULT_TIMEOUT_SECONDS = 15
        const val MILLIS_PER_SECOND = 1000
    }

    /**
     * Set once in init and again by refreshDeviceInfo, both through setValue, so both must run on
     * the main thread.
     */
    val deviceInfo = MutableLiveData<DeviceHeaderInfo>()
    val stateLiveData = MutableLiveData<TestState>() // 状态值

    /**
     * Only real indexes are posted here; the results -1 and -2 become DONE and UNSUPPORTED_DONE
     * instead.
     */
    val nextItemIndex = MutableLiveData<Int>() // 待测试的序号

    /**
     * True only while generateReportLiveData waits for the upload request. It stays null until the
     * first upload, and the combiner below treats null as false.
     */
    private val uploadingReport = MutableLiveData<Boolean>() // 上传质检报告
    /**
     * Null from either source counts as false, so the button stays disabled until one source emits
     * true.
     */
    val buttonEnabled =
        combineLatest(TestManager.enabledLiveData(), uploadingReport, combiner = { start, upload ->
            AppLog.logInfoAny("combineLatest $start, $upload")
            (start ?: false) || (upload ?: false)
        })
    /**
     * Shared by every caller of isIntervalElapsed, so any call resets the window for all of them.
     */
    private var lastRefreshTime = 0L

    private var lastClickTime = 0L

    /**
     * Calls within 1000 ms of the last accepted call are ignored; a call at 10,500 ms after one
     * accepted at 10,000 ms returns without any change. Accepted calls set TESTING before handing
     * the item to TestManager.
     */
    fun startTest(item: PropertyListItem) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) return
        lastClickTime = now
        stateLiveData.value = TestState.TESTING
        TestManager.startTest(
            item.id,
            item.jsonKey,
            item.name
        )
    }


    /**
     * TESTING comes from startTest for a single item, and TESTING_AUTO while runNextUntestedItem
     * chains through items. DONE means complete progress, and UNSUPPORTED_DONE is reached through
     * findNextUntestedIndex returning -2 or through the stage checks in updateStateByProgress.
     */
    enum class TestState {
        START,                               // 开始
        PAUSE,
        TESTING,
        TESTING_AUTO,// 自动测试
        DONE, UNSUPPORTED_DONE
    }

    init {
        TestManager.prepare()
        // Passing false means partial progress becomes PAUSE only through the stage checks, not
        // automatically.
        updateStateByProgress(false) // 初始状态判断
        // 进度监听
        TestManager.addProgressListener {
            // A progress callback passes true, so any partial progress that is neither zero nor
            // complete becomes PAUSE.
            updateStateByProgress(true)
        }

        // 结束监听（进入结束态/去下一个）
        TestManager.addTestFinishListener {
            // Finish events are handled only when Utils.isFastClick(0L) returns true; otherwise
            // the event is dropped.
            if (Utils.isFastClick(0L)) {
                val progress = TestManager.progressLiveData().value
                AppLog.logInfoAny("addTestFinishListener current state:${stateLiveData.value}      $progress")
                // In AI test mode, only an ongoing TESTING_AUTO run moves on. A finish event while
                // in START never starts an automatic run here, unlike the normal mode below.
                if (TestInitializer.isAiTestMode()) {
                    if (stateLiveData.value == TestState.TESTING_AUTO) {
                        runNextUntestedItem()
                    } else {
                        updateStateByProgress(false)// 非自动测试
                    }
                } else {
                    // In normal mode, a finish event while still in START with zero progress
                    // switches to TESTING_AUTO, so the first finished item starts the automatic
                    // chain.
                    if (stateLiveData.value == TestState.START && progress?.first == 0) {
                        stateLiveData.value = TestState.TESTING_AUTO
                        runNextUntestedItem()
                    } else if (stateLiveData.value == TestState.TESTING_AUTO) {
                        runNextUntestedItem()
                    } else {
                        updateStateByProgress(false)// 非自动测试
                    }
                }
            }
        }

        // Every progress change goes through onProgressChanged, which limits state updates to at
        // most one per second.
        TestManager.progressLiveData().observeForever {
            onProgressChanged(it)
        }

        TestManager.setTestFinishedListener {
            // postValue delivers the event on the main thread whichever thread calls the listener.
            finishedEvent.postValue(it)
        }

        deviceInfo.value = buildDeviceInfo()
    }

    /**
     * Set from TestManager's finished listener and cleared to null by clearFinishedEvent, so
     * observers receive null after a clear.
     */
    val finishedEvent = MutableLiveData<TestFinishedEvent>()


    /**
     * The getter builds a new mapped LiveData on each access, and each observed instance runs
     * toListItems on its own.
     */
    val itemsLiveData: LiveData<List<PropertyListItem>>
        get() = Transformations.map(TestManager.shownPropertiesLiveData()) { list ->
            toListItems(list)
        }
    /**
     * updateStateByProgress treats a first value equal to a nonzero second value as all items
     * tested.
     */
    val progressLiveData: LiveData<Pair<Int, Int>>
        get() = TestManager.progressLiveData()

    /**
     * Always resets the timestamp, even when it returns false. Because the timestamp starts at 0,
     * the first call returns true. With an interval of 1, a call 600 ms later returns false, and a
     * call at 1,300 ms also returns false, since it is only 700 ms after the reset.
     */
    fun isIntervalElapsed(intervalSeconds: Long): Boolean {
        val now = System.currentTimeMillis()
        val shouldRefresh = (now - lastRefreshTime) >= intervalSeconds * 1000
        lastRefreshTime = now
        return shouldRefresh
    }

    fun refreshDeviceInfo() {
        deviceInfo.value = buildDeviceInfo()
    }

    /**
     * Changes that arrive within a second of the previous one are logged but not applied. After a
     * burst, a later change is needed before the final state is reflected.
     */
    private fun onProgressChanged(progress: Pair<Int, Int>?) {
        if (isIntervalElapsed(1)) {
            AppLog.logInfoAny("update test Progress normal")
            updateStateByProgress(false)
        } else {
            AppLog.logInfoAny("update test Progress to fast")
        }
    }

    /**
     * Only DONE and a completed AI test start an upload. Every other branch acts immediately and
     * returns a success result, which carries "toAcCheck" only for UNSUPPORTED_DONE when an upload
     * is needed.
     */
    fun onCenterClick(
        isNeedUpload: Boolean,
        isAiTestComplete: Boolean,
        aiTestDoneEvent: AiTestDoneEvent?
    ): LiveData<Result<String>> {
        if (isAiTestComplete) {
            return generateReportLiveData(true, aiTestDoneEvent)
        } else {
            AppLog.logInfoAny("onCenterClick current:     ${stateLiveData.value}")
            when (stateLiveData.value) {
                TestState.PAUSE, TestState.START -> { //测试状态为单项等待测试 或者全部未测试
                    stateLiveData.value = TestState.TESTING_AUTO
                    runNextUntestedItem()
                    AppConfig.saveStartTestTime(System.currentTimeMillis())
                }

                TestState.DONE -> {//已完成  生成质检报告
                    return generateReportLiveData(false)
                }

                // Stopping does not change the state here; the state changes only when TestManager
                // later reports progress or a finish.
                TestState.TESTING -> {
                    stopTests()// 停止测试
                }

                TestState.TESTING_AUTO -> {
                    stopTests()// 停止测试
                }

                TestState.UNSUPPORTED_DONE -> {
                    // The event is posted before the branch, so subscribers see the choice in both
                    // cases. Without an upload, the screen restarts auto testing from the next
                    // untested item.
                    EventBus.getDefault().post(ReportStateEvent(isNeedUpload))
                    if (isNeedUpload) {
                        AppConfig.saveAiTestDone(true)
                        AppConfig.saveReportGeneratedTime(System.currentTimeMillis())
                        return com.snakydesign.livedataextensions.a.b(Result.ResultSuccess("toAcCheck"))
                    } else {
                        EventBus.getDefault().post(TestRestartEvent())
                        stateLiveData.value = TestState.TESTING_AUTO
                        runNextUntestedItem()
                        AppConfig.saveStartTestTime(System.currentTimeMillis())
                    }
                }

                else -> {}
            }
            return com.snakydesign.livedataextensions.a.b(Result.ResultSuccess(""))
        }
    }

    /**
     * Posts with postValue, so after a setValue of TESTING_AUTO in onCenterClick, observers may
     * briefly see TESTING_AUTO before DONE or UNSUPPORTED_DONE arrives.
     */
    private fun runNextUntestedItem() {
        val params = TestManager.findNextUntestedIndex()
        AppLog.logInfoAny("testNextUnTestItem     $params")
        if (params == -2) {//不支持测试
            stateLiveData.postValue(TestState.UNSUPPORTED_DONE)
        } else if (params == -1) { // 所有项目都测试过
            stateLiveData.postValue(TestState.DONE)
        } else { // 自动测试下一项
            nextItemIndex.postValue(params)
        }
    }

    /**
     * retryTimes and timeOut, in milliseconds, are passed unchanged to repo.inspect.
     */
    private suspend fun requestReport(
        inspectionModel: InspectionModel,
        retryTimes: Int,
        timeOut: Long
    ): Result<BaseResponse<InspectModelResp>> {
        AppLog.logInfoAny("generate report start ")
        return repo.inspect(inspectionModel, retryTimes, timeOut)
    }

    /**
     * Rules are checked in order. Complete nonzero progress gives DONE. Zero progress without the
     * saved AI-done flag gives START. isTest gives PAUSE. Otherwise, unless the state is
     * TESTING_AUTO or UNSUPPORTED_DONE, both finished stages plus all items tested give
     * UNSUPPORTED_DONE, and anything else gives PAUSE. For example, (10, 10) gives DONE, and (0,
     * 10) with the flag unset gives START.
     */
    private fun updateStateByProgress(isTest: Boolean) {
        val progress = TestManager.progressLiveData().value
        AppLog.logInfoAny("updateStateByProgress:    $progress       ${stateLiveData.value}")
        // The first != 0 check keeps progress (0, 0) from counting as complete.
        if (progress != null && progress.first != 0 && progress.first == progress.second) {    //全部测完
            stateLiveData.postValue(TestState.DONE)
        } else if (progress?.first == 0 && !AppConfig.getAiTestDone()) {
            stateLiveData.postValue(TestState.START)
        } else if (isTest) {
            stateLiveData.postValue(TestState.PAUSE)
        } else if (stateLiveData.value != TestState.TESTING_AUTO && stateLiveData.value != TestState.UNSUPPORTED_DONE) {
            if (TestInitializer.isFirstStageDone() && TestInitializer.isSecondStageDone() && TestManager.isAllTested()) {
                stateLiveData.postValue(TestState.UNSUPPORTED_DONE)
                TestInitializer.setRunningFlag(false)
            } else {
                TestInitializer.setRunningFlag(true)
                stateLiveData.postValue(TestState.PAUSE)
            }
        }
    }

    /**
     * This getter has a side effect. When the IMEI is empty, or fails ImeiValidator while
     * isCategoryIdSix is false, it navigates to the IMEI input page and returns false.
     */
    private val canStartWithImei: Boolean
        get() {
            if (TextUtils.isEmpty(DeviceInfoUtils.getImei()) ||
                (!DeviceInfoUtils.isCategoryIdSix()
                        && DeviceInfoUtils.getImei()?.let { !ImeiValidator.check(it) } == true)
            ) {
                // Either way the IMEI input page (ImeiInputActivityV2) opens.
                val path =
                    if (!DeviceInfoUtils.isCategoryIdSix()
                        && AppConfig.getInspectionVersionInfo()?.channelParameters?.isGetIMEIByImg?.contains(
                            "1"
                        ) == true
                    ) {
                        "/act/v2/inputimei/"
                    } else {
                        "/act/v2/inputimei/"
                    }
                ARouter.getInstance().build(path).navigation()
                return false
            }
            return true
        }

    // 是否有结果类型为 3 的测试项
    private val hasAbnormalResult: Boolean
        get() =
            AppTestKey.keyList().any { jsonKey ->
                AppConfig.getTestResult(jsonKey)?.type == 3
            }

    /**
     * Runs on Dispatchers.Main once observed. The upload flag covers only the request, the log
     * work is enqueued whether the request succeeds or fails, and the report page opens only on
     * success.
     */
    private fun generateReportLiveData(
        isAiTestComplete: Boolean,
        aiTestDoneEvent: AiTestDoneEvent? = null
    ): LiveData<Result<String>> = liveData(Dispatchers.Main) {
        if (!canStartWithImei) {
            emit(Result.ResultSuccess(""))
        } else {
            //上传报告
            AppLog.logInfoAny("开始上传质检报告")
            uploadingReport.postValue(true)
            val baseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
            // With abnormal results, a uat or dev URL uses the saved number or the fixed fallback,
            // and any other URL uses the saved number or an empty string. Without abnormal
            // results, uat and dev behave the same, a URL containing none of uat, dev or fat gets
            // a fixed number, and a fat URL uses the saved number or an empty string.
            var employeeNo = if (hasAbnormalResult) {
                if (baseUrl!!.contains("uat") || baseUrl.contains("dev")) {
                    AppConfig.getEmployeeNo().takeUnless { it.isNullOrBlank() } ?: "1234567"
                } else {
                    AppConfig.getEmployeeNo().orEmpty()
                }
            } else {
                when {
                    baseUrl!!.contains("uat") || baseUrl.contains("dev") -> {
                        AppConfig.getEmployeeNo().takeUnless { it.isNullOrBlank() } ?: "1234567"
                    }

                    !baseUrl.contains("fat") -> "7654321"
                    else -> AppConfig.getEmployeeNo().orEmpty()
                }
            }
            AppLog.logInfoAny("MainViewModelV2 createInspectionModel $baseUrl\t  $employeeNo")
            val inspectionModel = TestReport.createInspectionModel(employeeNo)
            // An event with retryTimes 3 and timeOut 20 gives 2 retries and 20,000 ms; no event
            // gives 4 retries and 15,000 ms.
            val result = requestReport(
                inspectionModel,    // 检测数据
                (aiTestDoneEvent?.retryTimes
                    ?: DEFAULT_RETRY_COUNT) - 1,
                (aiTestDoneEvent?.timeOut ?: DEFAULT_TIMEOUT_SECONDS).toLong() * MILLIS_PER_SECOND
            )
            uploadingReport.postValue(false)
            AppLog.logInfoAny("上传质检报告接口调用完成")
            AppLog.logInfoAny("generateReport result:      $result")
            // For an AI completion, the label is "007: " plus the inspection id (empty when
            // absent) with 1 as the second argument; otherwise the label is the report-log text
            // with 4.
            val task = LogUploadTask.createWorkRequest(
                if (isAiTestComplete) "007: ${aiTestDoneEvent?.aiInspectionId ?: ""}" else "生成报告日志",
                if (isAiTestComplete) 1 else 4, type = "report_log"
            )
            if (isAiTestComplete) {
                val aiTestDoneCallback = InspectionTestHelper.getAppCallback()
                aiTestDoneCallback?.invoke()
            }
            // The task id is saved to AppConfig and also serves as the unique work name, so
            // REPLACE applies only if that same name is enqueued again.
            AppConfig.saveReportLogTaskId(task.id.toString())
            WorkManager.getInstance(InspectionCore.context)
                .enqueueUniqueWork(task.id.toString(), ExistingWorkPolicy.REPLACE, task)
            if (result is Result.ResultSuccess) {
                val reportNo = result.data.data?.reportNo
                ARouter.getInstance().build("/home/report").withString("uuid", reportNo).apply {
                    // The employee number is attached only after the second stage is done; the
                    // other extras use defaults when no event is given.
                    if (TestInitializer.isSecondStageDone()) {
                        this.withString("employee", AppConfig.getEmployeeNo())
                    }
                    this.withBoolean("ai_test_done", isAiTestComplete)
                        .withBoolean("stayBright", aiTestDoneEvent?.stayBright ?: false)
                        .withString("shuntColor", aiTestDoneEvent?.shunColor)
                        .withString("order_no", aiTestDoneEvent?.orderNo)
                        .withString("phone_model", aiTestDoneEvent?.phoneModel)
                        .withBoolean("need_shunt", aiTestDoneEvent?.needShunt ?: false)
                }.navigation()
                emit(Result.ResultSuccess(""))
            }
            // An error is emitted as it is. A result that is neither a success nor an error emits
            // nothing.
            if (result is Result.ResultError) {
                emit(result)
            }
        }
    }

    /**
     * The product name is read only when a positive product id is saved; otherwise the model text
     * is empty.
     */
    private fun buildDeviceInfo(): DeviceHeaderInfo {
        val productId = AppConfig.getProductId(-1)
        val productName = if (productId > 0) AppConfig.getProductName("") else ""
        val romTotal = DeviceInfoUtils.getRomTotalText()
        val ramTotal = DeviceInfoUtils.getRamTotalText()
        val idText = "IMEI/SN: ${DeviceInfoUtils.getMaskedId()}"

        return DeviceHeaderInfo(
            model = productName!!,
            romText = romTotal,
            ramText = ramTotal,
            identifierText = idText
        )
    }

    /**
     * A WIFI AppProperty in the list marks Wi-Fi as inspected as a side effect. Sorting is
     * descending by type, and after the second stage, items with testByApp false get 100 added.
     * For example, types 2 (app) and 1 (not app) sort as 101 and then 2. BottomItem is always
     * appended last.
     */
    private fun toListItems(list: List<IAppPropertyModel>): List<PropertyListItem> {
        list.forEach { model ->
            if (model is AppProperty) {
                if (model.jsonKey == "WIFI") {
                    TestInitializer.setWifiInspected(true)
                }
                AppLog.logInfoAny("getShowingProperty:    jsonKey:${model.jsonKey}  ${model.propertyName}    testResult:${model.testResult}     isTested:${model.isTested}    selectedId:${model.selectedId}")
            }
        }
        return list.mapNotNull { toListItem(it) }
            .sortedByDescending {
                if (TestInitializer.isSecondStageDone() && !it.testByApp) {
                    it.type + 100
                } else {
                    it.type
                }
            }
            .plus(BottomItem)
    }

    /**
     * Only PhenomenonModel and AppProperty map to items, and anything else is dropped by
     * mapNotNull. A PhenomenonModel gets an empty jsonKey, and testByApp and isSupportedBy007 are
     * both false.
     */
    private fun toListItem(model: IAppPropertyModel): PropertyListItem? {
        if (model !is PhenomenonModel && model !is AppProperty) {
            return null
        }
        val jsonKey = (model as? AppProperty)?.jsonKey ?: ""
        return PropertyListItem(
            id = model.id,
            testByApp = if (model is AppProperty) model.testByApp else false,
            name = model.name,
            dynamicName = ModelLabelFormatter.format(getApplication(), model),
            resultValue = model.resultValue,
            loadingStatus = resolveLoadingState(model),
            resultStatus = resolveResultState(model),
            selectedId = model.resultId,
            testResult = AppConfig.getTestResult(jsonKey)?.type,
            jsonKey = jsonKey,
            isSupportedBy007 = if (model is AppProperty) model.IS_SUPPORTED_BY_007 else false
        )
    }

    /**
     * Only an AppProperty tested by the app is graded: 1 gives GOOD, 2 gives BAD, and any other
     * value gives NEUTRAL. Other tested models are always NEUTRAL.
     */
    private fun resolveResultState(model: IAppPropertyModel): ResultState {
        return if (!model.isTested) {
            ResultState.UNTESTED
        } else if (model is AppProperty && model.testByApp) {
            when (model.testResult) {
                1 -> ResultState.GOOD
                2 -> ResultState.BAD
                else -> ResultState.NEUTRAL
            }
        } else {
            ResultState.NEUTRAL
        }
    }

    /**
     * loadingStatus is checked first, so an item being retested shows TESTING even when isTested
     * is true.
     */
    private fun resolveLoadingState(model: IAppPropertyModel): LoadingState {
        return when {
            model.loadingStatus -> LoadingState.TESTING
            model.isTested -> LoadingState.TESTED
            else -> LoadingState.UNTESTED
        }
    }

    /**
     * The initializer flags are set before the saved results are cleared. The state returns to
     * START through setValue, so this must run on the main thread.
     */
    fun resetTests() {
        TestInitializer.setRunningFlag(true)
        TestInitializer.setCanStart(false)
        TestInitializer.setNeedsReset(true)
        AppConfig.clearAllTestResult()
        stateLiveData.value = TestState.START
    }

    /**
     * Turning TestManager's enabled value off also makes buttonEnabled false unless an upload is
     * still running.
     */
    fun clearFinishedEvent() {
        finishedEvent.value = null
        TestManager.enabledLiveData().value = false
    }

    fun stopTests() {
        TestManager.stop()
    }


    /**
     * restore is passed through unchanged to TestManager.
     */
    fun onTestFinished(event: TestFinishedEvent, restore: Boolean) {
        TestManager.handleTestFinished(event, restore)

    }

    /**
     * Releases TestManager, matching the prepare call in init.
     */
    override fun onCleared() {
        super.onCleared()
        TestManager.release()
    }
}
