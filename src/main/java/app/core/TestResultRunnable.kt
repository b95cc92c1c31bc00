package app.core

/**
 * A result waiting to be delivered after a test screen's delay: the fields are filled by the
 * setPass/setFail calls, run() delivers them.
 */
abstract class TestResultRunnable : Runnable {
    var testResultCode: Int = 0
    var testResultMessage: String? = null
    var selectedId: Int = Int.MIN_VALUE
    var isAppConfirmed: Boolean = false
    var testUserType: Int = 0
}
