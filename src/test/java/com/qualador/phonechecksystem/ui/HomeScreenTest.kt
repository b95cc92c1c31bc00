package com.qualador.phonechecksystem.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.TestSession
import box.InspectionBox
import com.qualador.niubi007.socket.SocketServer
import com.qualador.niubi007.socket.SocketService
import com.qualador.niubi007.ui.AcCheckActivityV2
import com.qualador.phonechecksystem.TestPhone
import org.robolectric.RuntimeEnvironment
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.screen_color_test.ScreenColorTest
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import gateway.InspectionGateway
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * The home screen opened as the start opens it once the base data is loaded behind the authorization gate:
 * its icons follow the channel's entries and the gateway's support answers for the matched product, and its 007
 * icon starts the box session.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        TestPhone.allowPermissions(locationOn = true)
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun aSupportedProductShowsItsIconsAndDisplayOpensTheDisplayTest() {
        val home = openHome("Xiaomi", "Redmi Note 8")
        TestPhone.await { titles(home).contains(app.getString(R.string.ac_check)) && !checking(home) }
        assertEquals(listOf(R.string.pre_inspection, R.string.screen_view, R.string.private_clear_text, R.string.ac_check)
            .map { app.getString(it) }, titles(home))
        assertEquals(1, AppConfig.supportedPreInspection)

        click(home, R.string.screen_view)
        assertEquals(ScreenColorTest::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        click(home, R.string.pre_inspection)
        assertEquals("com.qualador.phonechecksystem.business.phenomenon_inspection.PhenomenonInspectionActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnsupportedProductGetsTheNotSupportedIconThatOpensNothing() {
        val home = openHome("Android", "robolectric")
        TestPhone.await { titles(home).contains(app.getString(R.string.ai_007_not_support)) && !checking(home) }
        assertEquals(0, AppConfig.supported007)
        assertEquals(0, AppConfig.supportedPreInspection)
        click(home, R.string.ai_007_not_support)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFailedSupportCheckShowsTheRetryIconWhoseClickChecksAgain() {
        val home = openHome("Xiaomi", "Redmi Note 8") {
            val unused = ServerSocket(0).use { it.localPort }
            AppConfig.saveBaseServerUrl("http://127.0.0.1:$unused/")
        }
        val failed = app.getString(R.string.ac_check) + "\n" + app.getString(R.string.ai_007_support_fail)
        TestPhone.await(20000) { titles(home).contains(failed) }
        assertEquals(-1, AppConfig.supported007)

        AppConfig.saveBaseServerUrl(gateway.baseUrl)
        click(home, R.string.ac_check)
        TestPhone.await { AppConfig.supported007 == 1 && !checking(home) }
        assertEquals(app.getString(R.string.ac_check), titles(home).last())
    }

    @Test
    fun theAcCheckIconStartsA007SessionWhoseBoxServerAnswersTheBox() {
        val home = openHome("Xiaomi", "Redmi Note 8")
        TestPhone.await { titles(home).contains(app.getString(R.string.ac_check)) && !checking(home) }
        SocketServer.port = 0 // a free port on this machine
        click(home, R.string.ac_check)
        assertEquals(AcCheckActivityV2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Android creates the service the session started
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == SocketService::class.java.name }
        Robolectric.buildService(SocketService::class.java, service).create()
        try {
            InspectionBox("127.0.0.1", SocketServer.boundPort()).use { box ->
                val serial = box.heartbeat()
                assertEquals(serial, box.receive().serialNo)
            }
        } finally {
            TestSession.finish()
        }
        assertFalse(SocketServer.isRunning())
    }

    /** Loads the base data as the start does behind the gate, then opens the home as the start opens it. */
    private fun openHome(brand: String, model: String, beforeOpen: () -> Unit = {}): IndexActivityV2 {
        ShadowBuild.setBrand(brand)
        ShadowBuild.setModel(model)
        var loaded = false
        InitTestData().loadTestData(null)
        TestPhone.await { shadowOf(app).nextStartedActivity != null } // the authorization screen
        InitTestData().matchByRules(object : InitTestData.OnLoadInitialDataResult {
            override fun onError(exception: Throwable) = throw AssertionError(exception)
            override fun onCompleted() {
                loaded = true
            }
        })
        TestPhone.await { loaded }
        beforeOpen()
        return Robolectric.buildActivity(IndexActivityV2::class.java, Intent(app, IndexActivityV2::class.java))
            .setup().get()
    }

    /** Whether an icon still shows a running support check. */
    private fun checking(home: IndexActivityV2): Boolean {
        val list = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        return (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(R.id.pbIndexItem).visibility == View.VISIBLE }
    }

    private fun titles(home: IndexActivityV2): List<String> {
        val list = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tvIndexItemTitle).text.toString()
        }
    }

    private fun click(home: IndexActivityV2, title: Int) {
        val list = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        val index = titles(home).indexOfFirst { it.startsWith(app.getString(title)) }
        list.getChildAt(index).performClick()
        idle()
    }


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
