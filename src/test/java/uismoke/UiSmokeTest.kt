package uismoke

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.inspectioncore.entity.ChooseProductEntity
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.business.select_device.FeedBackActivity
import com.qualador.phonechecksystem.business.select_device.SelectDeviceActivity
import com.qualador.phonechecksystem.ui.AuthActivity
import com.qualador.phonechecksystem.ui.IndexActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UiSmokeTest {

    @org.junit.Before
    fun initApp() {
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        app.core.AppContextHolder.init(application)
        com.qualador.phonechecksystem.service.InspectionCore.init(application, "com.qualador.phonechecksystem")
    }

    private fun <T : android.app.Activity> themed(c: org.robolectric.android.controller.ActivityController<T>): T {
        c.get().setTheme(R.style.AppTheme_NoActionBar)
        return c.setup().get()
    }

    @Test
    fun errorScreenRetries() {
        val host = themed(Robolectric.buildActivity(FeedBackActivity::class.java))
        var retried = 0
        DeviceErrorActivity.showError(host, RuntimeException("boom")) { retried++; true }
        val started = shadowOf(host).nextStartedActivity
        val error = themed(Robolectric.buildActivity(DeviceErrorActivity::class.java, started))
        val text = error.findViewById<TextView>(R.id.deviceErrorDescText).text.toString()
        assertTrue(text, text.contains("boom"))
        error.findViewById<TextView>(R.id.deviceErrorActionText).performClick()
        assertEquals(1, retried)
        assertTrue(error.isFinishing)
    }

    @Test
    fun selectDeviceLists() {
        val args = SelectDeviceActivity.createArguments(arrayListOf(ChooseProductEntity(1, "Phone A", 1, 1), ChooseProductEntity(2, "Phone B", 1, 1)), "several")
        val intent = Intent().putExtras(args)
        intent.setClassName("com.qualador.application", SelectDeviceActivity::class.java.name)
        val act = themed(Robolectric.buildActivity(SelectDeviceActivity::class.java, intent))
        val rv = act.findViewById<RecyclerView>(R.id.device_recycle_view)
        assertEquals(3, rv.adapter!!.itemCount)
    }

    @Test
    fun indexAndAuth() {
        val index = Robolectric.buildActivity(IndexActivityV2::class.java).setup().get()
        assertEquals(4, index.findViewById<RecyclerView>(R.id.rvIndexEntries).adapter!!.itemCount)
        val intent = Intent().putExtra("url", "https://example.invalid/auth?x=1").putExtra("token", "t")
        val auth = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.findViewById<android.widget.ImageView>(R.id.img_qrcode).drawable != null)
        index.showLoading("x")
        shadowOf(Looper.getMainLooper()).idle()
        index.hideLoading()
    }

    @Test
    fun splashStarts() {
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(
            android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CHANGE_WIFI_STATE,
            android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR,
            android.Manifest.permission.MODIFY_AUDIO_SETTINGS, android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH_CONNECT)
        val splash = Robolectric.buildActivity(com.qualador.phonechecksystem.splash.SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("6.8.0", splash.findViewById<TextView>(R.id.tvVersion).text.toString())
    }

    @Test
    fun splashPermissionDenied() {
        val splash = Robolectric.buildActivity(com.qualador.phonechecksystem.splash.SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(splash).lastRequestedPermission
        assertTrue(request != null)
        val fragment = splash.supportFragmentManager.findFragmentByTag("RxPermissions")!!
        val names = request!!.requestedPermissions
        fragment.onRequestPermissionsResult(42, names, IntArray(names.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(DeviceErrorActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun shuntQuestionsShown() {
        val questions = arrayListOf(
            com.qualador.phonechecksystem.service.model.ShuntModel(1, "Is the screen cracked?", null, 0),
            com.qualador.phonechecksystem.service.model.ShuntModel(2, "Does it power on?", null, 3))
        val intent = Intent().putExtras(com.qualador.phonechecksystem.ui.ShuntQuestionActivity.createArgs(questions))
        val act = Robolectric.buildActivity(com.qualador.phonechecksystem.ui.ShuntQuestionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/2", act.findViewById<TextView>(R.id.progress).text.toString())
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(2, rv.adapter!!.itemCount)
    }
}
