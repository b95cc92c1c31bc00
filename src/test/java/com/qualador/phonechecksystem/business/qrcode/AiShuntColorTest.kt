package com.qualador.phonechecksystem.business.qrcode

import android.graphics.drawable.GradientDrawable
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiShuntColorTest {

    @Test
    fun theShuntColourAndResultNumberShowThenWifiIsSwitchedInTheYyzxChannel() {
        AppConfig.saveInspectionVersionInfo(InspectionInfoModel(channelNameEn = "yyzx_uni"))
        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true
        // opened by its route
        ARouter.getInstance().build("/ai/shunt")
            .withString("ai_shunt_color", "#FF2E7D32").withString("test_result_number", "A-17").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AiShuntColorActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AiShuntColorActivity::class.java, intent).setup().get()

        assertEquals("A-17", screen.findViewById<TextView>(R.id.tv_result_number).text.toString())
        val circle = screen.findViewById<android.view.View>(R.id.iv_shunt)
        assertEquals(0xFF2E7D32.toInt(), (circle.background as GradientDrawable).color!!.defaultColor)
        assertEquals(circle.layoutParams.width, circle.layoutParams.height)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertFalse(wifi.isWifiEnabled)
    }
}
