/*
 * Monitors SIM card state and mobile signal strength for up to two slots, keeping sample histories
 * that test code reads and subscribes to. A SIM-state broadcast, or a direct call to
 * checkSimState, compares the slot states with the last known SignalState. On a change it notifies
 * state listeners, clears every sample list, and re-arms per-slot PhoneStateListeners and a short
 * allCellInfo poll. Both sources feed samples through addSample, which merges repeats and fires
 * the new-info listeners. Coroutine work runs on a MainScope, and a separate flow reports the data
 * network type through whichever telephony API the OS level offers.
 */
package com.qualador.phonechecksystem.business.test.sim

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthGsm
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import app.core.AppLog
import app.core.ReflectHelper
import app.core.SimSlotHelper
import app.core.TelephonyDataType

import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.util.AsyncRunner
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignalManager(private val context: Context) : CoroutineScope {
    /**
     * Backs coroutineContext; registerJob, cellInfoJob and the telephony-type StateFlow all live
     * in this main-thread scope.
     */
    private val scope = MainScope()
    private var registerJob: Job? = null
    private var cellInfoJob: Job? = null
    /**
     * Moment the Telephony test first reported finishing since the last slot 1 state change; 0
     * means not yet, and handleSimStateChange resets it to 0.
     */
    private var telephonyFinishTime = 0L
    /**
     * Same as telephonyFinishTime, but for the Sim2_Status test and slot 2 state changes.
     */
    private var sim2FinishTime = 0L
    private val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager


    /**
     * Copy-on-write lists, so a listener may add or remove listeners while updateSimState or
     * addSample iterates; the iteration sees a snapshot.
     */
    private val simStateListeners = CopyOnWriteArrayList<(SignalState) -> Unit>()
    private val newInfoListeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * 根据所给的类名判断是否存在该类
     * @param className 所需要判断的类名字符串
     */
    private fun isClassAvailable(className: String): Boolean {
        // Only a non-null result from runOrNull counts as available; Class.forName throws rather
        // than returning null when the class is missing.
        return AsyncRunner.runOrNull { Class.forName(className).name } != null
    }

    /**
     * History of slot states (unknown, absent, ready) recorded by handleSimStateChange;
     * addTimedSlot caps its length.
     */
    private val timedSlots = CopyOnWriteArrayList<TimedSlot>()
    /**
     * Samples from the timed allCellInfo poll, built without a slot; exposed read-only through
     * getSamples.
     */
    private val cellInfoList = CopyOnWriteArrayList<SignalSample>()
    private val slot1List = CopyOnWriteArrayList<SignalSample>()
    private val slot2List = CopyOnWriteArrayList<SignalSample>()
    /**
     * Listener for slot index 0 whose samples go to slot1List, so "slot1" names here mean index 0
     * and "slot2" names mean index 1.
     */
    private val slot1Listener = SignalStateListener(0) { slot1List.addSample(it) }
    private val slot2Listener = SignalStateListener(1) { slot2List.addSample(it) }
    private val cellSamples: List<SignalSample> = cellInfoList
    /**
     * Live views of the mutable lists, not copies; callers see later samples and the clears done
     * on a SIM change.
     */
    val slot1Samples: MutableList<SignalSample> get() = slot1List
    val slot2Samples: MutableList<SignalSample> get() = slot2List

    /**
     * Last SignalState seen by checkSimState; being null until the first check makes that first
     * check always count as a change.
     */
    private var currentSimState: SignalState? = null

    /**
     * Per-slot PhoneStateListener that turns each signal-strength callback into one SignalSample
     * and passes it to update; the other two callbacks only log. registerListeners sets its
     * inherited mSubId field reflectively before listening with it.
     */
    class SignalStateListener(val slot: Int, private val update: (SignalSample) -> Unit) : PhoneStateListener() {
        /**
         * Makes the bundle dump happen on the first fallback reading even when the level is valid;
         * later readings dump only when bestLevel is negative.
         */
        private var bundleDumped = false
        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            with(AsyncRunner.runOrNull { AppLog.logInfoAny("slot${slot} data connection state ${SignalLevelHelper.dataStateName(state)} networkType $networkType") }) {}
        }

        override fun onServiceStateChanged(serviceState: ServiceState?) {
            with(AsyncRunner.runOrNull {
                AppLog.logInfoAny(
                    "slot${slot} voice service state ${serviceState?.let {
                        SignalLevelHelper.serviceStateName(it.state)
                    }}"
                )
            }) {}
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            // Probes getCellSignalStrengths by reflection first; a null result means no
            // per-technology list, and the fallback path below is taken.
            with(AsyncRunner.runOrNull { ReflectHelper.on(signalStrength).call("getCellSignalStrengths").get() }) {
                // On Q and above the public property is read; below Q the reflected value is cast
                // to the list type.
                val strengths: List<CellSignalStrength>? = if (this == null) null
                else AsyncRunner.runOrNull {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) signalStrength.cellSignalStrengths
                    else this as List<CellSignalStrength>
                }
                // A null list and an empty list both take the reflective path, which calls each
                // technology getter on SignalStrength directly.
                if (strengths.isNullOrEmpty()) {
                    AppLog.logInfoAny("SignalManager StateListener  update strengths null")
                    val sample = SignalSample(slot = slot)
                    // The level property needs M; older releases reach getLevel reflectively and
                    // store -1 when that yields null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        sample.setSystemLevel(signalStrength.level)
                    } else sample.setSystemLevel(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getLevel").get() as Int?
                    } ?: -1)
                    // Each technology level defaults to -1 and each dBm value below to 0 when its
                    // getter yields null; e.g. a device without getTdScdmaLevel stores -1 for
                    // TD-SCDMA.
                    sample.setGsm(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getGsmLevel").get() as Int?
                    } ?: -1)
                    sample.setTdscdma(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getTdScdmaLevel").get() as Int?
                    } ?: -1)
                    sample.setWcdma(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getWcdmaLevel").get() as Int?
                    } ?: -1)
                    sample.setLte(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getLteLevel").get() as Int?
                    } ?: -1)
                    sample.setCdma(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getCdmaLevel").get() as Int?
                    } ?: -1)

                    sample.setGsmdbm( AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getGsmDbm").get() as Int?
                    } ?: 0)
                    sample.setTdscdmadbm(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getTdScdmaDbm").get() as Int?
                    } ?: 0)
                    sample.setWcdmadbm(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getWcdmaDbm").get() as Int?
                    } ?: 0)
                    sample.setLtedbm(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getLteDbm").get() as Int?
                    } ?: 0)
                    sample.setCdmadbm(AsyncRunner.runOrNull {
                        ReflectHelper.on(signalStrength).call("getCdmaDbm").get() as Int?
                    } ?: 0)
                    // Logs every key of the filled notifier bundle; if fillInNotifierBundle cannot
                    // be called the bundle has no keys and nothing is logged.
                    if (sample.bestLevel < 0 || !bundleDumped) {
                        bundleDumped = true
                        val bundle = Bundle()
                        AsyncRunner.runOrNull { ReflectHelper.on(signalStrength).callWithArgs("fillInNotifierBundle", bundle).get() }
                        with(bundle) {
                            keySet().forEach {
                                AppLog.logInfoAny("SignalManager bundle signal:$it -> ${get(it)}")
                            }
                        }
                    }
                    update(sample)
                } else {
                    AppLog.logInfoAny("SignalManager StateListener  update strengths notNull")
                    reportCellStrengths(slot, signalStrength, strengths)
                }
            }
        }

        /**
         * Builds one sample for the slot from the CellSignalStrength list, dispatching on each
         * object's runtime class name. Unlisted types leave the sample untouched, NR stores only a
         * level, and when two entries share a type the later one overwrites the earlier.
         */
        private fun reportCellStrengths(slotIndex: Int, strength: SignalStrength, strengths: List<CellSignalStrength>) {
            // Below LOLLIPOP nothing is reported, so update is never called from this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val sample = SignalSample(slot = slotIndex)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sample.setSystemLevel(strength.level)
                }
                strengths.forEach { cs ->
                    val level = SignalLevelHelper.getSignalLevel(cs)
                    val dbm = cs.dbm
                    when (cs.javaClass.name) {
                        "android.telephony.CellSignalStrengthCdma" -> {
                            sample.setCdma(level)
                            sample.setCdmadbm(dbm)
                        }

                        CellSignalStrengthGsm::class.java.name -> {
                            sample.setGsm(level)
                            sample.setGsmdbm(dbm)
                        }

                        "android.telephony.CellSignalStrengthLte" -> {
                            sample.setLte(level)
                            sample.setLtedbm(dbm)
                        }

                        "android.telephony.CellSignalStrengthNr" -> {
                            sample.setNr(level)
                        }

                        "android.telephony.CellSignalStrengthWcdma" -> {
                            sample.setWcdma(level)
                            sample.setWcdmadbm(dbm)
                        }

                        "android.telephony.CellSignalStrengthTdscdma" -> {
                            sample.setTdscdma(level)
                            sample.setTdscdmadbm(dbm)
                        }
                    }
                }
                update(sample)
            }
        }
    }

    private val simStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The tracking helper is called first, then both slots are re-read through
            // checkSimState.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            checkSimState()
        }
    }

    init {
        AppLog.logInfoAny("SignalManager init<>")
        // The receiver drives checkSimState, so card insertion or removal is picked up without
        // polling.
        context.registerReceiver(simStateReceiver, IntentFilter("android.intent.action.SIM_STATE_CHANGED"))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            sm.activeSubscriptionInfoCountMax
            AppLog.logInfoAny("SignalManager activeSubscriptionInfoCountMax ${sm.activeSubscriptionInfoCountMax}")
        }
        // EventBus throws when the same instance registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Every launch and stateIn in this class runs in the MainScope above, on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Called only after currentSimState has been replaced. Clears all three sample lists so
     * readings taken under the old cards are not mixed with new ones, records a TimedSlot for each
     * slot whose state changed, and re-arms listening.
     */
    private fun handleSimStateChange(oldState: SignalState?, newState: SignalState) {
        cellInfoList.clear()
        slot1List.clear()
        slot2List.clear()
        val state1 = newState.slot1
        // Slot 1 is always recorded on the first check, when oldState is null; its finish time is
        // reset so onTestFinished can stamp it again.
        if (oldState == null || state1 != oldState.slot1) {
            createTimedSlot(state1, 0)?.let { addTimedSlot(it) }
            telephonyFinishTime = 0L
        }
        val state2 = newState.slot2
        // Slot 2 is skipped on single-slot devices, where state2 is null; e.g. going from (READY,
        // null) to (READY, ABSENT) records only Absent(1).
        if (state2 != null && state2 != oldState?.slot2) {
            createTimedSlot(state2, 1)?.let { addTimedSlot(it) }
            sim2FinishTime = 0L
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Listening is wanted when either slot is READY; e.g. (ABSENT, READY) starts listening
            // and polling, while (ABSENT, null) stops the cell poll.
            val needListen = (state1 == TelephonyManager.SIM_STATE_READY || (state2 != null && state2 == TelephonyManager.SIM_STATE_READY))
            registerListeners(needListen)
            if (needListen) startGetCellInfo() else stopGetCellInfo()

        }
    }

    @SuppressLint("MissingPermission")
    private fun registerListeners(needListen: Boolean) {
        AsyncRunner.runOrReport({
            telephonyManager.listen(slot1Listener, PhoneStateListener.LISTEN_NONE)
            telephonyManager.listen(slot2Listener, PhoneStateListener.LISTEN_NONE)
            // Only one registration attempt runs at a time; a still-running earlier wait for
            // subscriptions is cancelled.
            registerJob?.takeIf { it.isActive }?.let {
                AppLog.logInfoAny("SignalManager cancel prev register job")
                it.cancel()
            }
            // The try sits inside the coroutine because launch returns at once, so runOrReport's
            // wrapper has already finished before the body runs and cannot see its
            // SecurityException.
            registerJob = launch { try {
                val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                // With needListen true the subscription list is re-read every 200 ms until it is
                // non-empty, for at most 10 s (about 50 reads); with needListen false the first
                // read is taken as is. A timeout or a null list both become an empty list, and
                // then no listener is re-registered.
                val firstActiveList = withTimeoutOrNull(10_000L) {
                    retry(200L, {
                        (needListen && (it.isNullOrEmpty()))
                    }) {
                        sm.activeSubscriptionInfoList
                    }
                } ?: emptyList<SubscriptionInfo>()
                AppLog.logInfoAny("SignalManager activeSubscript:${firstActiveList}")
                firstActiveList.mapNotNull {
                    // Subscriptions in slots other than 0 and 1 are dropped, as is any listener
                    // for which runOrNull yields null while setting mSubId.
                    val listener = when (it.simSlotIndex) {
                        0 -> slot1Listener
                        1 -> slot2Listener
                        else -> null
                    }
                    if (listener == null) null
                    else {
                        AppLog.logInfoAny("SignalManager listener subscriptionId:${it.subscriptionId}")
                        AsyncRunner.runOrNull {
                            // Written before listen is called below, so the listener already
                            // carries this subscription's id when it is registered.
                            ReflectHelper.on(listener).set("mSubId", it.subscriptionId)
                            AppLog.logInfoAny("SignalManager listener mSubId:${it.subscriptionId}")
                        }?.let { listener }
                    }
                }.forEach {
                    AppLog.logInfoAny("SignalManager listener slot:${it.slot}")
                    telephonyManager.listen(it, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS or PhoneStateListener.LISTEN_SERVICE_STATE or PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
                }

            } catch (e: SecurityException) { AppLog.logInfoAny("register listener error ${e.message ?: ""}") }
            }
        }) { AppLog.logInfoAny("register listener error ${it.message ?: ""}") }
    }

    // Calls block again after the given delay for as long as needRetry accepts its result.
    private suspend fun <T> retry(timeoutMilli: Long, needRetry: (T) -> Boolean, block: () -> T): T {
        val t = block()
        return if (!needRetry(t)) t
        else {
            // There is no attempt limit; the caller bounds the loop with withTimeoutOrNull, whose
            // cancellation stops it at this delay.
            delay(timeoutMilli)
            retry(timeoutMilli, needRetry, block)
        }
    }

    /**
     * Stores the state before notifying; listeners run synchronously on the calling thread, and a
     * null state updates the field without any notification.
     */
    private fun updateSimState(simState: SignalState?) {
        currentSimState = simState
        simState?.let { simStateListeners.forEach { listener -> listener(simState) } }
    }

    /**
     * 循环获取信号
     */
    private fun startGetCellInfo() {
        // Cancels any earlier poll, so at most one runs at a time.
        stopGetCellInfo()
        cellInfoJob = launch {
            if (!isActive) return@launch
            // Ten reads 300 ms apart, so one poll covers about 3 s and then stops;
            // restartMonitoring or a SIM change starts another.
            repeat(10) {
                val sample = collectCellSample()
                cellInfoList.addSample(sample)
                delay(300L)
            }
        }
    }

    private fun stopGetCellInfo() {
        cellInfoJob?.takeIf { it.isActive }?.cancel()
    }

    fun addNewInfoListener(listener: () -> Unit) {
        newInfoListeners.add(listener)
    }

    fun addSimStateListener(listener: (SignalState) -> Unit) {
        simStateListeners.add(listener)
    }

    fun removeNewInfoListener(listener: () -> Unit) {
        newInfoListeners.remove(listener)
    }

    fun removeSimStateListener(listener: (SignalState) -> Unit) {
        simStateListeners.remove(listener)
    }


    /**
     * Appends a sample to a history and notifies newInfoListeners. When the sample equals the last
     * one and was created under 1,000 ms after it, only the last one's refreshTime moves and no
     * listener fires; e.g. equal samples at 0 and 600 ms merge, but one at 1,200 ms is appended,
     * since createTime of the kept entry stays 0.
     */
    private fun MutableList<SignalSample>.addSample(sample: SignalSample) {
        if (isNotEmpty()) {
            val last = last()
            if (last == sample && sample.createTime - last.createTime < 1_000L) {
                last.refreshTime = sample.createTime
                return
            }
            // Drops the oldest entry once the list exceeds 10,000, so a long run levels off at
            // 10,001 entries.
            if (size > 10_000) removeAt(0)
            // Only samples that differ from the last are logged; equal ones more than a second
            // apart are still appended silently.
            if (last != sample) AppLog.logInfoAny("SignalManager NewInfoChanged $sample")
        } else AppLog.logInfoAny("SignalManager NewInfoChanged $sample")
        add(sample)
        newInfoListeners.forEach { it() }
    }

    @SuppressLint("MissingPermission")
    private fun collectCellSample(): SignalSample {
        val sample = SignalSample()
        AsyncRunner.runOrReport({
            telephonyManager.allCellInfo?.forEach { ci ->
                when (ci) {
                    is CellInfoCdma -> {
                        sample.setCdma(ci.cellSignalStrength.level)
                    }

                    is CellInfoGsm -> {
                        sample.setGsm(ci.cellSignalStrength.level)
                    }

                    is CellInfoLte -> {
                        if (isClassAvailable("android.telephony.CellInfoLte")) sample.setLte(ci.cellSignalStrength.level)
                    }
                }
                // On Q and later, NR and TD-SCDMA cells are matched by type; earlier releases
                // match by class name and read the strength reflectively, storing -1 when it
                // yields null.
                if (isClassAvailable("android.telephony.CellInfoNr"))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ci is CellInfoNr) sample.setNr(ci.cellSignalStrength.level)
                    } else AsyncRunner.runOrNull {
                        if (ci.javaClass.name == "android.telephony.CellInfoNr") {
                            sample.setNr(
                                ReflectHelper.on(ci).call("getCellSignalStrength").get()
                                    ?.let { cs -> (cs as CellSignalStrength).level } ?: -1
                            )
                        }
                    }
                if (isClassAvailable("android.telephony.CellInfoTdscdma"))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AsyncRunner.runOrNull {
                            if (ci is CellInfoTdscdma) sample.setTdscdma(ci.cellSignalStrength.level)
                        }
                    } else {
                        AsyncRunner.runOrNull {
                            if (ci.javaClass.name == "android.telephony.CellInfoTdscdma") {
                                sample.setTdscdma(ReflectHelper.on(ci).call("getCellSignalStrength").get()
                                    ?.let { cs -> (cs as CellSignalStrength).level } ?: -1)
                            }
                        }
                    }
                if (isClassAvailable("android.telephony.CellInfoWcdma")) {
                    if (ci is CellInfoWcdma) sample.setWcdma(ci.cellSignalStrength.level)
                }
            }
            // Derived from the per-technology levels just set, unlike the listener path, which
            // reads the system level from SignalStrength.
            sample.setSystemLevel(sample.bestLevel)
        }) { AppLog.logException(it) }
        return sample
    }


    /**
     * Only UNKNOWN, ABSENT and READY are recorded; other states such as PIN_REQUIRED give null and
     * add no history entry.
     */
    private fun createTimedSlot(simState: Int, slot: Int): TimedSlot? {
        return when (simState) {
            TelephonyManager.SIM_STATE_UNKNOWN -> TimedSlot.Unknown(slot)
            TelephonyManager.SIM_STATE_ABSENT -> TimedSlot.Absent(slot)
            TelephonyManager.SIM_STATE_READY -> TimedSlot.Ready(slot)
            else -> null
        }
    }

    private fun addTimedSlot(timedSlot: TimedSlot) {
        // Capped like the sample lists: past 10,000 entries the oldest is dropped first.
        if (timedSlots.size > 10_000) timedSlots.removeAt(0)
        timedSlots.add(timedSlot)
    }

    /**
     * Re-reads subscriptions once without waiting (needListen false) and starts a fresh ten-read
     * cell poll, independent of any SIM state change.
     */
    fun restartMonitoring() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) registerListeners(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) startGetCellInfo()
    }

    /**
     * Reads both slot states and acts only when they differ from currentSimState, so repeated
     * calls with unchanged cards keep the sample history intact.
     */
    fun checkSimState() {
        AsyncRunner.runOrReport({
            val oldState = currentSimState
            val simCount: Int = SimSlotHelper.getSlotCount()
            var state1 = SimServiceChecker.getSimState(context, 0)
            // A -1 from SimServiceChecker on a single-slot device falls back to
            // TelephonyManager.simState; on multi-slot devices -1 is kept as the slot 1 state.
            if (state1 == -1 && simCount < 2) {
                AppLog.logInfoAny("SignalManager sim1State is -1, try other way")
                state1 = telephonyManager.simState
            }
            // Null here marks a device with fewer than two slots, which handleSimStateChange
            // treats as having no second slot.
            val state2 = if (simCount >= 2) SimServiceChecker.getSimState(context, 1) else null
            val newState = SignalState(state1, state2)
            if (oldState != newState) {
                AppLog.logInfoAny("SignalManager simState change from $oldState to $newState")
                // Listeners hear the new state before the lists are cleared and listening is
                // re-armed.
                updateSimState(newState)
                handleSimStateChange(oldState, newState)
            }
        }) { AppLog.logInfoAny("update sim state error ${it.message ?: "unknow"}") }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTestFinished(event: TestFinishedEvent) {
        if (event.jsonKey == "Telephony" && telephonyFinishTime == 0L) telephonyFinishTime = System.currentTimeMillis()
        if (event.jsonKey == "Sim2_Status" && sim2FinishTime == 0L) sim2FinishTime = System.currentTimeMillis()
    }

    fun getSamples(): List<SignalSample> {
        return cellSamples
    }


    /**
     * Source of the data network type, shared as a StateFlow in this scope that starts at null,
     * skips repeats, and keeps the telephony registration alive for 2 s after the last collector
     * leaves. Each call builds a separate StateFlow, so callers of telephonyFlow do not share one.
     */
    fun getDataTelephonyType() = callbackFlow {
        // One executor per upstream start; every branch shuts it down in awaitClose, including
        // branches that never use it.
        val executor = Executors.newSingleThreadExecutor()
        // API 31 and up uses TelephonyCallback, 30 uses PhoneStateListener display info, and both
        // report the override type; 21 to 29 send a single reading only if READ_PHONE_STATE is
        // granted; below 21 nothing is sent and the value stays null.
        if (Build.VERSION.SDK_INT >= 31) {
            val callback = object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
                override fun onDisplayInfoChanged(tdi: TelephonyDisplayInfo) {
                    trySend(TelephonyDataType(tdi.networkType, tdi.overrideNetworkType))
                }
            }
            telephonyManager.registerTelephonyCallback(executor, callback)
            awaitClose {
                telephonyManager.unregisterTelephonyCallback(callback)
                executor.shutdown()
            }
        } else if (Build.VERSION.SDK_INT >= 30) {
            val listener = object : PhoneStateListener(executor) {
                override fun onDisplayInfoChanged(tdi: TelephonyDisplayInfo) {
                    trySend(TelephonyDataType(tdi.networkType, tdi.overrideNetworkType))
                }
            }
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
            awaitClose {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE)
                executor.shutdown()
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                trySend(TelephonyDataType(telephonyManager.dataNetworkType))
            }
            awaitClose { executor.shutdown() }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                trySend(TelephonyDataType(telephonyManager.networkType))
            }
            awaitClose { executor.shutdown() }
        } else {
            awaitClose { executor.shutdown() }
        }
    }.distinctUntilChanged().stateIn(this, SharingStarted.WhileSubscribed(2000), null)

    fun getSimState() = currentSimState

    // The SIM test's (SimTestServiceV2) names for the members above.
    fun cellSignals(): List<SignalSample> = getSamples()
    /**
     * Names shift by one here: slot0Signals returns slot1Samples (index 0) and slot1Signals
     * returns slot2Samples (index 1).
     */
    fun slot0Signals(): List<SignalSample> = slot1Samples
    fun slot1Signals(): List<SignalSample> = slot2Samples
    fun lastState(): SignalState? = currentSimState
    fun addStateListener(listener: (SignalState) -> Unit) = addSimStateListener(listener)
    fun removeStateListener(listener: (SignalState) -> Unit) = removeSimStateListener(listener)
    fun addSignalListener(listener: () -> Unit) = addNewInfoListener(listener)
    fun removeSignalListener(listener: () -> Unit) = removeNewInfoListener(listener)
    /**
     * True only when the slot has an active subscription, not merely a card.
     */
    fun hasActive(slot: Int): Boolean = hasSubscriptionForSlot(slot)
    fun startStateMonitor() = checkSimState()
    fun startSignalMonitor() = restartMonitoring()

    // The network test's (MobileNetworkTestServiceV2) reading of the slots and the network.
    fun startListening() {
        // checkSimState may itself re-register and start a poll on a change; restartMonitoring
        // then cancels both and starts them again, so listening is set up either way.
        checkSimState()
        restartMonitoring()
    }

    fun sampleSim1(): List<SimSlotSample> = simSlotSamples(0)
    fun sampleSim2(): List<SimSlotSample> = simSlotSamples(1)
    fun sampleSim3(): List<SimSlotSample> = simSlotSamples(2)

    /** A slot with a card gives one sample (active when the card is ready); an empty slot none. */
    private fun simSlotSamples(slot: Int): List<SimSlotSample> {
        // E.g. asking for slot 2 on a dual-slot phone returns an empty list without reading any
        // state.
        if (slot >= SimSlotHelper.getSlotCount()) return emptyList()
        val state = SimServiceChecker.getSimState(context, slot)
        // Negative states from SimServiceChecker count as no card, like ABSENT and UNKNOWN.
        if (state < 0 || state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) return emptyList()
        return listOf(SimSlotSample(slot, state == TelephonyManager.SIM_STATE_READY))
    }

    /**
     * The phone network as the network test sees it: mobile data connected, and whether the last
     * signal reading (of either slot or the cell poll) has a signal; null when no slot holds a card.
     */
    fun signalState(): NetworkSignal? {
        // All three slot indexes are checked; on devices with fewer than three slots, index 2
        // always returns empty.
        if (sampleSim1().isEmpty() && sampleSim2().isEmpty() && sampleSim3().isEmpty()) return null
        // Only the newest sample of each list counts, so an earlier good reading is ignored once a
        // later one without signal arrives.
        val last = listOfNotNull(slot1List.lastOrNull(), slot2List.lastOrNull(), cellInfoList.lastOrNull())
        return NetworkSignal(
            isConnected = telephonyManager.dataState == TelephonyManager.DATA_CONNECTED,
            hasSignal = last.any { it.isSignalAllOk() }
        )
    }

    fun telephonyFlow() = getDataTelephonyType()

    @SuppressLint("MissingPermission")
    fun hasSubscriptionForSlot(slotIndex: Int): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                val info = sm.getActiveSubscriptionInfoForSimSlotIndex(slotIndex)
                return info != null
            } else {
                return false
            }
        } catch (e: Exception) {
            AppLog.logException(e)
            return false
        }
    }




}
