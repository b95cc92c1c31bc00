/*
 * Decides whether one SIM slot passes a phone check. Five probes read the SIM state: the platform
 * API, the siminfo content provider, plain reflection and two vendor-specific reflective calls.
 * Any probe that reports SIM_STATE_READY is enough. checkSimStatus chains those probes into an Rx
 * pipeline, then folds in the optional SimSignalService probe and a carrier-name check. Each step
 * writes labelled results into resultMap and metrics into trackData. simChecker records which
 * probe sources failed to run; it is reset at the start of each checkSimStatus call and read when
 * the state check fails.
 */
package com.qualador.phonechecksystem.service.test

import app.core.AppLog
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import com.qualador.phonechecksystem.business.test.SignalResult
import com.qualador.phonechecksystem.business.test.SimSignalService
import com.qualador.phonechecksystem.service.InspectionCore
import io.reactivex.Observable
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * SimCard Test helper class
 */

class SimCardTestHelper {

    /******
     *
     * Json Message Data
     *
     *******/
    /** sim 卡测试部分的结果 map **/
    val resultMap = HashMap<String, String>()

    /** sim 卡测试部分的 metric **/
    private val trackData = LinkedHashMap<String, Any>()

    /******
     *
     * 不同方式获取当前 Sim 卡状态的结果记录映射
     *
     *******/
    private val simChecker = mutableMapOf<String, Boolean>(
        TYPE_AndroidO to true,
        TYPE_Reflect to true,
        TYPE_StateQC to true,
        TYPE_StateGemini to true,
        TYPE_Database to true
    )

    /**
     * Substrings of a carrier name that mark the SIM as having no service or as emergency-only;
     * checkSimCarrierOk matches them anywhere in the name.
     */
    private val simErrorList = listOf("无服务", "紧急", "没有服务")

    /**
     * Returns true when the carrier name contains any phrase from simErrorList, so true means a
     * problem was found; a null name gives false, and a name like "中国联通" also gives false.
     */
    private fun checkSimCarrierOk(carrierName: String?): Boolean {
        simErrorList.forEach {
            if (carrierName?.contains(it) == true) return true
        }
        return false
    }

    /**
     * 返回 SIM 卡状态.
     * true : 正常
     * false : 异常
     *
     */
    fun checkSimOK(simID: Int): Boolean {
        // The || chain short-circuits, so probes after the first READY result are skipped and
        // their simChecker flags stay as they were; each probe returns -1 when it cannot answer.
        return isValid(getSimStateAndroidO(simID))
            || isValid(getSimStateDatabase(simID))
            || isValid(getSimStateReflect(simID))
            || isValid(getSimStateQC(simID))
            || isValid(getSimStateGemini(simID))
    }

    /**
     * 返回 SIM 卡状态.
     * true : 正常
     * false : 异常
     *
     */
    fun checkSimStatus(simID: Int): Observable<Boolean> {

        // Marks every source as usable again, so that only failures seen in this run can set a
        // flag to false.
        simChecker.forEach {
            simChecker[it.key] = true
        }

        // The first tick arrives after one second; false results are dropped by filter, and if no
        // true result arrives within the one-second timeout, the error handler runs one last check
        // and emits whatever it gives. take(1) makes the stream produce a single value.
        return Observable.interval(1, TimeUnit.SECONDS)
            .map { checkSimOK(simID) }
            .filter { it }//当 sim 状态正常时，才允许继续往下走
            .timeout(1, TimeUnit.SECONDS)
            .onErrorReturn(/***
                             * sim 状态 timeout 之后也返回最新的 sim 状态
                             */
                { it ->
                    AppLog.logInfoAny("getSimState timeout:${it.localizedMessage}")
                    // This fallback may be false, which sends the flow into the failure branch
                    // below.
                    checkSimOK(simID)
                })
            .take(1)
            .flatMap { it ->
                if (!it) {
                    // Failure diagnostics only: logs every declared method of TelephonyManager
                    // with its parameter and return types; it does not change the result.
                    try {
                        AppLog.logInfoAny("check sim status fail, print TelephonyManager method")
                        val tmc = TelephonyManager::class.java
                        for (m in tmc.declaredMethods) {
                            val pt = Arrays.toString(m.parameterTypes)
                            val mName = m.name
                            val rt = m.returnType
                            AppLog.logInfoAny("$mName : [$pt] : $rt")
                        }
                    } catch (e: Exception) {
                        AppLog.logErrorMessage("获取 TelephonyManager 失败 ${e.localizedMessage}")
                    }

                    // When no source is still marked usable, the stream ends with
                    // SimCheckFailException instead of emitting false; otherwise false is passed
                    // on as an ordinary failed result.
                    AppLog.logInfoAny("sim fail check:" + simChecker)
                    /**
                     * sim check map 中有一个结果是 true 时，才会继续往下走
                     */
                    if (!simChecker.values.contains(true)) return@flatMap Observable.error<Boolean>(
                        SimCheckFailException("All result fail")
                    )
                }
                resultMap["SIM卡状态"] = if (it) "正常" else "未插卡(异常)"
                // The key includes the slot number, so checks of different slots keep separate
                // entries.
                trackData["SimState_$simID"] = it
                Observable.just(it)
            }
            .flatMap { simResult ->
                if (SimSignalService.probe.isEnabled()) {
                    resultMap["是否使用信号测试"] = "是"
                    // Each SignalResult first has this slot's reported values copied into
                    // resultMap; only results with a positive value pass the filter. If none
                    // arrives within one second, an empty SignalResult is used instead, and
                    // take(1) keeps the first.
                    SimSignalService.probe.results()
                        .filter {
                            // 记录当前槽位上报的各项信号值
                            it.slotSignals()[simID]?.forEach { (key, value) ->
                                resultMap[key] = value.toString()
                            }
                            var result = true
                            // Slot 0 is judged by maxSignal, while every other slot is judged by
                            // maxState.
                            if (simID == 0) {
                                result = it.maxSignal() > 0
                                resultMap["信号(最大信号值)"] =
                                    if (result) "${it.maxSignal()}(正常)" else "${it.maxSignal()}(异常)"
                            } else {
                                result = it.maxState() > 0
                                resultMap["信号状态(最大信号值)"] =
                                    if (result) "${it.maxState()}(正常)" else "${it.maxState()}(异常)"
                            }

                            result
                        }
                        .timeout(1, TimeUnit.SECONDS)
                        .onErrorReturnItem(SignalResult())
                        .take(1)
                        .map {
                            // Recomputes the same per-slot test on the chosen SignalResult and
                            // ANDs it with the card state, so a failed card state stays false.
                            simResult && if (simID == 0) it.maxSignal() > 0 else it.maxState() > 0
                        }

                } else {
                    // Without the probe, the card state alone is passed on.
                    resultMap["是否使用信号测试"] = "否"
                    Observable.just(simResult)
                }
            }
            .flatMap {
                /**
                 * sim 卡状态 或者 信号状态 是否有一个其它决定
                 * (规则：如果信号值上报正常，就走信号的测量结果标准，如果信号值异常，就走卡状态的标准)
                 */
                val result = SimSignalService.probe.signalOf(simID)
                // This log line runs checkSimOK again, so every probe is queried one more time
                // just for logging.
                AppLog.logInfoAny("test over:state:" + checkSimOK(simID) + " signal:$result")
                // A signal of -1 means none was reported, so the earlier result stands; otherwise
                // the signal must be positive. For example, true with 0 gives false, while true
                // with -1 stays true.
                Observable.just(if (result != -1) it && result > 0 else it)
            }
            .map {
                /***
                 * 判断 sim 卡 运营商 是否出现以下情况：1、SIM卡无服务 2、SIM卡本地紧急呼叫
                 *
                 */
                val deviceInfo = getSlotMap(simID)

                // Comes from the siminfo row whose sim_id equals the slot; when no row matches,
                // the map is empty and every field here is null.
                val carrierName = deviceInfo["carrier_name"]
                val carrierCheck = checkSimCarrierOk(carrierName)

                carrierName?.run {
                    // A matched error phrase adds the "(异常)" suffix to the shown name.
                    resultMap["运营商名称"] = if (!carrierCheck) this else "$this (异常)"
                    trackData["carrier_name_$simID"] = this
                }

                deviceInfo["number"]?.apply {
                    resultMap["手机号"] = this
                    trackData["number_$simID"] = this
                }

                deviceInfo["display_name"]?.apply {
                    resultMap["显示名称"] = this
                    trackData["display_name_$simID"] = this
                }

                // A matched error phrase turns a passing result into false; a failing result stays
                // false.
                val result = if (it) !carrierCheck else it
                AppLog.logInfoAny("test over2 result: $result")
                result
            }
    }

    /**
     * 获取不带 sim slot 的 Sim 卡状态是否正常
     */
    fun getIsSimStateWithoutSlot(): Boolean {
        // Uses the default TelephonyManager state, with no slot chosen.
        val tel = InspectionCore.getContext()
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = tel.simState
        AppLog.logInfoAny("getSimStateWithoutSlot:$simState")
        return isValid(simState)
    }

    fun getTrackMap(): Map<String, Any> {
        // apply changes trackData in place, so probe entries overwrite keys with the same name and
        // stay in it for later calls.
        return trackData.apply {
            for ((k, v) in SimSignalService.probe.trackData)
                this[k] = v
        }
    }

    // helper

    /** 判断当前 sim 卡状态是否合法 **/
    private fun isValid(simState: Int): Boolean {
        // Only SIM_STATE_READY counts; the -1 returned by failed probes and every other state are
        // invalid.
        return simState == TelephonyManager.SIM_STATE_READY
    }


    /**
     * AndroidO 方式获取 Sim 卡状态
     * @see [SIM_STATE_ABSENT]
     * @param simID
     */
    private fun getSimStateAndroidO(simID: Int): Int {
        val telManager =
            InspectionCore.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var ret = -1
        // getSimState(int) exists only from API 26, so older devices return -1 and mark this
        // source unusable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ret = telManager.getSimState(simID)
            AppLog.logInfoAny("getSimStateAndroidO@$simID = $ret")
            trackData["SimAndroidO"] = true
        } else {
            simChecker[TYPE_AndroidO] = false
        }
        return ret
    }

    /**
     * Database 方式获取 Sim 卡状态
     * @see [SIM_STATE_ABSENT]
     * @param simID
     */
    private fun getSimStateDatabase(simID: Int): Int {
        var ret = -1
        try {
            // An empty list marks the source unusable, but the lookup below still runs and gives
            // -1.
            val deviceIdList = initSimIDsByReadFile()
            if (deviceIdList.isEmpty()) {
                simChecker[TYPE_Database] = false
            }
            AppLog.logInfoAny("getSimStateDatabase :$deviceIdList")
            // Any row whose sim_id parses to the slot counts as READY, whatever its other columns
            // hold; for example, rows with sim_id "0" and "1" make slots 0 and 1 READY.
            if (deviceIdList.firstOrNull { it["sim_id"]?.toIntOrNull() == simID } != null) {
                ret = TelephonyManager.SIM_STATE_READY
            }
        } catch (e: Exception) {
            simChecker[TYPE_Database] = false
            AppLog.logErrorMessage("getSimStateDatabase fail")
        }
        return ret
    }

    /***
     * 获取 Sim 卡状态 -> Gemini
     * @see [SIM_STATE_ABSENT]
     * @param simID
     */
    private fun getSimStateGemini(simID: Int): Int {
        val tel = InspectionCore.getContext()
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var ret = -1
        try {
            // Uses the runtime class of the service object; getDeclaredMethod finds only methods
            // declared on that exact class, not inherited ones.
            val telClass = Class.forName(tel.javaClass.name)
            val getSimState = telClass.getDeclaredMethod("getSimStateGemini", Integer.TYPE)
            ret = getSimState.invoke(tel, simID) as Int
            AppLog.logInfoAny("getSimStateGemini@$simID = $ret")
        } catch (e: Exception) {
            simChecker[TYPE_StateGemini] = false
            AppLog.logErrorMessage("getSimStateGemini fail :${e.localizedMessage}")
        }
        return ret
    }

    /**
     * 获取 Sim 卡状态 -> QC
     * @see [SIM_STATE_ABSENT]
     * @param simID
     */
    @SuppressLint("PrivateApi")
    private fun getSimStateQC(simID: Int): Int {
        try {
            // Gets the instance from the static getDefault, then calls getSimState(int) on it; any
            // exception on the way gives -1 and marks the source unusable.
            val msClass = Class.forName("android.telephony.MSimTelephonyManager")
            val ms = msClass.getMethod("getDefault").invoke(null)
            val getSimState = msClass.getMethod("getSimState", Integer.TYPE)
            val ret = getSimState.invoke(ms, simID) as Int
            AppLog.logInfoAny("getSimStateQC@$simID = $ret")
            return ret
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "getQC State")
            simChecker[TYPE_StateQC] = false
        }
        return -1
    }


    /**
     * 获取 Sim 卡状态 -> 反射
     * @see [SIM_STATE_ABSENT]
     * @param simID
     */
    private fun getSimStateReflect(simID: Int): Int {
        val tel = InspectionCore.getContext()
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var ret = -1
        try {
            // getMethod finds public methods, including inherited ones, so this reaches the same
            // getSimState(int) without an SDK check.
            val getSimState = TelephonyManager::class.java
                .getMethod("getSimState", Integer.TYPE)
            ret = getSimState.invoke(tel, simID) as Int
            AppLog.logInfoAny("getSimStateReflect@$simID = $ret")
        } catch (e: Exception) {
            simChecker[TYPE_Reflect] = false
            AppLog.logWarnValue(e, "")
        }
        return ret
    }


    /**
     * 获取指定槽位的信息字符串
     *
     * display_number_format=5
     * color=2
     * name_source=1
     * data_roaming=0
     * display_name=318
     * carrier_name=中国联通
     * mcc=460
     * mnc=01
     * _id=1
     * sim_id=0
     *
     * 槽位，0,1
     */
    private fun getSlotMap(slot: Int): Map<String, String> {
        // Uses the first row whose sim_id parses to the slot, or an empty map when no row matches.
        return initSimIDsByReadFile()
            .firstOrNull { it["sim_id"]?.toIntOrNull() == slot }
            ?: mapOf()
    }

    /**
     * 通过读取 Sqlite 来获取 Sim卡信息
     */
    private fun initSimIDsByReadFile(): List<Map<String, String>> {
        val deviceIdList = ArrayList<Map<String, String>>()
        try {
            // Any exception from the query or the loop sets ReadSimIdFail and returns the rows
            // collected so far, which may be none.
            val SIMINFO_DB_URI = Uri.parse("content://telephony/siminfo")
            val simCursor = InspectionCore.getContext().contentResolver.query(
                SIMINFO_DB_URI,
                arrayOf(
                    "_id",
                    "icc_id",
                    "sim_id",
                    "display_name",
                    "carrier_name",
                    "name_source",
                    "color",
                    "number",
                    "display_number_format",
                    "data_roaming",
                    "mcc",
                    "mnc"
                ),
                null,
                null,
                null
            )
            if (simCursor != null) {
                while (simCursor.moveToNext()) {
                    val deviceItem = LinkedHashMap<String, String>()

                    // Every column is read as a string and keyed by its name; a failing column is
                    // logged and skipped, and the rest of the row is kept.
                    val count = simCursor.columnCount
                    for (index in 0 until count) {
                        try {
                            deviceItem[simCursor.getColumnName(index)] = simCursor.getString(index)
                        } catch (e: Exception) {
                            AppLog.logErrorValue(this, "error is ${e.message}")
                        }
                    }
                    deviceIdList.add(deviceItem)
                }
                simCursor.close()
            }
        } catch (e: Exception) {
            trackData["ReadSimIdFail"] = true
            AppLog.logInfoAny("SimCard Test Helper SimIDsByReadFile fail")
        }
        return deviceIdList
    }


    /**
     * True only when the row belongs to this slot and its carrier name contains "无服务" or "可紧急通话";
     * a missing sim_id or carrier name gives false.
     */
    private fun isSimNotService(deviceInfo: Map<String, String>, simSlot: Int): Boolean {
        var errorOperator = false
        deviceInfo["sim_id"]?.apply {
            if (toIntOrNull() == simSlot) {
                deviceInfo["carrier_name"]?.apply {
                    if (contains("无服务")) {
                        errorOperator = true
                    }
                }

                deviceInfo["carrier_name"]?.apply {
                    if (contains("可紧急通话")) {
                        errorOperator = true
                    }
                }
            }
        }
        return errorOperator
    }

    /**
     * Reads every siminfo row and is true when any row for this slot shows a no-service carrier
     * name.
     */
    private fun getSimSignal(simSlot: Int): Boolean {
        val iDsByReadFile = initSimIDsByReadFile()
        AppLog.logInfoAny("getSimSignal :$iDsByReadFile")
        return iDsByReadFile.any {
            isSimNotService(it, simSlot)
        }
    }

    /**
     * Keys of simChecker, one for each state probe.
     */
    companion object {
        private const val TYPE_Reflect = "Reflect"
        private const val TYPE_AndroidO = "AndroidO"
        private const val TYPE_StateQC = "StateQC"
        private const val TYPE_StateGemini = "StateGemini"
        private const val TYPE_Database = "TYPE_Database"
    }

}
