package com.qualador.phonechecksystem.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.InspectionRepository
import app.core.Result
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.business.task.Work
import com.qualador.phonechecksystem.business.test.TestInitializer
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.business.test.ui.screentest.ScreenTestActivityV2
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.service.TestReport
import gateway.InspectionGateway
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The main test list (MainActivityV2) opened as the home screen's DETECT icon opens it, after the
 * start-up load of the gateway's data.
 */
@RunWith(RobolectricTestRunner::class)
class MainListTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the product's other items: a fingerprint reader, both cameras and the phone on board
        for (feature in listOf(PackageManager.FEATURE_FINGERPRINT, PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_TELEPHONY)) {
            shadowOf(app.packageManager).setSystemFeature(feature, true)
        }
        gateway = startListSession()
        // the channel's parameters, which the start loads before its licence gate: its 007 entry runs the list in AI mode
        InitTestData().loadTestData(null)
        TestPhone.await { AppConfig.getInspectionVersionInfo() != null }
    }

    @After
    fun tearDown() {
        TestManager.release()
        gateway.stop()
        Work.end()
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough to show every row
    fun theListRunsTheLoadedTestsShowsTheFailedOneAndCreatesTheReport() {
        // Bluetooth on and a USB charger plugged in; Wi-Fi off and a silent microphone, so their checks fail
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        app.getSystemService(WifiManager::class.java).isWifiEnabled = false

        val screen = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        val button = screen.findViewById<TextView>(R.id.centerButton)
        TestPhone.await { button.text == app.getString(R.string.start_test) }
        // the tester looks at the list for 1.5 s before starting; the run goes on past the items answered by hand
        TestPhone.await(1500) { false }
        button.performClick()
        TestPhone.await(60000, stepMs = 200) {
            shadowOf(app).nextStartedActivity?.let { answerTestScreen(it) }
            button.text == app.getString(R.string.generate_report)
        }
        val items = setOf("TouchId", "USBCharge", "Telephony", "Bluetooth", "WIFI", "Vibrator", "MicAndSpeaker", "FrontCamera", "MainCamera", "TouchScreen")
        assertEquals("${items.size}/${items.size}", screen.findViewById<TextView>(R.id.textProgress).text.toString())

        val wifiName = AppConfig.appProperty.first { it.jsonKey == "WIFI" }.propertyName
        assertTrue(resultOf(screen, wifiName).startsWith(app.getString(R.string.fail)))
        val btName = AppConfig.appProperty.first { it.jsonKey == "Bluetooth" }.propertyName
        assertEquals(app.getString(R.string.pass), resultOf(screen, btName))

        val sessionId = AppConfig.getSessionId()!!
        var recorded = emptyList<String>()
        TestPhone.await {
            recorded = runBlocking(Dispatchers.IO) { AppRoomDatabase.getInstance(app).codeHistoryDao().getBySession(sessionId).map { it.code } }
            recorded.size == items.size
        }
        assertEquals(items, recorded.toSet())

        button.performClick()
        var next: Intent? = null
        TestPhone.await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ReportActivity::class.java.name, next!!.component!!.className)
        val report = gateway.getCreatedReports().single()
        assertEquals(next!!.getStringExtra("uuid")!!.isNotEmpty(), true)
        val sent = report.getAsJsonArray("codes")
            .associate { it.asJsonObject.get("appPricePropertyCode").asString to it.asJsonObject.get("appPricePropertyValue").asString }
        assertTrue(sent.keys.containsAll(items - "Telephony" + "Telephony.Status")) // the report's name of the call test
        assertEquals("2", sent["WIFI"])
        assertEquals("2", sent["MicAndSpeaker"])
        assertEquals("1", sent["Bluetooth"])
        assertEquals("6", sent["TouchScreen"]) // the display defect marked on the screen test
    }

    @Test
    fun aReportTheGatewayRefusesComesBackAsItsError() {
        val repo = KoinContextHandler.get().get<InspectionRepository>()
        val model = TestReport.createInspectionModel(null)
            .copy(codes = listOf(com.qualador.phonechecksystem.service.AppCodeInfoModel(null, null, null)))
        val result = runBlocking { repo.inspect(model, 0, 1000) }
        assertEquals(100010, (result as Result.ResultError).code)
        assertTrue(gateway.getCreatedReports().isEmpty())
    }

    private fun resultOf(screen: MainActivityV2, name: String): String {
        val list = screen.findViewById<RecyclerView>(R.id.homeRecyclerView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvMainItemName)?.text?.toString() == name }
        return row.findViewById<TextView>(R.id.tvMainItemResult).text.toString()
    }

}

/**
 * Answers a test screen the run opens as the tester does: the first (normal) value of the item on the
 * property test screen, a display defect on the screen test.
 */
internal fun answerTestScreen(intent: Intent) {
    fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
    when (intent.component?.className) {
        PropertyTestActivity::class.java.name -> {
            val values = Robolectric.buildActivity(PropertyTestActivity::class.java, intent).setup().get()
                .findViewById<RecyclerView>(R.id.ppvRecyclerView)
            TestPhone.await { values.childCount > 0 }
            click(values.getChildAt(0))
        }
        ScreenTestActivityV2::class.java.name -> {
            val screen = Robolectric.buildActivity(ScreenTestActivityV2::class.java, intent).setup().get()
            listOf(R.id.text_test, R.id.display_error_tv, R.id.yes_tv).forEach { click(screen.findViewById(it)) }
        }
    }
}

/** The main lists' set-up: the gateway's start-up data loaded, Bluetooth and Wi-Fi on board, the IMEI kept and a new session begun. */
internal fun startListSession(): InspectionGateway {
    val app = RuntimeEnvironment.getApplication()
    val gateway = TestPhone.startGateway()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
    TestPhone.loadStartupData()
    AppConfig.saveImei("490154203237518")
    TestInitializer.initialize(app) // a new session, as the start begins one
    return gateway
}
