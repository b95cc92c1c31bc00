package com.qualador.phonechecksystem

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.qualador.phonechecksystem.util.TestResult
import com.qualador.phonechecksystem.util.TestSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The v1 device info screen, started by intent: device facts, clearing the saved test data, the test mode password. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        TestSettings.clearSavedData()
    }

    private fun start() = Robolectric.buildActivity(
        DeviceInfoActivity::class.java, Intent(app, DeviceInfoActivity::class.java)).setup().get()

    private fun lastDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun showsTheDeviceAndClearsTheSavedTestDataOnConfirmation() {
        TestSettings.setCameraResult(TestResult.PASSED)
        val screen = start()
        assertEquals(Build.MODEL, screen.findViewById<TextView>(R.id.model_ll_tv_detail).text.toString())

        screen.findViewById<TextView>(R.id.wipe_saved_data_tv_id).performClick()
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TestResult.NOT_TESTED, TestSettings.getResult("CameraTestActivity"))
    }

    @Test
    fun onlyTheRightPasswordOpensTheTestMode() {
        val screen = start()
        val version = screen.findViewById<android.view.View>(R.id.android_version_ll)

        for (password in listOf("1234", "95279527")) {
            repeat(5) { version.performClick() }
            val dialog = lastDialog()
            (shadowOf(dialog).view as EditText).setText(password)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            if (password == "1234") {
                assertNull(shadowOf(screen).nextStartedActivity)
            }
        }
        assertEquals(TestModeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
