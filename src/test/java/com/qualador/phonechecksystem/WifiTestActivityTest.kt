package com.qualador.phonechecksystem

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import com.qualador.phonechecksystem.util.TestResult
import com.qualador.phonechecksystem.util.TestSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The v1 Wi-Fi test polls the scan results and records its result in the test settings. */
@RunWith(RobolectricTestRunner::class)
class WifiTestActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSettings.clearSavedData()

    @Test
    fun withNoNetworkInRangeTheWifiTestFailsAfterItsRetries() {
        val screen = Robolectric.buildActivity(
            WifiTestActivity::class.java, Intent(app, WifiTestActivity::class.java)).setup()
        // Wi-Fi is on but not connected, and the scan finds no network
        val wifi = screen.get().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(emptyList())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))

        assertEquals(TestResult.FAILED, TestSettings.getResult("WifiTestActivity"))
        assertTrue(screen.get().isFinishing)
    }
}
