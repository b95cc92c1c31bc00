// Stand-in for the obfuscated log helper `ah.Logger` PropertyTestActivity imports (no registry serves
// this name): log(msg) writes the message to the app's log (app.core.AppLog).
package ah

import app.core.AppLog

object Logger {
    @JvmStatic
    fun log(msg: String?) = AppLog.logInfoAny(msg ?: "")
}
