/*
 * Runs a SIM test for the slot from getSimSlot and maps the service's pass or fail callback to a
 * finish2 result of 1 or 2.
 */
package app.core

import android.content.Context
import com.qualador.phonechecksystem.data.db.entity.HistoryEntry
import com.qualador.phonechecksystem.service.test.SimTestServiceV2

/**
 * sim卡测试
 */
open class SimTelephonyTest(context: Context?) : AbstractTestRunner(context!!) {

    /**
     * Built on the first execute, so an overridden getSimSlot is read then rather than during
     * construction.
     */
    private val simTest by lazy {
        SimTestServiceV2(getSimSlot(), ::onSimTestPass, ::onSimTestFail)
    }

    open fun getSimSlot() = 0

    private fun onSimTestFail(resultCode: Int) {
        // Result 104 ends the test at once when no screenshot is needed; any other code, or 104
        // with a screenshot, finishes with result 2.
        if (resultCode == 104 && !isNeedShot()) {
            finishImmediately(resultCode, getTestName().fail)
            return
        }
        logInfoAny("Sim1 test fail, sim count:${SimSlotHelper.getSlotCount()}")
        finish2(
            2, getTestName().fail, true, 2
        )
    }


    private fun onSimTestPass() {
        finish2(
            1, getTestName().pass, true, 1
        )
    }

    override fun getHistory(): MutableList<HistoryEntry> = mutableListOf()

    override fun newInstance(): AbstractTestRunner {
        return SimTelephonyTest(context)
    }

    override fun execute() {
        simTest.startTest()
    }

    override fun shouldTakeScreenshot(): Boolean  = getSimSlot() == 0
    override fun getName(): String {
        return "Telephony"
    }
}
