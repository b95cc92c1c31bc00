package com.qualador.phonechecksystem.ui.report

import android.widget.TextView
import app.core.DeviceInfo
import com.qualador.phonechecksystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LastReportTest {

    @Test
    fun theLastReportShowsTheReportCodeTheAppKept() {
        // what the report screen keeps when it shows a report
        DeviceInfo.setUuid("QC20261213000042")
        DeviceInfo.setReportFinished(true)

        val screen = Robolectric.buildActivity(LastReportActivity::class.java).setup().get()

        assertEquals("QC20261213000042", screen.findViewById<TextView>(R.id.tvLastReportCode).text.toString())
        assertEquals(screen.getString(R.string.report_last_finished), screen.findViewById<TextView>(R.id.tvLastReportState).text.toString())
        assertNotNull(screen.findViewById<android.widget.ImageView>(R.id.ivLastReportCode).drawable)
    }
}
