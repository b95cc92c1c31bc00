package com.qualador.phonechecksystem.business.test

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.core.AppLog
import com.qualador.phonechecksystem.business.test.sim.SignalManager
import com.qualador.phonechecksystem.business.test.sim.SignalSample
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The signal watch the home screens start by intent (IndexActivity, MainActivityV3) for the SIM
 * test (SimCardTestHelper): while it runs, its [probe] follows the signal reports of each slot
 * (through the app's SignalManager) and hands them on as [SignalResult]s.
 */
class SimSignalService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        probe.start(this)
    }

    override fun onDestroy() {
        probe.stop()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val probe = SignalProbe()
    }
}

/** The signal reports of the running [SimSignalService]: enabled while the service runs. */
class SignalProbe {
    private var manager: SignalManager? = null
    private var subject = BehaviorSubject.create<SignalResult>()
    private val listener: () -> Unit = { publish() }

    /** What the SIM test adds to its analytics event (the best level each slot reported). */
    val trackData = LinkedHashMap<String, Any>()

    fun isEnabled(): Boolean = manager != null

    fun start(context: Context) {
        if (manager != null) return
        subject = BehaviorSubject.create()
        val m = SignalManager(context.applicationContext)
        manager = m
        m.addNewInfoListener(listener)
        m.checkSimState()
        m.restartMonitoring()
        AppLog.logInfoAny("SimSignalService probe started")
    }

    fun stop() {
        manager?.removeNewInfoListener(listener)
        manager = null
        subject.onComplete()
    }

    /** The latest result first, then each new one while the service runs. */
    fun results(): Observable<SignalResult> = subject

    /** The best level the slot last reported, -1 when it reported none. */
    fun signalOf(slot: Int): Int = lastOf(slot)?.getBestLevel() ?: -1

    private fun lastOf(slot: Int): SignalSample? = manager?.let { if (slot == 0) it.slot1Samples.lastOrNull() else it.slot2Samples.lastOrNull() }

    private fun publish() {
        val m = manager ?: return
        val slots = mapOf(0 to m.slot1Samples, 1 to m.slot2Samples)
        val result = SignalResult(
            slots.mapValues { (_, list) -> list.lastOrNull()?.let { readings(it) } ?: emptyMap() },
            slots.mapValues { (_, list) -> list.maxOfOrNull { it.getBestLevel() } ?: -1 }
        )
        slots.forEach { (slot, list) -> list.lastOrNull()?.let { trackData["signal_$slot"] = it.getBestLevel() } }
        subject.onNext(result)
    }

    private fun readings(s: SignalSample): Map<String, Any> = linkedMapOf(
        "systemLevel" to s.systemLevel, "gsm" to s.gsm, "wcdma" to s.wcdma, "cdma" to s.cdma,
        "lte" to s.lte, "nr" to s.nr, "tdscdma" to s.tdscdma
    )
}

/**
 * One signal report of both slots: each slot's last readings by name and the highest level each
 * slot reported; an empty result (no report in time) has no level (-1).
 */
class SignalResult(
    private val slots: Map<Int, Map<String, Any>> = emptyMap(),
    private val maxLevels: Map<Int, Int> = emptyMap()
) {
    fun slotSignals(): Map<Int, Map<String, Any>> = slots

    /** The highest level the first SIM reported. */
    fun maxSignal(): Int = maxLevels[0] ?: -1

    /** The highest level the second SIM reported. */
    fun maxState(): Int = maxLevels[1] ?: -1
}
