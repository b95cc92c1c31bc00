package com.qualador.phonechecksystem.util

import app.core.AppInfo
import app.core.AppLog
import app.core.AppLogLogger
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.entity.ConfigForGlobal
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import java.io.File

/**
 * Runs a block in place and turns an exception into a default value, null or a call to the given
 * error handler, so callers can try optional device APIs without their own try/catch.
 */
object AsyncRunner {

    /** Time [block] takes, in ms (inline: the block may suspend). */
    inline fun measureTimeMillis(block: () -> Unit): Long {
        val start = System.currentTimeMillis()
        block()
        return System.currentTimeMillis() - start
    }

    fun <T> runOrDefault(default: T, block: () -> T): T = try {
        block()
    } catch (e: Exception) {
        AppLog.logWarnValue(e, "runOrDefault: ${e.message}")
        default
    }

    fun <T> runOrNull(block: () -> T): T? = runOrDefault(null, block)

    fun <T> tryOrNull(block: () -> T): T? = runOrNull(block)

    fun <T> execute(block: () -> T): T? = runOrNull(block)

    fun <T> execute(block: () -> T, onError: (Exception) -> Unit): T? = run(block, onError)

    fun <T> tryOrHandle(block: () -> T, onError: (Exception) -> Unit): T? = run(block, onError)

    fun <T> runOrReport(block: () -> T, onError: (Exception) -> Unit): T? = run(block, onError)

    fun <T> run(block: () -> T, onError: ((Exception) -> Unit)? = null): T? = try {
        block()
    } catch (e: Exception) {
        if (onError != null) onError(e) else AppLog.logWarnValue(e, "run: ${e.message}")
        null
    }

    /** Runs a block that returns nothing, logging what it throws (the report screen's screen lock). */
    fun submit(block: () -> Unit) {
        run(block)
    }

    private var niubi007Built = false

    /**
     * The 007 SDK (util/InspectionTestHelper), set up on first use: the app's context and log, the server's
     * environment (AppConfig.get007Env), the app's log folder, this phone's IMEI, the app version and
     * the product.
     */
    @Synchronized
    fun getNiubi007Helper(): Niubi007Helper {
        if (!niubi007Built) {
            val context = InspectionCore.context
            // the app's log folder (AppLog's files), which the box's finish uploads
            val logDir = (runCatching { FileDirs.logDir }.getOrNull() ?: File(context.filesDir, "log")).apply { mkdirs() }
            Niubi007Helper.Builder(context, AppLogLogger("Niubi007"))
                .env(AppConfig.get007Env())
                .config(ConfigForGlobal(logDir.path, DeviceInfoUtils.getImei(), AppInfo.getVersionName(),
                    AppConfig.getProductId(0)))
                .build()
            niubi007Built = true
        }
        return Niubi007Helper.getInstance()
    }
}
