/*
 * A SIM telephony test bound to slot index 1, reported as Sim2_Status.
 */
package app.core

import android.content.Context

class Sim2Status(context: Context) : SimTelephonyTest(context) {

    override fun getSimSlot(): Int {
        return 1
    }

    override fun newInstance(): AbstractTestRunner {
        return Sim2Status(context)
    }

    override fun getName(): String = "Sim2_Status"
}
