package com.qualador.phonechecksystem

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.inspectioncore.exception.UnKnowDeviceException
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.business.select_device.SelectDeviceActivity
import com.qualador.phonechecksystem.sdk.CheckerManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import com.qualador.phonechecksystem.splash.SplashActivity
import com.qualador.phonechecksystem.ui.AuthActivity
import gateway.InspectionGateway
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        // a phone as its user leaves it: permissions allowed, location on; no load left over from another test
        TestPhone.allowPermissions(locationOn = true)
        AppConfig.saveAppProperty(emptyList())
        CheckerManager.isLoading = false
        idle()
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun startReachesTheAuthorizationScreenAndTheLicenceServerKeepsItThere() {
        startSplash()
        val auth = awaitStartedActivity()!!
        assertEquals(AuthActivity::class.java.name, auth.component!!.className)
        assertTrue(auth.getStringExtra("url")!!.startsWith(gateway.baseUrl))
        val screen = Robolectric.buildActivity(AuthActivity::class.java, auth).setup().get()
        assertTrue(screen.findViewById<android.widget.ImageView>(R.id.img_qrcode).drawable != null)
        assertNull(awaitStartedActivity(4000))
    }

    @Test
    fun behindTheGateTheLoadMatchesTheProductAndKeepsItsAppTests() {
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setModel("Redmi Note 8")
        val result = load()
        assertNull(result.error)
        assertEquals(1002, AppConfig.getProductId(0))
        val keys = AppConfig.appProperty.map { it.jsonKey }
        assertTrue(keys.containsAll(listOf("TouchScreen", "MainCamera", "Telephony")))
        // "Appearance" is no app test key: the load drops it
        assertFalse(keys.contains("Appearance"))
        assertTrue(AppConfig.getInitOver())
    }

    @Test
    fun severalMatchingProductsOpenTheProductChoice() {
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setModel("Mi 10")
        // the channel's version info, as the start saved it before the gate: candidates go to the caller
        AppConfig.saveInspectionVersionInfo(InspectionInfoModel(
            channelParameters = InspectionInfoModel.ChannelParameter(multiProductID = listOf("2"))))
        val error = load().error as UnKnowDeviceException
        assertEquals(listOf(1003, 1004), error.chooseProductList!!.map { it.productId })
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceErrorActivity.start(splash, error) { true }
        assertEquals(SelectDeviceActivity::class.java.name, awaitStartedActivity()!!.component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheErrorScreenAndItsRetryLoadsAgain() {
        val unused = ServerSocket(0).use { it.localPort }
        AppConfig.saveBaseServerUrl("http://127.0.0.1:$unused/")
        startSplash()
        val error = awaitStartedActivity(20000)!!
        assertEquals(DeviceErrorActivity::class.java.name, error.component!!.className)

        AppConfig.saveBaseServerUrl(gateway.baseUrl)
        val screen = Robolectric.buildActivity(DeviceErrorActivity::class.java, error).setup().get()
        screen.findViewById<android.view.View>(R.id.deviceErrorActionText).performClick()
        assertEquals(AuthActivity::class.java.name, awaitStartedActivity()!!.component!!.className)
    }

    private class LoadResult(var done: Boolean = false, var error: Throwable? = null)

    private fun load(): LoadResult {
        val result = LoadResult()
        InitTestData().matchByRules(object : InitTestData.OnLoadInitialDataResult {
            override fun onError(exception: Throwable) {
                result.error = exception
                result.done = true
            }

            override fun onCompleted() {
                result.done = true
            }
        })
        TestPhone.await { result.done }
        return result
    }

    private fun startSplash() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    private fun awaitStartedActivity(timeoutMs: Long = 10000): Intent? {
        var next: Intent? = null
        TestPhone.await(timeoutMs) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next
    }


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
