package com.qualador.phonechecksystem.business.setting.ui

import android.Manifest
import android.os.Looper
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import android.widget.TextView
import app.core.ActivityDeviceInfoV2Binding
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.data.LanguageManager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aLanguageChangeIsKeptAndShownOnTheSettingsScreen() {
        LanguageManager.setLanguage(app, "zh_CN")
        LanguageManager.setLanguage(app, "en")
        // a later screen (as after the restart) reads the kept choice
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("English", screen.findViewById<TextView>(R.id.languageText).text.toString())
        assertEquals("en", LanguageManager.getSavedLanguage(app))
        assertEquals("en", LanguageManager.applyLanguage(app).language)
        assertEquals(Locale("en"), Locale.getDefault())
    }

    @Test
    fun theExceptionReportEnqueuesALogUploadWithTheTypedText() {
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.exception_rl).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ExceptionReportActivity::class.java.name, next.component!!.className)

        val report = Robolectric.buildActivity(ExceptionReportActivity::class.java, next).setup().get()
        val upload = report.findViewById<android.view.View>(R.id.upload_btn)
        // nothing typed: nothing to send
        org.junit.Assert.assertFalse(upload.isEnabled)
        report.findViewById<android.widget.EditText>(R.id.feedbackEditText).setText("the camera test hangs")
        org.junit.Assert.assertTrue(upload.isEnabled)
        upload.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val works = androidx.work.WorkManager.getInstance(app)
            .getWorkInfos(androidx.work.WorkQuery.Builder.fromStates(androidx.work.WorkInfo.State.values().toList()).build())
            .get()
        org.junit.Assert.assertTrue(works.any { info ->
            info.tags.contains("com.qualador.phonechecksystem.business.task.LogUploadTask") &&
                info.tags.any { it.startsWith("exception_report_") }
        })
    }

    @Test
    fun theDeviceInfoShowsTheDevicesValues() {
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setModel("MI 9")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telephony = app.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)

        val screen = Robolectric.buildActivity(DeviceInfoV2Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = ActivityDeviceInfoV2Binding(null, root)
        assertEquals("Xiaomi", binding.textBrand.text.toString())
        assertEquals("MI 9", binding.textModel.text.toString())
        assertEquals("4G", binding.textNetworkType.text.toString())
        assertEquals(4, AppConfig.getNetWorkType())
    }

    @Test
    fun anLteNetworkWithTheNrOverrideIsShownAs5G() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telephony = app.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        val screen = Robolectric.buildActivity(DeviceInfoV2Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(telephony).setTelephonyDisplayInfo(
            TelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA)
        )
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end &&
            screen.findViewById<TextView>(R.id.textNetworkType).text.toString() != "5G") {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("5G", screen.findViewById<TextView>(R.id.textNetworkType).text.toString())
        assertEquals(5, AppConfig.getNetWorkType())
    }
}
