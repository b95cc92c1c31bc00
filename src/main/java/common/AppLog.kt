package common

import com.qualador.phonechecksystem.util.FileDirs
import java.io.File

/** The older code's log calls (`common.AppLog`), written to the app log (app.core.AppLog). */
object AppLog {
    fun record(msg: String) = app.core.AppLog.logInfo(msg = msg)

    fun exception(e: Throwable) = app.core.AppLog.logException(e)

    fun getLogDir(): File = FileDirs.logDir

    fun error(tag: String, msg: String) = app.core.AppLog.logError(tag, msg)
}
