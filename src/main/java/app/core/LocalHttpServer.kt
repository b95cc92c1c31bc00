/*
 * Keeps at most one live file server over the http storage folder, and builds its URL from the
 * Wi-Fi address and port 10124.
 */
package app.core

import com.qualador.niubi007.LogUtil
import java.io.File

object LocalHttpServer {

    private var httpServer: FileServer? = null

    fun getHttpDir(): File {
        return StorageDirs.getHttpDir()
    }

    fun getBaseUrl(): String {
        return "http://${DeviceInfo2.getWifiAddress()}:10124/"
    }

    fun startServer() {
        try {
            // A server that is still alive is kept; otherwise a new one replaces it, and a failure
            // is only logged.
            httpServer?.takeIf { it.isAlive } ?: run {
                httpServer = FileServer(
                    getHttpDir()
                )
                LogUtil.logInfo("HttpServer openHttpServer success")
            }
        } catch (e: Exception) {
            LogUtil.logInfo("HttpServer openHttpServer fail")
        }
    }

    fun stopServer() {
        httpServer?.stop()
    }
}
