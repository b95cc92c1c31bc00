package com.qualador.phonechecksystem.business.test

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import app.core.Result
import app.core.InspectionRepository
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.data.db.AppRoomDatabase
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.service.TestReport
import gateway.InspectionGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class TestManagerTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setModel("Redmi Note 8")
        // a phone with Bluetooth and Wi-Fi (the load marks items of absent hardware unsupported)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        var done = false
        InitTestData().matchByRules(object : InitTestData.OnLoadInitialDataResult {
            override fun onError(exception: Throwable) { done = true }
            override fun onCompleted() { done = true }
        })
        TestPhone.await { done }
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun theListRunsTheLoadedTestsRecordsThemAndTheReportShowsTheFailedOne() {
        // Bluetooth on and a USB charger plugged in; Wi-Fi off, so its check fails
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        app.getSystemService(WifiManager::class.java).isWifiEnabled = false

        TestManager.prepare()
        shadowOf(Looper.getMainLooper()).idle()
        // as the list does in its automatic run: on each finished test, start the next one
        TestManager.addTestFinishListener { runNext() }
        runNext()
        TestPhone.await { TestManager.isAllTested() }

        val keys = TestManager.shownPropertiesLiveData().value!!.map { (it as com.qualador.phonechecksystem.service.model.AppProperty).jsonKey }
        assertEquals(listOf("WIFI", "Bluetooth", "USBCharge").sorted(), keys.sortedBy { it })
        val results = AppConfig.appProperty.associate { it.jsonKey to it.testResult }
        assertEquals(2, results["WIFI"])
        assertEquals(1, results["Bluetooth"])
        assertEquals(Pair(3, 3), TestManager.progressLiveData().value)

        var recorded = emptyList<String>()
        val sessionId = AppConfig.getSessionId()!!
        TestPhone.await {
            recorded = runBlocking(Dispatchers.IO) { AppRoomDatabase.getInstance(app).codeHistoryDao().getBySession(sessionId).map { it.code } }
            recorded.size == 3
        }
        assertEquals(setOf("WIFI", "Bluetooth", "USBCharge"), recorded.toSet())

        val repo = KoinContextHandler.get().get<InspectionRepository>()
        val result = runBlocking { repo.inspect(TestReport.createInspectionModel("1234567"), 0, 1000) }
        assertTrue(result is Result.ResultSuccess)
        val sent = gateway.getCreatedReports().single().getAsJsonArray("codes")
            .associate { it.asJsonObject.get("appPricePropertyCode").asString to it.asJsonObject.get("appPricePropertyValue").asString }
        assertEquals("2", sent["WIFI"])
        assertEquals("1", sent["Bluetooth"])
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

    private fun runNext() {
        val index = TestManager.findNextUntestedIndex()
        if (index < 0) return
        val item = TestManager.shownPropertiesLiveData().value!![index] as com.qualador.phonechecksystem.service.model.AppProperty
        TestManager.startTest(item.id, item.jsonKey, item.propertyName)
    }

}
