package com.qualador.phonechecksystem

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.inspectioncore.entity.ChooseProductEntity
import com.qualador.phonechecksystem.business.err.DeviceErrorActivity
import com.qualador.phonechecksystem.business.select_device.SelectDeviceActivity
import com.qualador.phonechecksystem.service.model.ShuntModel
import com.qualador.phonechecksystem.splash.SplashActivity
import com.qualador.phonechecksystem.ui.ShuntQuestionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartScreensTest {

    @Test
    fun aDeniedPermissionShowsTheErrorScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val request = shadowOf(splash).lastRequestedPermission!!
        val fragment = splash.supportFragmentManager.findFragmentByTag("RxPermissions")!!
        val names = request.requestedPermissions
        fragment.onRequestPermissionsResult(42, names, IntArray(names.size) { -1 })
        idle()
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toList()
        // one error screen for the whole request
        assertEquals(1, started.count { it == DeviceErrorActivity::class.java.name })
    }

    @Test
    fun theProductChoiceListsTheCandidatesAndNoneOfThem() {
        val args = SelectDeviceActivity.createArguments(
            arrayListOf(ChooseProductEntity(1, "Phone A", 1, 1), ChooseProductEntity(2, "Phone B", 1, 1)), "several")
        val choice = Robolectric.buildActivity(SelectDeviceActivity::class.java, Intent().putExtras(args)).setup().get()
        assertEquals(3, choice.findViewById<RecyclerView>(R.id.device_recycle_view).adapter!!.itemCount)
    }

    @Test
    fun theDistributionQuestionsShowTheFirstOfThem() {
        val questions = arrayListOf(ShuntModel(1, "Is the screen cracked?", null, 0), ShuntModel(2, "Does it power on?", null, 3))
        val intent = Intent().putExtras(ShuntQuestionActivity.createArgs(questions))
        val screen = Robolectric.buildActivity(ShuntQuestionActivity::class.java, intent).setup().get()
        idle()
        assertEquals("1/2", screen.findViewById<TextView>(R.id.progress).text.toString())
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
