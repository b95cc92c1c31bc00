package com.qualador.phonechecksystem.business.phenomenon_inspection

import android.os.Looper
import app.core.t63
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.entity.PhenomenonInspection
import gateway.InspectionGateway
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhenomenonInspectionTest {

    private lateinit var gateway: InspectionGateway
    private val view = RecordingView()
    private val presenter = PhenomenonInspectionPresenter()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        AppConfig.savePhenomenonInspectionResult(emptyList())
        AppConfig.savePhenomenonInspectionModel(listOf(screenAppearance()))
        idle()
        presenter.attachView(view)
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun chosenPhenomenaMatchPropertiesOnTheGatewayAndTheAnswerIsKept() {
        presenter.getPhenomenonConfig(0)
        // two category titles, their five phenomena, the footer
        assertEquals(8, view.rows.size)
        assertEquals("Screen appearance", view.title)
        assertEquals(349, view.testItemId)

        // the screen is cracked: as the save button does it
        presenter.phenomenonPropertyMatch(ReqMatchPropertyModel(1002, 7001, mutableListOf(101)))
        TestPhone.await { view.matched != null || view.failure != null }
        val matched = view.matched!!
        assertEquals(listOf(102, 103), matched.hiddenPhenomenonIds)
        val own = matched.matchedPropertyValues.single { it.propertyId == 349 }
        assertEquals(34903, own.propertyValueId)
        assertEquals("Screen cracked", own.propertyValueName)
        val other = matched.matchedPropertyValues.single { it.propertyId == 350 }
        assertEquals(35002, other.propertyValueId)

        presenter.setPhenomenonSelected(349, own.propertyValueName, mutableListOf(101))
        presenter.saveTestReport(349, own.propertyValueId, mutableListOf(101), mutableListOf(other))
        idle()
        assertEquals(
            listOf(PhenomenonInspection(349, 34903, listOf(101)), PhenomenonInspection(350, 35002, listOf(101))),
            AppConfig.getPhenomenonInspectionResult()
        )
        val kept = AppConfig.phenomenonInspectionModel.single()
        assertTrue(kept.isHasTest)
        assertEquals("Screen cracked", kept.testResultText)
        assertTrue(kept.phenomenonCategoryModels[0].phenomenonModels.single { it.id == 101 }.selected)
    }

    @Test
    fun withNoPhenomenonOfAPropertyChosenItsFlawlessValueMatches() {
        presenter.phenomenonPropertyMatch(ReqMatchPropertyModel(1002, 7001, mutableListOf(202)))
        TestPhone.await { view.matched != null || view.failure != null }
        val values = view.matched!!.matchedPropertyValues.associateBy { it.propertyId }
        assertEquals(34900, values.getValue(349).propertyValueId)
        assertEquals(35001, values.getValue(350).propertyValueId)
        assertEquals(emptyList<Int>(), view.matched!!.hiddenPhenomenonIds)
    }

    @Test
    fun anUnknownTemplateIsReportedAsAMatchFailure() {
        presenter.phenomenonPropertyMatch(ReqMatchPropertyModel(1002, 9999, mutableListOf(101)))
        TestPhone.await { view.matched != null || view.failure != null }
        val failure = view.failure as ApiException
        assertEquals("404", failure.code)
    }

    @Test
    fun aPositionPastTheConfiguredPropertiesFails() {
        presenter.getPhenomenonConfig(1)
        assertNotNull(view.configFailure)
    }

    @Test
    fun theScreenColourTestTurnsBlackWhiteBlueThenCloses() {
        val screen = org.robolectric.Robolectric.buildActivity(ScreenColorTestActivity::class.java).setup().get()
        val bg = screen.findViewById<android.view.View>(com.qualador.phonechecksystem.R.id.bg)
        fun colour() = (bg.background as android.graphics.drawable.ColorDrawable).color
        assertEquals(android.graphics.Color.BLACK, colour())
        bg.performClick()
        assertEquals(android.graphics.Color.WHITE, colour())
        bg.performClick()
        assertEquals(android.graphics.Color.BLUE, colour())
        bg.performClick()
        assertTrue(screen.isFinishing)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen's side of the contract, recording what the presenter reports. */
    private class RecordingView : PhenomenonInspectionContract.View {
        var rows: List<PhenomenonInspectionModel> = emptyList()
        var title: String? = null
        var testItemId = 0
        var matched: PhenomenonMatchPropertyModel? = null
        var failure: Throwable? = null
        var configFailure: Throwable? = null

        override fun <T> bindToLifecycle(): t63<T> = ObservableTransformer { it }
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showTitleName(titleName: String) { title = titleName }
        override fun getPhenomenonConfigSuccess(phenomenonInspectionModel: List<PhenomenonInspectionModel>) { rows = phenomenonInspectionModel }
        override fun getPhenomenonConfigFailed(e: Throwable) { configFailure = e }
        override fun phenomenonPropertyMatchSuccess(phenomenonMatchPropertyModel: PhenomenonMatchPropertyModel) { matched = phenomenonMatchPropertyModel }
        override fun phenomenonPropertyMatchFailed(e: Throwable) { failure = e }
        override fun setSelectItemIdSuccess(list: MutableList<Int>) {}
        override fun loadTestItemId(id: Int) { testItemId = id }
        override fun loadSelectId(list: MutableList<Int>) {}
        override fun toastMsg(msg: String) {}
        override fun onGetPhenomenonInfo(info: String) {}
        override fun updateLoadingMsg(msg: String) {}
    }
}

/** The screen-appearance property: two categories, five phenomena; shared with the screen's test. */
internal fun screenAppearance(): PhenomenonModel {
    val screen = mutableListOf<PhenomenonInspectionItemModel>()
    val display = mutableListOf<PhenomenonInspectionItemModel>()
    listOf(101 to "Cracked", 102 to "Obvious scratches", 103 to "Light scratches").forEachIndexed { i, (id, name) ->
        screen.add(PhenomenonInspectionItemModel(id = id, phenomenonImage = "", value = name, supportMulti = false, position = i, phenomenonTemplateId = 7001))
    }
    listOf(201 to "No display", 202 to "Spots").forEachIndexed { i, (id, name) ->
        display.add(PhenomenonInspectionItemModel(id = id, phenomenonImage = "", value = name, supportMulti = true, position = i, phenomenonTemplateId = 7001))
    }
    return PhenomenonModel(
        "Screen appearance", 349,
        listOf(PhenomenonInspectionTitleModel("Screen", screen, false), PhenomenonInspectionTitleModel("Display", display, true)),
        "", 7001, false
    )
}
