package com.qualador.phonechecksystem.ui.report

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LastReportTest {

    @Test
    fun theLastReportShowsTheReportTheAppShowedLast() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(ReportActivity::class.java,
            Intent(app, ReportActivity::class.java).putExtra("uuid", "QC20261213000042")).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = Robolectric.buildActivity(LastReportActivity::class.java).setup().get()

        assertEquals("QC20261213000042", screen.findViewById<TextView>(R.id.tvLastReportCode).text.toString())
        assertEquals(screen.getString(R.string.report_last_finished), screen.findViewById<TextView>(R.id.tvLastReportState).text.toString())
        assertNotNull(screen.findViewById<android.widget.ImageView>(R.id.ivLastReportCode).drawable)
    }
}
