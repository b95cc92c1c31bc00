package com.qualador.niubi007.ui

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AppLogLogger
import app.core.JsonInfoAdapter
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.R
import com.qualador.niubi007.TestDoneListener
import com.qualador.niubi007.entity.BackPanelDamageStatusEnum
import com.qualador.niubi007.entity.ConfigFor007
import com.qualador.niubi007.entity.ConfigForGlobal
import com.qualador.niubi007.entity.EnvEnum
import com.qualador.niubi007.entity.ScreenDamageStatusEnum
import com.qualador.niubi007.entity.TestDone
import com.qualador.niubi007.task.TestItem
import com.qualador.phonechecksystem.util.WifiUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** A 007 session opens the connection screen, which shows this phone's address and port as a code. */
@RunWith(RobolectricTestRunner::class)
class AcCheckActivityV2Test {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theBoxsNetworkIsJoinedOnAPhoneWithNoSavedNetwork() {
        // the phone has no saved network, so the box's network gets id 0
        val config = WifiUtils.createConfiguration("007check-5G", "12345678", WifiUtils.WifiCipherType.WIFICIPHER_WPA)
        assertTrue(WifiUtils.connectToNetwork(config, app))
    }

    @Test
    fun aSessionOnTheBoxsWifiShowsTheAddressCode() {
        // the phone is on the box's network, 192.168.10.23 on channel 36
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("\"007check-5G\"")
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.10.23"))
        shadowOf(info).setFrequency(5180)
        shadowOf(wifi).setConnectionInfo(info)
        // the SDK's main-loop guard is in place (it re-enters Looper.loop, which a test's main thread can't)
        val crashHandler = Class.forName("com.qualador.niubi007.CrashHandler")
        val handler = crashHandler.getDeclaredField("Companion").get(null).let { companion ->
            companion.javaClass.getMethod("getInstance").invoke(companion)
        }
        crashHandler.getDeclaredField("mainLoopPosted").apply { isAccessible = true }.set(handler, AtomicBoolean(true))

        val helper = Niubi007Helper.Builder(app, AppLogLogger("test")).env(EnvEnum.office)
            .config(ConfigForGlobal(app.filesDir.path, "860000000000001", "6.8.0", 1002)).build()
        helper.start007(
            ConfigFor007(listOf(TestItem(8192, "WIFI")), "session-1",
                screenDamageStatus = ScreenDamageStatusEnum.values().first(),
                backPanelDamageStatus = BackPanelDamageStatusEnum.values().first()),
            "860000000000001",
            object : TestDoneListener {
                override fun onTestDone(testDone: TestDone, callback: () -> Unit) = callback()
            })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AcCheckActivityV2::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(AcCheckActivityV2::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val grid = activity.findViewById<RecyclerView>(R.id.ac_rv_info)
        assertEquals(View.VISIBLE, grid.visibility)
        val code = (grid.adapter as JsonInfoAdapter).entries.toMap()
        assertEquals("192.168.10.23", code["ip"])
        assertEquals("10125", code["port"])
        assertEquals("36", code["wifiChannel"])
        val text = activity.findViewById<android.widget.TextView>(R.id.ac_tv_wifi_info).text.toString()
        assertTrue(text, text.contains("007check-5G，36") && text.contains("192.168.10.23:10125"))
        assertEquals("007质检", activity.supportActionBar!!.title)
    }
}
