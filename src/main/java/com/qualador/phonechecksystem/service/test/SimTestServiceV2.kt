/*
 * Runs a SIM check for one slot inside a coroutine. It starts the signal manager's monitors and
 * waits for the slot's state to report ready. It then waits for a good signal reading, falling
 * back to a cell reading when neither slot has any readings. The whole wait is capped at 5 seconds
 * and the signal part at 3 seconds, and a final in-service check must also hold before a pass. The
 * companion fields are shared by every instance, so one run's early slot 1 failure changes how
 * later runs behave.
 */
package com.qualador.phonechecksystem.service.test

import app.core.AppLog
import app.core.ServiceLocator
import com.qualador.phonechecksystem.business.test.sim.SignalManager
import com.qualador.phonechecksystem.business.test.sim.SignalState
import com.qualador.phonechecksystem.business.test.sim.SimServiceChecker
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class SimTestServiceV2  constructor(
    var slot: Int,
    onPass: () -> Unit,
    onFail: (errorCode: Int) -> Unit
): TestService(onPass, onFail) {

    /**
     * Resolved from the root scope on first use, so the lookup happens only once a check or
     * startTest touches the manager.
     */
    private val manager by lazy<SignalManager> {
        ServiceLocator.context().container().rootScope().get(SignalManager::class, null, null)
    }

    companion object {
        /**
         * Set once the early slot 1 failure with code 102 has been reported; as a companion field
         * it stays set for all later instances in the process.
         */
        private var hasAsk = false

        /**
         * Compared with the current time when choosing between failure codes 2 and 104.
         */
        private var lastFailTime = 0L
    }





    /**
     * Fallback for when neither slot has signal readings. It takes the newest cell reading stamped
     * after time and passes only if the requested slot's list is still empty and that reading is
     * OK. Any slot other than 0 or 1 returns false.
     */
    private fun checkByCell(slot: Int, time: Long): Boolean {
        val list = manager.cellSignals()
        val result = list.lastOrNull{ it.timestamp() > time }
        AppLog.logInfoAny("SimTestServiceV2 lastCell result:$result")
        return when {
            slot == 0 && manager.slot0Signals().isEmpty() ->  result?.isSignalOk() == true
            slot == 1 && manager.slot1Signals().isEmpty() ->  result?.isSignalOk() == true
            else -> false
        }

    }

    /**
     * Returns at once if the last known state already marks the slot ready; otherwise it suspends
     * until a state change does. It has no timeout of its own and relies on the caller's
     * withTimeoutOrNull to cancel it.
     */
    private suspend fun checkSlot(slot: Int): Boolean {
        // 先检查是否已经OK了
        val lastState = manager.lastState()

        if (lastState != null && ((slot == 0 && lastState.isSlot0Ready()) || (slot == 1 && lastState.isSlot1Ready()))) {
            return true
        } else {
            return suspendCancellableCoroutine { cont ->
                // 添加 变化 监听，稍后应该移除
                val listener = object : (SignalState) -> Unit {
                    override fun invoke(state: SignalState) {
                        if (slot == 0 && state.isSlot0Ready()) {
                            manager.removeStateListener(this)
                            // The isActive check keeps a late callback from resuming a
                            // continuation that has already completed or been cancelled.
                            if (cont.isActive) {
                                cont.resume(true)
                            }
                        }
                        if (slot == 1 && state.isSlot1Ready()) {
                            manager.removeStateListener(this)
                            if (cont.isActive) {
                                cont.resume(true)
                            }
                        }
                        // After a timeout cancels the wait, the listener stays registered until
                        // the next state change, where this branch removes it.
                        if (!cont.isActive) {
                            // 已经完成了,要移除这个监听
                            manager.removeStateListener(this)
                        }
                    }
                }
                manager.addStateListener(listener)
            }
        }
    }

    /**
     * Passes at once if this slot's latest reading is OK, and gives up at once if this slot has no
     * readings but the other slot does; otherwise it waits for a new OK reading. While waiting,
     * only readings stamped after l count, so with l one second before the wait, a reading stamped
     * 1.5 s earlier is ignored.
     */
    private suspend fun checkSlotSignal(slot: Int, l: Long): Boolean {
        val list = if(slot == 0) {
            manager.slot0Signals()
        } else {
            manager.slot1Signals()
        }
        val otherList = if(slot == 0) {
            manager.slot1Signals()
        } else {
            manager.slot0Signals()
        }
        val l0Value = list.lastOrNull()
        val l1Value = otherList.lastOrNull()
        AppLog.logInfoAny("SimTestServiceV2 check Slot#$slot, last value:$l0Value \tother:$l1Value")
        AppLog.logInfoAny("SimTestServiceV2 isSignalAllOk#        ${l0Value?.isSignalOk()}" )
        if (l0Value?.isSignalOk() == true) {
            return true
        } else if (l0Value == null && l1Value!= null) {
            // 另外一张卡有数据，这张卡没有响应数据，就不要继续等待了
            return false
        } else {
            return suspendCancellableCoroutine { cont ->
                // 添加 变化 监听，稍后应该移除
                val listener = object : () -> Unit {
                    override fun invoke() {
                        // Each signal change rescans the slot's list; once the continuation is no
                        // longer active, the listener removes itself instead.
                        if (!cont.isActive) {// 完成了，移除掉监听器
                            manager.removeSignalListener(this)
                        } else {
                            val lastList = if (slot == 0) {
                                manager.slot0Signals()
                            } else {
                                manager.slot1Signals()
                            }
                            val lastV = lastList.lastOrNull { it.timestamp() > l }
                            if (lastV?.isSignalOk() == true) {
                                AppLog.logInfoAny("SimTestServiceV2 check Slot#$slot, pass value:$lastV")
                                cont.resume(true)
                            }
                        }
                    }
                }

                manager.addSignalListener(listener)
            }
        }

    }

    override fun startTest() {
        launch {
            AppLog.logInfoAny("SimTestServiceV2 start test $slot")
            manager.startStateMonitor()
            manager.startSignalMonitor()

            val lastState = manager.lastState()
            // Only the first run for slot 1 without a ready state fails early with 102; hasAsk
            // then sends later runs through the full wait.
            if (slot == 1 && (lastState == null || !lastState.isSlot1Ready()) && !hasAsk) {
                onTestFail(102)
                hasAsk = true
            } else {
                // A timeout anywhere in this block yields null, which the elvis turns into false.
                var result = withTimeoutOrNull(5000) {


                        val activeResult = checkSlot(slot)
                        AppLog.logInfoAny("SimTestServiceV2 slot#$slot Result:$activeResult")
                        if (activeResult) {
                            //这里 不用再等监听结果了 直接返回成功
                            if(DeviceInfoUtils.isSkipSignalCheck()){
                                return@withTimeoutOrNull activeResult
                            }

                            // 最多等待3秒获取信号回调
                            val l = System.currentTimeMillis() - 1000
                            // l reaches one second back, so a reading that arrived just before
                            // this wait still counts.
                            val manage = withTimeoutOrNull(3000) {
                                checkSlotSignal(slot, l)
                            }

                            if (manage == true) {
                                return@withTimeoutOrNull true
                            } else {
                                AppLog.logInfoAny("SimTestServiceV2 test by listener fail")
                                val l0IsEmpty = manager.slot0Signals().isEmpty()
                                val l1IsEmpty = manager.slot1Signals().isEmpty()
                                AppLog.logInfoAny("SimTestServiceV2 test by cell fail l0 isEmpty:$l0IsEmpty l1 isEmpty:$l1IsEmpty c isEmpty:${manager.cellSignals().isEmpty()} hasActive:${manager.hasActive(slot)}")
                                // 当上面两种都不行的时候
                                if (l0IsEmpty && l1IsEmpty ) {
                                    // Both lists being empty means no slot reading came in, so
                                    // only a cell reading can still pass.
                                    return@withTimeoutOrNull checkByCell(slot, l)
                                } else {
                                    return@withTimeoutOrNull false
                                }
                            }
                        }
                    activeResult
                } ?: false

                val simNotServiceCheck = SimServiceChecker.isNotInService(slot)
                AppLog.logInfoAny("SimTestServiceV2 simNotServiceCheck:       $simNotServiceCheck")

                // A pass needs both the wait result and the service check, so a slot reported as
                // not in service fails even with a good signal.
                if (result && !simNotServiceCheck) {
                    onTestPass()
                } else {
                    // 上报失败

                        val time = System.currentTimeMillis()
                        // Code 104 is chosen only when the combined test is on, the Android
                        // version is 12 or higher and more than 2000 ms have passed since
                        // lastFailTime; every other case reports 2.
                        if (!DeviceInfoUtils.isCombinedTest() || DeviceInfoUtils.androidVersion() < 12 || time - lastFailTime <= 2000) {
                            onTestFail(2)
                        } else {
                            onTestFail(104)
                        }

                }
            }

        }
    }

    override fun stopTest() {

    }


}
