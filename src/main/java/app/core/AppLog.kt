/*
 * Routes app logging through Log4a, which writes each message both to Android logcat and, through
 * a forwarding appender, to an slf4j logger backed by logback. Logback writes to daily rolling
 * files under FileDirs.logDir. initLogging must run first: it sets up the file appender, installs
 * the Log4a logger, then writes a device header. The other members are thin wrappers that pick a
 * Log4a level, a default tag and, for error values, a flush.
 */
package app.core

import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import com.qualador.phonechecksystem.util.FileDirs
import java.io.File
import me.pqpo.librarylog4a.Log4a
import me.pqpo.librarylog4a.appender.AbsAppender
import me.pqpo.librarylog4a.appender.AndroidAppender
import me.pqpo.librarylog4a.logger.AppenderLogger
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object AppLog {

    /**
     * The forwarding appender in initLogging writes through this logger, so forwarded messages
     * reach whatever appenders logback has configured.
     */
    val logger: Logger = LoggerFactory.getLogger("")

    /**
     * context.reset() drops any earlier logback configuration, so calling this again replaces the
     * file appender instead of adding a second one. The policy is started before the appender
     * because the appender needs a running policy to work out its active file.
     */
    fun configureFileAppender(logDir: File) {
        val context: LoggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
        context.reset()

        val rollingFileAppender: RollingFileAppender<ILoggingEvent> = RollingFileAppender<ILoggingEvent>()
        rollingFileAppender.isAppend = true
        rollingFileAppender.context = context

        val rollingPolicy: TimeBasedRollingPolicy<ILoggingEvent> = TimeBasedRollingPolicy<ILoggingEvent>()
        // The date token sets both the file name and the rollover period, so a message written on
        // 2024-03-05 goes to "20240305.log". maxHistory 3 keeps three periods, meaning three days
        // of files.
        rollingPolicy.fileNamePattern = "$logDir/%d{yyyyMMdd}.log"
        rollingPolicy.maxHistory = 3
        rollingPolicy.setParent(rollingFileAppender)
        rollingPolicy.context = context
        rollingPolicy.start()

        rollingFileAppender.rollingPolicy = rollingPolicy

        val encoder: PatternLayoutEncoder = PatternLayoutEncoder()
        encoder.pattern = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n"
        encoder.context = context
        encoder.start()

        rollingFileAppender.encoder = encoder
        rollingFileAppender.start()

        val rootLogger: ch.qos.logback.classic.Logger = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        // TRACE lets every level through, so level filtering is left to the Log4a calls.
        rootLogger.level = Level.TRACE
        rootLogger.addAppender(rollingFileAppender)
    }

    /**
     * With pid 1234 the default tag is "Default-1234".
     */
    fun logDebug(tag: String = "Default-${Process.myPid()}", msg: String) {
        Log4a.d(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String = "Default-${Process.myPid()}", msg: String = "", tr: Throwable? = null) {
        Log4a.e(tag, msg, tr)
    }

    /**
     * Points at the "log" folder under the cache dir, not at the logback directory.
     */
    var logDirPath: String = ""
        private set

    fun logInfo(tag: String = "Default-${Process.myPid()}", msg: String) {
        Log4a.i(tag, msg)
    }

    // Forms some callers use (TrafficFetchService, DataMigrationStatisticsActivity).
    fun log(msg: String) = logInfo(msg = msg)

    fun logWithTag(tag: String, msg: String) = logInfo(tag, msg)

    fun logError(tr: Throwable) = logError(msg = tr.message ?: "", tr = tr)

    /**
     * configureFileAppender runs before Log4a.setLogger, so the first forwarded message already
     * has a file to land in.
     */
    fun initLogging(context: Context) {
        configureFileAppender(FileDirs.logDir)

        val cacheDir = context.cacheDir
        val logFolder = File(cacheDir, "log")
        logDirPath = logFolder.getAbsolutePath()

        logFolder.mkdirs()

        // Forwards Log4a output to the logback file logger
        val log4j: AbsAppender = object : AbsAppender() {
            // Each message becomes "tag:message". Priorities not listed, such as Log.ASSERT, are
            // not forwarded to logback.
            override fun doAppend(priority: Int, tag: String, message: String) {
                val msg = "$tag:$message"
                when (priority) {
                    Log.ERROR -> logger.error(msg)
                    Log.WARN -> logger.warn(msg)
                    Log.INFO -> logger.info(msg)
                    Log.DEBUG -> logger.debug(msg)
                    Log.VERBOSE -> logger.trace(msg)
                }
            }
        }

        val androidAppender: AbsAppender = AndroidAppender.Builder().create()
        Log4a.setLogger(AppenderLogger.Builder().addAppender(androidAppender).addAppender(log4j).create())

        val deviceInfo = "\n" +
            "\n" +
            "    =================\n" +
            "    id=" + Build.ID + "\n" +
            "    display=" + Build.DISPLAY + "\n" +
            "    product=" + Build.PRODUCT + "\n" +
            "    DEVICE=" + Build.DEVICE + "\n" +
            "    GIT=d3d4cd9\n" +
            "    =================\n" +
            "\n" +
            "\n"

        // Flushes anything buffered before the header is logged at error level.
        Log4a.flush()
        logError(msg = "\n\n" + deviceInfo + "\n\n")
    }

    /**
     * Maps Android priority constants to the wrappers. Warn and error keep the throwable, while
     * the lower levels ignore it, and an unknown priority logs nothing.
     */
    fun logByPriority(priority: Int, tag: String, message: String, tr: Throwable?) {
        when (priority) {
            Log.ERROR -> logError(tag, message, tr)
            Log.WARN -> logWarn(tag, message, tr)
            Log.INFO -> logInfo(tag, message)
            Log.DEBUG -> logDebug(tag, message)
            Log.VERBOSE -> logVerbose(tag, message)
        }
    }

    /**
     * logValue(exc, "") logs an empty message along with exc, while logValue(42) logs "42". The
     * flush after each call pushes error output out at once.
     */
    fun logValue(o: Any, msg: String = "") {
        if (o is Throwable) {
            logError(msg = msg, tr = o)
        } else {
            val text: String = if (msg.isEmpty()) o.toString() else msg
            logError(msg = text)
        }
        Log4a.flush()
    }

    /**
     * Uses the same text choice as logValue but at warn level, and it does not flush.
     */
    fun logWarnValue(o: Any, msg: String = "") {
        if (o is Throwable) {
            logWarn(msg = msg, tr = o)
        } else {
            val text: String = if (msg.isEmpty()) o.toString() else msg
            logWarn(msg = text)
        }
    }

    fun logDebugAny(o: Any) {
        logDebug(msg = o.toString())
    }

    fun logInfoAny(o: Any) {
        logInfo(msg = o.toString())
    }

    @JvmStatic
    fun logWarnAny(o: Any) {
        logWarnValue(o, "")
    }

    fun logVerbose(tag: String, msg: String) {
        Log4a.v(tag, msg)
    }

    fun logWarn(tag: String = "Default-${Process.myPid()}", msg: String = "", tr: Throwable? = null) {
        Log4a.w(tag, msg, tr)
    }

    fun doNothing(value: Boolean) {}

    // Forms the callers use, handing on to the members above.
    fun logErrorValue(o: Any, msg: String = "") = logValue(o, msg)

    /**
     * Passing "" means a non-Throwable is logged by its toString().
     */
    fun logErrorAny(o: Any) = logValue(o, "")

    /**
     * A throwable with a null message is logged with an empty string.
     */
    fun logException(throwable: Throwable, tag: String = "Default-${Process.myPid()}") =
        logError(tag, throwable.message ?: "", throwable)

    fun logThrowable(throwable: Throwable) = logValue(throwable, throwable.message ?: "")

    /**
     * A throwable whose message is "boom" is logged as "init error boom".
     */
    fun logInitError(throwable: Throwable) = logValue(throwable, "init error ${throwable.message}")

    /**
     * A String is not a Throwable and msg is empty, so the text logged is msg itself, at error
     * level.
     */
    fun logErrorMessage(msg: String) = logValue(msg)

    fun logErrorText(msg: String) = logValue(msg)

    fun logWarnMessage(msg: String) = logWarnValue(msg)

    fun logMessage(msg: String) = logInfo(msg = msg)
}
