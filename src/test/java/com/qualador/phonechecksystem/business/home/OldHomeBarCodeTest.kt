package com.qualador.phonechecksystem.business.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.UpLoadLogService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldHomeBarCodeTest {

    @Test
    fun theHomeBarcodeScreenShowsTheRecordedSimStateAndSendsItAsALog() {
        ClearingResultStore.getPreferences().edit()
            .putBoolean("insert-sim-0", true).putInt("signal-sim-0", 3).commit()
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(BarCodeActivity::class.java, Intent(app, BarCodeActivity::class.java)).setup().get()

        val text = screen.findViewById<TextView>(R.id.tvResult).text.toString()
        assertTrue(text, text.contains("SIM1检测:已插入"))
        assertTrue(text, text.contains("SIM2检测:未检测出"))
        assertTrue(text, text.contains("SIM1信号:3"))
        assertTrue(text, text.contains("SIM2信号:-1"))
        assertNotNull((screen.findViewById<ImageView>(R.id.barcode).drawable as BitmapDrawable).bitmap)

        // the application starts its own services first
        val log = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == UpLoadLogService::class.java.name }
        assertEquals("网络问题日志\n$text", log.getStringExtra("msg"))
    }
}
