package com.qualador.phonechecksystem

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.qualador.aihuishoulibrary.listener.IRequestListener
import com.qualador.aihuishoulibrary.request.QueryWarrantyApple110Request
import com.qualador.phonechecksystem.config.AppIds
import com.qualador.phonechecksystem.util.TestResult
import com.qualador.phonechecksystem.util.TestSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import v1server.V1Server

/**
 * The v1 main screen, started by intent: a chosen product's properties and test apps come from the v1 server
 * stand-in, and a chosen value is priced on it and handed to the order screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainNewActivityTest {

    private lateinit var server: V1Server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestPhone.startV1Server()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsTheChosenProductsPropertiesAndTestsAndPricesAChoice() {
        val main = mainWithProduct()
        val list = main.findViewById<ListView>(R.id.listView)

        assertEquals(25827, TestSettings.getInt("product_id", 0))
        assertEquals(listOf("存储容量", "颜色", "屏幕外观", "摄像头", "购买渠道"),
            PhoneCheckSystemApplication.getProductProperties().map { it.name })
        // the product's test apps (main and front camera, screen) make up the test list
        assertEquals(listOf(AppIds.f, AppIds.e, AppIds.c), (0 until list.adapter.count).map { list.adapter.getItemId(it).toInt() })

        // 128G (+200 on the base price 1200) chosen, then the order is priced
        PhoneCheckSystemApplication.setSelectedValueIds(listOf(1102))
        main.findViewById<View>(R.id.submit_order_button_id).performClick()
        var order: Intent? = null
        TestPhone.await(15000, 200) {
            order = shadowOf(main).nextStartedActivity
            order != null
        }

        assertEquals(SubmitOrderActivity::class.java.name, order!!.component!!.className)
        assertEquals(1400, order!!.getIntExtra("price", 0))
        assertTrue(order!!.getStringExtra("inquiry_key")!!.contains("1102"))
    }

    @Test
    fun theMainButtonGoesOnAtTheFirstUntestedScreenThenToTheProperties() {
        val main = mainWithProduct()
        val mainButton = main.findViewById<View>(R.id.main_btn_tv_id)
        // the product's tests run screen, main camera, front camera; the screen test is done
        TestSettings.saveResult(ScreenTestActivity::class.java, TestResult.PASS)
        mainButton.performClick()
        assertEquals(CameraTestActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        TestSettings.saveResult(CameraTestActivity::class.java, TestResult.FAIL)
        TestSettings.saveResult(FrontCameraTestActivity::class.java, TestResult.PASS)
        mainButton.performClick()
        var next: Intent? = null
        TestPhone.await(15000, 200) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ProductPropertyActivity::class.java.name, next!!.component!!.className)
        assertTrue(TestSettings.hasTestedAppsOnce())
        // the report answers 屏幕外观 (完好) and 摄像头 (拍照异常, the main camera failed)
        assertEquals(listOf(1301, 1402), PhoneCheckSystemApplication.getSelectedValueIds().sorted())
    }

    /** The main screen started by intent, with the server's product 25827 chosen as the welcome screen chooses it. */
    private fun mainWithProduct(): MainNewActivity {
        val main = Robolectric.buildActivity(MainNewActivity::class.java, Intent(app, MainNewActivity::class.java))
            .setup().get()
        // no product yet: the screen asks the welcome screen to detect it
        assertEquals(WelcomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.sendBroadcast(Intent("com.qualador.phonechecksystem.select_product_done").putExtra("product_id", 25827))
        val list = main.findViewById<ListView>(R.id.listView)
        TestPhone.await(15000, 200) { list.adapter.count > 0 }
        return main
    }

    @Test
    fun anAppleWarrantyQueryIsAnsweredFromTheServersRecords() {
        var answered = false
        val listener = IRequestListener { answered = true }
        val query = QueryWarrantyApple110Request(listener)
        query.setIMEI("356789101234561")
        query.executeAsync()
        TestPhone.await(15000, 200) { answered }
        assertEquals(0, query.errorCode)
        assertEquals("A2111", query.aNumber)
        // bought in 2019: its one-year warranty is over
        assertTrue(query.isExpired)
        java.lang.ref.Reference.reachabilityFence(listener) // the request holds its listener weakly
    }
}
