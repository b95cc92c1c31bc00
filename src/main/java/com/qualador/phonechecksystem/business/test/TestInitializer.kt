package com.qualador.phonechecksystem.business.test

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.core.AppLog
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.Question

/**
 * Start-up state of the test run: init keeps the application context (CheckerManager.init), and
 * initialize resets the run flags when the splash screen starts a new session.
 *
 * A run has two stages: the app's own tests of the main list (first stage) and the 007 box's
 * AI inspection (second stage, AppConfig's "AI test done").
 */
@SuppressLint("StaticFieldLeak")
object TestInitializer {
    private var appContext: Context? = null

    @Volatile
    private var running = false

    @Volatile
    private var canStart = true

    @Volatile
    private var needsReset = false

    @Volatile
    private var wifiInspected = false

    @Volatile
    private var selfCheckMode = false

    /** Answers of the distribution ("shunt") questions, reported once with the report event. */
    @JvmStatic
    var questionAnswers: List<Question>? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun initialize(context: Context) {
        if (appContext == null) init(context)
        running = false
        canStart = true
        needsReset = false
        wifiInspected = false
        // A new session starts from the stored catalogue: the engine reads it again on its next
        // prepare.
        TestManager.release()
        AppLog.logInfoAny("TestInitializer initialize aiMode=${isAiTestMode()} singleSim=${needSingleSim()}")
    }

    fun setRunningFlag(running: Boolean) {
        this.running = running
    }

    fun isRunning(): Boolean = running

    fun setCanStart(canStart: Boolean) {
        this.canStart = canStart
    }

    fun canStart(): Boolean = canStart

    fun setNeedsReset(needsReset: Boolean) {
        this.needsReset = needsReset
    }

    /** Consumed by TestManager.prepare: true once after the list was reset. */
    fun takeNeedsReset(): Boolean {
        val value = needsReset
        needsReset = false
        return value
    }

    fun setWifiInspected(inspected: Boolean) {
        wifiInspected = inspected
    }

    fun isWifiInspected(): Boolean = wifiInspected

    fun setSelfCheckMode(selfCheck: Boolean) {
        selfCheckMode = selfCheck
    }

    /** Self-check: the device's own user runs the inspection; no report is created for an employee. */
    fun isSelfCheckMode(): Boolean = selfCheckMode

    /** The channel runs its inspections with the 007 box (channel parameter has007Entry "1"). */
    fun isAiTestMode(): Boolean =
        AppConfig.getInspectionVersionInfo()?.channelParameters?.has007Entry?.contains("1") == true

    /** First stage: every app test of the list has a result. */
    fun isFirstStageDone(): Boolean = TestManager.isAllTested()

    /** Second stage: the 007 box's AI inspection is done. */
    fun isSecondStageDone(): Boolean = AppConfig.getAiTestDone()

    /**
     * A device with one SIM slot: its report leaves out the loudspeaker (AppSpeaker) result and
     * keeps the recorder's; devices with two slots the other way round.
     */
    fun needSingleSim(): Boolean {
        val context = appContext ?: return false
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return true
        @Suppress("DEPRECATION")
        val slots = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) tm.activeModemCount else tm.phoneCount
        return slots <= 1
    }
}
