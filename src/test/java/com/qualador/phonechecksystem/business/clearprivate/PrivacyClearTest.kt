package com.qualador.phonechecksystem.business.clearprivate

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.TextView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.aicleancore.algo.AiCleanManager
import com.qualador.creative.eraser.ui.EraserMainActivity
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
 * The home screen's PRIVACY: ClearingActivity runs the clean engine over the app's storage and ends in
 * the result screen with its code.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyClearTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var storage: File
    private var clearing: ActivityController<ClearingActivity>? = null

    @Before
    fun setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        freeStorage(2)
        AiCleanManager.release()
    }

    /**
     * Free space for `files` fill files of 20 MiB on a disk of twice that size (so none is deleted at
     * once); the data partition reports the same figures (one shared disk).
     */
    private fun freeStorage(files: Int) {
        val free = files * 20 * 256 + 10
        ShadowStatFs.registerStats(storage, free * 2, free, free)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), free * 2, free, free)
    }

    @After
    fun tearDown() {
        clearing?.pause()?.stop()?.destroy()
        AiCleanManager.release()
    }

    @Test
    fun privacyClearFillsAndFreesTheStorageAndShowsTheResultCode() {
        grantStorage()
        val activity = startClearing()
        val result = awaitStartedActivity {}
        assertNotNull(result)
        assertEquals(ClearResultActivity::class.java.name, result!!.component!!.className)
        // the engine reported its fill files written (progress shown), and none is left
        assertTrue(progressText(activity).startsWith(app.getString(R.string.left_time, "").trim()))
        assertTrue(fillFiles().isEmpty())
        assertEquals(2, result.getIntExtra("result", 0))
        assertEquals("860000000000001", result.getStringExtra("IMEI"))

        val screen = Robolectric.buildActivity(ClearResultActivity::class.java, result).setup().get()
        assertEquals(app.getString(R.string.clear_success), screen.findViewById<TextView>(R.id.tvCleanResult).text.toString())
        assertNotNull(screen.findViewById<android.widget.ImageView>(R.id.ivCleanQrCode).drawable)
        assertEquals(2, ClearingResultStore.getResultStatus())
        assertEquals("{\"reportId\":0}", ClearingResultStore.getQrContent())
    }

    @Test
    fun aStoppedCleanWritesNothingUntilRestartedAndThenContinuesToTheResult() {
        grantStorage()
        freeStorage(16)
        val activity = startClearing()
        val button = activity.findViewById<Button>(R.id.stopCleanButton)
        TestPhone.await(10000) { progressText(activity).startsWith(app.getString(R.string.left_time, "").trim()) }
        button.performClick()
        assertEquals(app.getString(R.string.clear_restart_text), button.text.toString())
        TestPhone.await(500) { false }
        val written = fillFiles().size
        TestPhone.await(1000) { false }
        assertTrue(AiCleanManager.getInstance(app).isPaused)
        assertEquals(written, fillFiles().size)
        assertTrue(written < 16)
        assertNull(shadowOf(app).nextStartedActivity)

        button.performClick()
        assertEquals(app.getString(R.string.clear_stop_text), button.text.toString())
        val result = awaitStartedActivity {}
        assertEquals(ClearResultActivity::class.java.name, result!!.component!!.className)
        assertEquals(2, result.getIntExtra("result", 0))
    }

    @Test
    fun aCleanWithoutTheStoragePermissionIsRefusedWithTheReason() {
        val activity = startClearing()
        TestPhone.await(500) { false }
        val text = activity.findViewById<TextView>(R.id.textProgress).text.toString()
        assertEquals(app.getString(R.string.clear_no_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE), text)
        assertEquals(app.getString(R.string.clear_restart_text), activity.findViewById<Button>(R.id.stopCleanButton).text.toString())
        assertTrue(fillFiles().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theResultScreenOfAFailedClearShowsTheFailureAndOffersToCleanAgain() {
        val intent = Intent(app, ClearResultActivity::class.java)
            .putExtra("result", 3).putExtra("report_id", 7).putExtra("IMEI", "860000000000001")
        val screen = Robolectric.buildActivity(ClearResultActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.clear_failed), screen.findViewById<TextView>(R.id.tvCleanResult).text.toString())
        assertEquals(android.view.View.VISIBLE, screen.findViewById<Button>(R.id.btReClean).visibility)
        assertEquals(3, ClearingResultStore.getResultStatus())
        assertEquals("{\"reportId\":7}", ClearingResultStore.getQrContent())
        screen.findViewById<Button>(R.id.btReClean).performClick()
        val again = shadowOf(app).nextStartedActivity
        assertEquals(ClearingActivity::class.java.name, again.component!!.className)
        assertEquals("860000000000001", again.getStringExtra("IMEI"))
    }

    @Test
    fun onAChannelTheEraserServesThePrivacyClearOpensTheEraserWithItsOperator() {
        grantStorage()
        AppConfig.saveInspectionVersionInfo(InspectionInfoModel(channelNameEn = "yyzx_uni"))
        val activity = startClearing()
        val eraser = shadowOf(app).nextStartedActivity
        assertEquals(EraserMainActivity::class.java.name, eraser.component!!.className)
        assertEquals("5", eraser.getStringExtra(EraserMainActivity.EXTRA_OPERATOR_NO))
        assertTrue(activity.isFinishing)
        TestPhone.await(500) { false }
        assertTrue(fillFiles().isEmpty())
    }

    private fun progressText(activity: ClearingActivity) =
        activity.findViewById<TextView>(R.id.textProgress).text.toString()

    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun startClearing(): ClearingActivity {
        val intent = Intent(app, ClearingActivity::class.java)
            .putExtra("IMEI", "860000000000001").putExtra("OPERATOR_ID", 5)
        val controller = Robolectric.buildActivity(ClearingActivity::class.java, intent).setup()
        clearing = controller
        return controller.get()
    }

    private fun fillFiles(): List<File> =
        storage.listFiles()?.filter { it.name.startsWith(".BITTMP") }.orEmpty()

    private fun awaitStartedActivity(onPoll: () -> Unit): Intent? {
        var next: Intent? = null
        TestPhone.await(20000) {
            onPoll()
            shadowOf(app).nextStartedActivity?.also { next = it } != null
        }
        return next
    }

}
