package com.qualador.phonechecksystem.service

import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import com.google.gson.JsonParser
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.ui.DataMigrationStatisticsActivity
import gateway.InspectionGateway
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrafficFetchServiceTest {

    private lateinit var gateway: InspectionGateway
    private val timer = TestScheduler()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        AppConfig.saveStatisticsResult(null)
        // the one-minute sampling timer runs on a clock the test moves
        RxJavaPlugins.setComputationSchedulerHandler { timer }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        gateway.stop()
    }

    @Test
    fun trafficSamplesAreSavedOnTheGatewayAndShownAsStatistics() {
        // a phone-transfer app is installed: the sample says so (2)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.miui.huanji" })
        val service = Robolectric.buildService(TrafficFetchService::class.java).create().startCommand(0, 1).get()
        idle()
        assertTrue(service.startTime > 0)

        timer.advanceTimeBy(1, TimeUnit.MINUTES)
        TestPhone.await { AppConfig.getStatisticsResult() != null }

        val saved = JsonParser.parseString(URL(gateway.baseUrl + "opt-app-service/inspection/data-migration/list").readText())
            .asJsonObject.getAsJsonArray("data")
        assertEquals(1, saved.size())
        val sample = saved[0].asJsonObject
        assertEquals(2, sample["isAvailable"].asInt)
        assertEquals(service.startTime, sample["startTime"].asLong)
        assertTrue(sample["endTime"].asLong >= service.startTime)

        val result = AppConfig.getStatisticsResult()!!
        val screen = Robolectric.buildActivity(DataMigrationStatisticsActivity::class.java).setup().get()
        assertEquals(result.mobileTraffic, screen.findViewById<TextView>(R.id.textView4).text.toString())
        assertEquals(result.wifiTraffic, screen.findViewById<TextView>(R.id.textView5).text.toString())
        assertNotNull(result.time)
        assertEquals(result.time, screen.findViewById<TextView>(R.id.tv_time).text.toString())
        Robolectric.buildService(TrafficFetchService::class.java).create().destroy()
    }

    @Test
    fun withoutSavedStatisticsTheScreenShowsZeroTraffic() {
        val screen = Robolectric.buildActivity(DataMigrationStatisticsActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.mobile_network_traffic, 0), screen.findViewById<TextView>(R.id.textView4).text.toString())
        assertEquals(app.getString(R.string.wifi_traffic, 0), screen.findViewById<TextView>(R.id.textView5).text.toString())
    }


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
