package com.qualador.creative.eraser.ui

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.qualador.aicleancore.algo.AiCleanManager
import com.qualador.creative.eraser.R
import com.qualador.phonechecksystem.TestPhone
import gateway.InspectionGateway
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/**
 * The eraser: an operator the eraser server knows leaves the factory-reset temp flag, then the wipe
 * reports its progress up to the submitted report.
 */
@RunWith(RobolectricTestRunner::class)
class EraserTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<EraserMainActivity>? = null

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        // one 20 MiB fill file of free space, data and storage on one disk
        val free = 20 * 256 + 10
        ShadowStatFs.registerStats(storage, free * 2, free, free)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), free * 2, free, free)
        AiCleanManager.release()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        AiCleanManager.release()
        gateway.stop()
    }

    @Test
    fun aKnownOperatorLeavesTheTempFlagAndTheWipeReportsProgressToTheSubmittedReport() {
        val activity = start("1001")
        val progress = mutableSetOf<String>()
        TestPhone.await(40000) {
            progress += activity.findViewById<TextView>(R.id.act_eraser_main_clear_progress_text).text.toString()
            status(activity) == app.getString(R.string.eraser_success)
        }
        assertEquals(app.getString(R.string.eraser_success), status(activity))
        // progress went up through the fixed steps and the storage fill to 100 %
        val percents = progress.mapNotNull { it.removeSuffix("%").toIntOrNull() }
        assertTrue(progress.toString(), percents.contains(100) && percents.any { it in 1..99 })

        val flag = get("eraser/temp-flag?businessNo=1001")
        assertEquals(0, flag.get("code").asInt)
        assertEquals("a1b2c3d4e5f60718", flag.getAsJsonObject("data").get("extensionInfo").asString)
        val tempFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "reset-temp")
        assertTrue(tempFile.exists())

        val report = get("eraser/report?serialNo=ER100001")
        assertEquals(1, report.getAsJsonObject("data").get("reportStatus").asInt)
        // the report's barcode is drawn the first time it shows, and the button's QR code too
        val barcode = activity.findViewById<ImageView>(R.id.act_eraser_main_brCode)
        TestPhone.await { activity.findViewById<Button>(R.id.qrcode_button).visibility == android.view.View.VISIBLE }
        assertNotNull(barcode.drawable)
        activity.findViewById<Button>(R.id.qrcode_button).performClick()
        val qrCode = activity.findViewById<ImageView>(R.id.act_eraser_main_qrCode)
        TestPhone.await { qrCode.drawable != null }
        assertNotNull(qrCode.drawable)
    }

    @Test
    fun anOperatorTheServerDoesNotKnowLeavesNoFlagAndDoesNotWipe() {
        val activity = start("4242")
        TestPhone.await(5000) { status(activity).isNotEmpty() }
        assertEquals(app.getString(R.string.eraser_operator_invalid), status(activity))
        assertEquals(1, get("eraser/temp-flag?businessNo=4242").get("code").asInt)
        assertTrue(activity.findViewById<Button>(R.id.act_eraser_main_clear_ll).isEnabled)
    }

    private fun start(operatorNo: String): EraserMainActivity {
        val intent = Intent(app, EraserMainActivity::class.java).putExtra(EraserMainActivity.EXTRA_OPERATOR_NO, operatorNo)
        val c = Robolectric.buildActivity(EraserMainActivity::class.java, intent).setup()
        controller = c
        c.get().findViewById<Button>(R.id.act_eraser_main_clear_ll).performClick()
        return c.get()
    }

    private fun status(activity: EraserMainActivity) =
        activity.findViewById<TextView>(R.id.act_eraser_main_clear_status).text.toString()

    private fun get(path: String) =
        JsonParser.parseString(URL(gateway.baseUrl + path).readText()).asJsonObject

}
