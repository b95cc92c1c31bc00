package com.qualador.phonechecksystem.business.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.AppLog
import com.google.gson.Gson
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.test.event.TestCancelledEvent
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.data.db.entity.HistoryEntry
import com.qualador.phonechecksystem.data.db.entity.TestRecord
import com.qualador.phonechecksystem.service.AppCodeInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.service.model.IAppPropertyModel
import com.qualador.phonechecksystem.service.model.ModelAppProperty
import com.qualador.phonechecksystem.service.test.BluetoothTestService
import com.qualador.phonechecksystem.service.test.GPSTestService
import com.qualador.phonechecksystem.service.test.PSensorTestService
import com.qualador.phonechecksystem.service.test.TestService
import com.qualador.phonechecksystem.service.test.USBChargerTestService
import com.qualador.phonechecksystem.service.test.WifiTestService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The test engine of the main list. It holds the app tests the start-up data lists
 * (AppConfig's app properties whose key is an [AppTestKey]), starts each one by its key – a test
 * screen or an automatic test service, see [targetOf], the one place that maps keys – and
 * collects the results the tests post (TestFinishedEvent): each result is saved for the report
 * (AppConfig.saveTestResult), kept in the property list and recorded in the database
 * (code_history). Listeners of the main list hear of progress and of each finished test.
 */
object TestManager {

    /** How a test key is run. */
    sealed class TestTarget {
        /** A test screen, started with the item's AppProperty, its position and the count. */
        class Screen(val activity: Class<out Activity>) : TestTarget()

        /** An automatic check that reports pass/fail through its listener. */
        class Service(val create: (TestService.OnTestResultListener) -> TestService) : TestTarget()

        /**
         * A runner that posts its TestFinishedEvent itself, under the item's key it is handed; it
         * is stopped through StopTestEvent.
         */
        class Runner(val create: (Context) -> app.core.AbstractTestRunner) : TestTarget()
    }

    /**
     * The key → screen/runner table. An item the app has no automatic test or screen of its own
     * for is answered on the property test screen, which records the value the tester chooses.
     */
    fun targetOf(jsonKey: String?): TestTarget = when (jsonKey) {
        AppTestKey.Bluetooth -> TestTarget.Service { BluetoothTestService(it) }
        AppTestKey.GPS -> TestTarget.Service { GPSTestService(it) }
        AppTestKey.USBCharge -> TestTarget.Service { USBChargerTestService(it) }
        AppTestKey.PSensor -> TestTarget.Service { PSensorTestService(it) }
        AppTestKey.WIFI -> TestTarget.Service { WifiCheck(it) }
        AppTestKey.AutoSideKey -> TestTarget.Screen(SideKeyTestActivityV2::class.java)
        AppTestKey.Telephony -> TestTarget.Runner { app.core.SimTelephonyTest(it) }
        AppTestKey.Sim2_Status -> TestTarget.Runner { app.core.Sim2Status(it) }
        AppTestKey.BackMic -> TestTarget.Runner { app.core.BackMicRunnable(it) }
        AppTestKey.MOBILE_NETWORK -> TestTarget.Service { l -> com.qualador.phonechecksystem.service.test.MobileNetworkTestServiceV2({ l.onTestPass() }, { l.onTestFailed(it) }) }
        AppTestKey.MicAndSpeaker -> TestTarget.Service { com.qualador.phonechecksystem.service.test.MicAndSpeakerTestService(it) }
        AppTestKey.AppSpeaker -> TestTarget.Screen(AppSpeakerTestActivity::class.java)
        AppTestKey.TouchScreen -> TestTarget.Screen(com.qualador.phonechecksystem.business.test.ui.screentest.ScreenTestActivityV2::class.java)
        else -> TestTarget.Screen(com.qualador.phonechecksystem.ui.PropertyTestActivity::class.java)
    }

    /** Texts of the results, for the helpers that label results (InspectionTestHelper). */
    class Texts(private val context: Context) {
        val pass: String get() = context.getString(R.string.pass)
        val fail: String get() = context.getString(R.string.fail)
        fun getString(resId: Int): String = context.getString(resId)
    }

    private val shownProperties = MutableLiveData<List<IAppPropertyModel>>()
    private val progress = MutableLiveData<Pair<Int, Int>>()
    private val enabled = MutableLiveData<Boolean>()
    private val progressListeners = CopyOnWriteArrayList<() -> Unit>()
    private val finishListeners = CopyOnWriteArrayList<() -> Unit>()
    private var testFinishedListener: ((TestFinishedEvent) -> Unit)? = null

    /** The app tests of the run, in list order. */
    private val properties = mutableListOf<AppProperty>()

    /** The test in progress: its property and, for a service test, the running service. */
    private var running: AppProperty? = null
    private var runningService: TestService? = null
    private var prepared = false

    private val io = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val context: Context get() = InspectionCore.getContext()

    fun s(): Texts = Texts(context)

    fun enabledLiveData(): MutableLiveData<Boolean> = enabled

    fun progressLiveData(): LiveData<Pair<Int, Int>> = progress

    fun shownPropertiesLiveData(): LiveData<List<IAppPropertyModel>> = shownProperties

    fun addProgressListener(listener: () -> Unit) {
        progressListeners.add(listener)
    }

    fun addTestFinishListener(listener: () -> Unit) {
        finishListeners.add(listener)
    }

    fun setTestFinishedListener(listener: ((TestFinishedEvent) -> Unit)?) {
        testFinishedListener = listener
    }

    /**
     * Reads the app tests of the start-up data and publishes the list and the progress; the
     * engine then listens for the results the test screens post.
     */
    fun prepare() {
        if (TestInitializer.takeNeedsReset()) AppConfig.clearAllTestResult()
        properties.clear()
        AppConfig.appProperty
            .filter { AppTestKey.keyList().contains(it.jsonKey) }
            .forEach {
                it.loading = false
                properties.add(it)
            }
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        prepared = true
        enabled.value = true
        postedProgress = null
        publish()
        AppLog.logInfoAny("TestManager prepare: ${properties.map { "${it.jsonKey}:${it.support}" }}")
    }

    /**
     * The items of the list: those the device supports (the start-up load marks the others
     * unsupported, result 3).
     */
    private fun runnable(): List<AppProperty> =
        properties.filter { !it.shouldHideInList() }

    fun isAllTested(): Boolean = runnable().all { it.isTested }

    /**
     * Index in the shown list of the first item still to test: -2 when the list has no item the
     * app can run, -1 when every item has a result.
     */
    fun findNextUntestedIndex(): Int {
        val shown = runnable()
        if (shown.isEmpty()) return -2
        return shown.indexOfFirst { !it.isTested }
    }

    /** Starts the test of one item (by its key; id and name identify it in the log). */
    fun startTest(id: Int, jsonKey: String?, name: String?) {
        if (!prepared) prepare()
        val property = properties.firstOrNull { it.jsonKey == jsonKey }
        AppLog.logInfoAny("TestManager startTest $id $jsonKey $name")
        if (property == null) {
            AppLog.logWarnAny("TestManager: no app test $jsonKey")
            return
        }
        stopRunning()
        val target = targetOf(jsonKey)
        running = property
        property.loading = true
        publish()
        when (target) {
            is TestTarget.Screen -> {
                val shown = runnable()
                val intent = Intent(TestCoordinator.context() ?: context, target.activity)
                    .putExtra("app_property", property)
                    .putExtra("current", shown.indexOf(property) + 1)
                    .putExtra("total", shown.size)
                    .putExtra("propertyId", property.id)
                    .putExtra("jsonKey", property.jsonKey)
                if (TestCoordinator.context() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (TestCoordinator.context() ?: context).startActivity(intent)
            }
            is TestTarget.Service -> {
                val service = target.create(ServiceResult(property))
                runningService = service
                service.startTest()
            }
            is TestTarget.Runner -> target.create(TestCoordinator.context() ?: context).apply { setJsonKey(property.jsonKey) }.run()
        }
    }

    /** Result of an automatic check, turned into the event a test screen would post. */
    private class ServiceResult(val property: AppProperty) : TestService.OnTestResultListener {
        override fun onTestPass() = post(1, s().pass)

        override fun onTestFailed(errorCode: Int) = post(2, "${s().fail} ($errorCode)")

        private fun post(code: Int, message: String) {
            // A service may report more than once (a charger broadcast each time); only the first
            // report of the running test counts.
            if (running !== property) return
            val event = TestFinishedEvent(property.jsonKey ?: "", code, message, Int.MIN_VALUE, true, 1)
            event.jsonKey = property.jsonKey
            event.historyJson = Gson().toJson(
                listOf(
                    HistoryEntry(code, "检测结果", message),
                    HistoryEntry(0, "检测时间", SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(Date()))
                )
            )
            EventBus.getDefault().post(event)
        }
    }

    /** Wi-Fi check of the list: passes when Wi-Fi is on and joined to a network. */
    private class WifiCheck(listener: TestService.OnTestResultListener) : TestService(listener) {
        override fun startTest() {
            if (WifiTestService.checkWifiOnOrConnected(InspectionCore.getContext())) onTestPass() else onTestFail(2)
        }

        override fun stopTest() {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTestFinishedEvent(event: TestFinishedEvent) {
        AppLog.logInfoAny("TestManager result $event")
        val listener = testFinishedListener
        // Codes 101-104 ask the user something first (Wi-Fi, second SIM, background recording,
        // MIUI permission): the list's screen answers through handleTestFinished.
        if (event.testResultCode in 101..104 && listener != null) {
            listener(event)
            return
        }
        handleTestFinished(event, false)
        listener?.invoke(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTestCancelled(event: TestCancelledEvent) {
        properties.firstOrNull { it.jsonKey == event.propertyName }?.let {
            it.loading = false
            if (running === it) stopRunning()
            publish()
            progressListeners.forEach { listener -> listener() }
        }
    }

    /**
     * Takes one result: restore puts the item back to untested (the user goes to fix a setting
     * and tests it again); otherwise the result is kept for the list and the report and recorded
     * in the database.
     */
    fun handleTestFinished(event: TestFinishedEvent, restore: Boolean) {
        val property = properties.firstOrNull { with(ModelAppProperty) { event.isSameProperty(it) } }
            ?: properties.firstOrNull { it.jsonKey != null && it.jsonKey == event.jsonKey }
            ?: return
        if (running === property) stopRunning()
        property.loading = false
        if (restore) {
            property.testResult = 0
            property.statusName = ""
            AppConfig.clearTestResult(property.jsonKey ?: "")
        } else {
            record(property, event)
        }
        saveProperties()
        publish()
        // The progress listeners hear of changes that finish no test (a result put back, a test
        // left): a finished test reaches the list through the finish listeners, which keep an
        // automatic run going.
        if (restore) progressListeners.forEach { it() }
        finishListeners.forEach { it() }
        if (isAllTested()) EventBus.getDefault().post(AllTestFinishEvent())
    }

    /** Saves the run's items into the stored list, keeping the stored items that are no app test. */
    private fun saveProperties() {
        AppConfig.saveAppProperty(AppConfig.appProperty.map { stored ->
            properties.firstOrNull { it.jsonKey == stored.jsonKey } ?: stored
        })
    }

    private fun record(property: AppProperty, event: TestFinishedEvent) {
        val key = property.jsonKey ?: return
        val now = System.currentTimeMillis()
        property.testResult = event.testResultCode
        property.statusName = if (event.testResultCode == 1) s().pass else event.testResultMessage ?: s().fail
        property.isAutoTested = true
        if (event.selectedId != Int.MIN_VALUE && event.selectedId != 0) property.selectedId = event.selectedId
        AppConfig.saveTestResult(
            key,
            AppCodeInfoModel(
                key,
                event.testResultCode.toString(),
                "",
                if (event.testUserType == 0) 1 else event.testUserType,
                null,
                now
            )
        )
        val history = event.historyJson ?: Gson().toJson(
            listOf(HistoryEntry(if (event.testResultCode == 1) 1 else 2, "检测结果", event.testResultMessage ?: ""))
        )
        val sessionId = AppConfig.getSessionId() ?: return
        val record = TestRecord(sessionId, key, property.propertyName, history, now)
        io.launch {
            try {
                AppRoomDatabase.getInstance(context).codeHistoryDao().insert(record)
            } catch (e: Exception) {
                AppLog.logWarnValue(e, "record $key: ${e.message}")
            }
        }
    }

    /** Stops the running test: its service, or a test screen through StopTestEvent. */
    fun stop() {
        EventBus.getDefault().post(StopTestEvent())
        running?.loading = false
        stopRunning()
        publish()
        finishListeners.forEach { it() }
    }

    private fun stopRunning() {
        runningService?.stopTest()
        runningService = null
        running = null
    }

    /** The progress last posted: the list's view model takes each progress post as a change. */
    private var postedProgress: Pair<Int, Int>? = null

    private fun publish() {
        val shown = runnable()
        shownProperties.postValue(ArrayList<IAppPropertyModel>(shown))
        val now = Pair(shown.count { it.isTested }, shown.size)
        if (now != postedProgress) progress.postValue(now)
        postedProgress = now
    }

    /** Lets go of the list's listeners (the list's ViewModel is cleared) and of the run. */
    fun release() {
        stopRunning()
        progressListeners.clear()
        finishListeners.clear()
        testFinishedListener = null
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        prepared = false
    }
}
