package com.qualador.phonechecksystem.business.test

import android.annotation.SuppressLint
import android.content.Context
import app.core.AppLog

/**
 * Start-up state of the test run: init keeps the application context (CheckerManager.init), and
 * initialize resets the run flags when the splash screen starts a new session.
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

    /**
     * The answers to the distribution questions of this run, sent once with the report event
     * (ReportActivity resets them after sending).
     */
    @Volatile
    var questionAnswers: List<com.qualador.phonechecksystem.service.model.Question>? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun initialize(context: Context) {
        if (appContext == null) init(context)
        running = false
        canStart = true
        needsReset = false
        AppLog.logInfoAny("TestInitializer initialize")
    }

    fun setRunningFlag(running: Boolean) {
        this.running = running
    }

    fun setCanStart(canStart: Boolean) {
        this.canStart = canStart
    }

    fun setNeedsReset(needsReset: Boolean) {
        this.needsReset = needsReset
    }
}
