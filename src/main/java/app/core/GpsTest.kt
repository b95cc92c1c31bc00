/*
 * Runs the GPS check through a GPSTestService whose listener reports a pass as finish code 1 and
 * any failure as code 2; execute starts the service, and newInstance builds a fresh runner on the
 * same context.
 */
package app.core

import android.content.Context
import com.qualador.phonechecksystem.service.test.GPSTestService
import com.qualador.phonechecksystem.service.test.TestService

/**
 * A null context throws here because of the !! assertion.
 */
class GpsTest(context: Context?) : AbstractTestRunner(context!!) {
    private var gpsService: GPSTestService? = GPSTestService(object : TestService.OnTestResultListener {
        override fun onTestPass() {
            finish(1, getTestName().pass, true, 1)

        }

        override fun onTestFailed(errorCode: Int) {
            finish(2, getTestName().fail, true, 1)
        }
    })

    override fun newInstance(): AbstractTestRunner {
        return GpsTest(context)
    }

    override fun execute() {
        gpsService!!.startTest()
    }

    override fun getName(): String = "GPS"
}
