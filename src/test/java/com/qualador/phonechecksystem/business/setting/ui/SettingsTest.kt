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
