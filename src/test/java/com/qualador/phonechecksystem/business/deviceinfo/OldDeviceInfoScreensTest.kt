package com.qualador.phonechecksystem.business.deviceinfo

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.qualador.phonechecksystem.HelpActivity
import com.qualador.phonechecksystem.HelpDetailActivity
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class OldDeviceInfoScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = DeviceInfoUtils.setImei("")

    @Test
    fun elevenFastTapsAndTheTestCodeGiveTheDeviceANewImeiThatTheScreenShows() {
        val screen = Robolectric.buildActivity(DeviceInfoActivity::class.java, Intent(app, DeviceInfoActivity::class.java)).setup().get()
        val imeiView = screen.findViewById<TextView>(R.id.textDeviceImei)

        repeat(11) { imeiView.performClick() }
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        ask.findViewById<EditText>(R.id.editText).setText("95279527")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val imei = DeviceInfoUtils.getImei()
        assertTrue(imei, Regex("1111[0-8]{4}2222220").matches(imei))
        assertEquals("IMEI: $imei", imeiView.text.toString())
    }

    @Test
    fun theWipeFillsTheFreeSpaceThenRemovesItsFillerFiles() {
        val cache = app.cacheDir
        ShadowStatFs.registerStats(cache, 64, 4, 4)
        val screen = Robolectric.buildActivity(WipeDataActivity::class.java, Intent(app, WipeDataActivity::class.java)).setup().get()
        val start = screen.findViewById<Button>(R.id.btn_start)

        start.performClick()
        assertTrue(!start.isEnabled)
        val status = screen.findViewById<TextView>(R.id.internal_data_status_ll_tv_test_result)
        val deadline = System.nanoTime() + 20_000_000_000L
        while (status.text.toString() != screen.getString(R.string.finish) && System.nanoTime() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(screen.getString(R.string.finish), status.text.toString())
        assertEquals(100, screen.findViewById<ProgressBar>(R.id.progress_bar_data).progress)
        assertTrue(start.isEnabled)
        assertTrue(cache.listFiles()!!.none { it.name.startsWith("ahs_dummy") })
    }

    @Test
    fun theHelpIndexOpensEachOfItsPagesInTheDetailScreen() {
        val screen = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val web = screen.findViewById<WebView>(R.id.webview1)
        assertEquals("file:///android_asset/index.html", shadowOf(web).lastLoadedUrl)
        val links = Regex("href=\"([^\"]+)\"").findAll(app.assets.open("index.html").reader().readText())
            .map { it.groupValues[1] }.toList()
        assertTrue(links.isNotEmpty())
        for (link in links) {
            val url = "file:///android_asset/$link"
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url))
            val detail = Robolectric.buildActivity(HelpDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
            assertEquals(url, shadowOf(detail.findViewById<WebView>(R.id.webview1)).lastLoadedUrl)
            // the detail screen takes its title from the page
            assertTrue(Regex("<title>.+</title>").containsMatchIn(app.assets.open(link).reader().readText()))
        }
    }
}
