package com.qualador.phonechecksystem.business.qrcode

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.clearprivate.IndexActivity
import com.qualador.phonechecksystem.service.AppConfig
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
class OldQrScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theUCodeScreenShowsTheSavedCodeMarksTheCheckFinishedAndOffersTheBackupTool() {
        AppConfig.saveUCode("U-7731")
        val screen = Robolectric.buildActivity(UCodeActivity::class.java, Intent(app, UCodeActivity::class.java)).setup().get()

        assertEquals("U-7731", screen.findViewById<TextView>(R.id.uuid_tv_id).text.toString())
        assertTrue(ClearingResultStore.getPreferences().getBoolean("check_finished", false))

        screen.findViewById<View>(R.id.backup_data).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val download = screen.window.decorView.findViewById<View>(R.id.text_download)
        assertNotNull(download)
        download.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun theQrScreenDrawsTheUuidItIsStartedWithKeepsItAndClosesToTheOldHome() {
        val intent = Intent(app, QRCodeActivity::class.java).putExtra(QRCodeActivity.getUuidKey(), "Q-20261213")
        val screen = Robolectric.buildActivity(QRCodeActivity::class.java, intent).setup().get()

        assertNotNull((screen.findViewById<ImageView>(R.id.qrCodeImg).drawable as BitmapDrawable).bitmap)
        assertEquals("Q-20261213", ClearingResultStore.getSystemResultPath())
        assertTrue(ClearingResultStore.getPreferences().getBoolean("completed", false))
        // no channel yet: the prompt asks to scan the code
        assertEquals(screen.getString(R.string.scan_code), screen.findViewById<TextView>(R.id.promptLine1Tv).text.toString())

        screen.findViewById<View>(R.id.btn_close).performClick()
        assertEquals(IndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theResultWithQrScreenListsTheHeadingRowUnderItsCodeAndMarksTheSessionCompleted() {
        val intent = Intent(app, TestResultWithQrActivity::class.java).putExtra(QRCodeActivity.getUuidKey(), "R-1")
        val screen = Robolectric.buildActivity(TestResultWithQrActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // header (code + device info), the heading row, the footer spacer
        assertEquals(3, list.adapter!!.itemCount)
        assertNotNull((list.getChildAt(0).findViewById<ImageView>(R.id.qrCodeImg).drawable as BitmapDrawable).bitmap)
        assertEquals("质检项目", list.getChildAt(1).findViewById<TextView>(R.id.tvResultName).text.toString())
        assertEquals("质检结果", list.getChildAt(1).findViewById<TextView>(R.id.tvResultValue).text.toString())
        assertTrue(ClearingResultStore.getPreferences().getBoolean("completed", false))
    }
}
