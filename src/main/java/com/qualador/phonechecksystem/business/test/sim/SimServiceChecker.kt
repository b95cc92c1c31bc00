/*
 * Works out a SIM slot's state and whether it is limited to emergency service. getSimState tries
 * five sources in a fixed order and returns the first non-negative answer. The sources are the
 * platform API, the siminfo content provider, a reflective TelephonyManager call,
 * MSimTelephonyManager, and a getSimStateGemini method. The emergency check and the provider
 * source both read the siminfo rows and use the one whose sim_id equals the slot.
 */
package com.qualador.phonechecksystem.business.test.sim

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import app.core.AppLog
import app.core.logException
import com.qualador.phonechecksystem.service.InspectionCore

object SimServiceChecker {

    fun isNotInService(slot: Int): Boolean = isEmergencyOnlySim(slot)

    /**
     * Uses the first row whose sim_id equals slotIndex. With no such row, or an unreadable
     * provider, the slot is reported as not emergency-only.
     */
    fun isEmergencyOnlySim(slotIndex: Int): Boolean {
        val map = readSimInfoRows().firstOrNull {
            isSlotMatch(slotIndex, it)
        }
        if (map == null) {
            return false
        }
        AppLog.logInfoAny("SimStateHelper map:     $map")
        return isEmergencyCarrier(map, slotIndex)
    }

    /**
     * A source that cannot answer returns -1, which passes control to the next one. A 0
     * (SIM_STATE_UNKNOWN) counts as an answer and stops the search. If all five fail, the result
     * is -1.
     */
    fun getSimState(context: Context, slot: Int): Int {
        val androidOSim = getSimStateAndroidO(context, slot)
        if (isValidState(androidOSim)) {
            return androidOSim
        }
        val databaseSim = getSimStateDatabase(slot)
        if (isValidState(databaseSim)) {
            return databaseSim
        }
        val reflectSim = getSimStateReflect(context, slot)
        if (isValidState(reflectSim)) {
            return reflectSim
        }
        val qcSim = getSimStateQc(slot)
        if (isValidState(qcSim)) {
            return qcSim
        }
        val geminiSimState = getSimStateGemini(context, slot)
        if (isValidState(geminiSimState)) {
            return geminiSimState
        }

        return -1
    }


    @TargetApi(Build.VERSION_CODES.O)
    private fun getSimStateAndroidO(context: Context, slot: Int): Int {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // TelephonyManager.getSimState(int) exists only from API 26, so older devices get -1 and
        // move on to the next source.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.getSimState(slot)
        } else {
            -1
        }
        AppLog.logInfoAny("SimHelper getSimStateAndroidO slot($slot) =>$result")
        return result
    }

    private fun getSimStateDatabase(slot: Int): Int {
        var haveSim = false
        try {
            val list = readSimInfoRows()
            AppLog.logInfoAny("getSimStateDatabase :$list")
            // Only the presence of a row for this slot is checked, so any matching row yields
            // SIM_STATE_READY whatever the card's actual state. A failed read leaves haveSim
            // false.
            haveSim = list.find {
                isSlotMatch(slot, it)
            } != null
        } catch (e: Exception) {
            AppLog.logWarn("getSimStateDatabase fail ${e.message}")
        }
        val result = if (haveSim) {
            TelephonyManager.SIM_STATE_READY // 兼容android系列
        } else {
            AppLog.logInfoAny("SimHelper getSimStateDatabase slot($slot) =>-1")
            -1
        }
        return result
    }

    private fun getSimStateReflect(context: Context, slot: Int): Int {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            val clazz = TelephonyManager::class.java
            // The method is looked up by name at runtime, so a device without it throws, and the
            // catch turns that into -1.
            val method = clazz.getMethod("getSimState", Int::class.javaPrimitiveType)
            (method.invoke(manager, slot) as Int)
                .also {
                    AppLog.logInfoAny("getSimStateReflect@$slot = $it")
                }
        } catch (e: Exception) {
            AppLog.logWarn("getSimStateReflect fail:${e.message}")
            -1
        }.also {
            AppLog.logInfoAny("SimHelper getSimStateReflect slot($slot) =>$it")
        }
    }

    //高通特殊处理方式
    @SuppressLint("PrivateApi")
    private fun getSimStateQc(slot: Int): Int {
        return try {
            val msTmClz = Class.forName("android.telephony.MSimTelephonyManager")
            // getDefault is invoked as a static method, hence the null receiver, and the instance
            // it returns receives the per-slot getSimState call.
            val msTm = msTmClz.getMethod("getDefault").invoke(null)
            msTmClz.getMethod("getSimState", Int::class.javaPrimitiveType).invoke(msTm, slot) as Int
        } catch (e: Exception) {
            AppLog.logWarn("getSimStateQC fail ${e.message}")
            AppLog.logInfoAny("SimHelper getSimStateQC slot($slot) =>-1")
            -1
        }
    }

    @SuppressLint("PrivateApi")
    private fun getSimStateGemini(context: Context, slot: Int): Int {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            // getDeclaredMethod sees only methods declared by the manager's own runtime class, not
            // inherited ones.
            val clazz = Class.forName(manager.javaClass.name)
            val method =
                clazz.getDeclaredMethod("getSimStateGemini", Int::class.javaPrimitiveType)
            method.invoke(manager, slot) as Int
        } catch (e: Exception) {
            AppLog.logWarn("getSimStateGemini fail :${e.message}")
            -1
        }.also {
            AppLog.logInfoAny("SimHelper getSimStateGemini slot($slot) =>$it")
        }
    }


    /**
     * Reads every row of the siminfo provider as a column-to-value map.
     */
    private fun readSimInfoRows(): MutableList<Map<String, String>> {
        val rows = mutableListOf<Map<String, String>>()
        try {
            val uri: Uri = Uri.parse("content://telephony/siminfo")

            val cursor = InspectionCore.getContext().contentResolver.query(uri, arrayOf(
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
            ), null, null, null)
            // A null cursor or a failed query leaves the list empty, which callers treat as no SIM
            // rows.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val map = mutableMapOf<String, String>()
                    for (i in 0 until cursor.columnCount) {
                        // A column that cannot be read is logged and left out, so a row map may
                        // lack some keys.
                        try {
                            val columnName = cursor.getColumnName(i)
                            val value = cursor.getString(i)
                            map[columnName] = value
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                    rows.add(map)
                }
                cursor.close()
            }
        } catch (e: Exception) {
            AppLog.logWarn("SimCard Test Helper SimIDsByReadFile fail: ${e.message}")
        }
        return rows
    }


    /**
     * A missing or non-numeric sim_id becomes -1; for example, sim_id "1" matches slot 1 only.
     */
    private fun isSlotMatch(slot: Int, row: Map<String, String>)
            = (row["sim_id"]?.toIntOrNull() ?: -1) == slot

    /**
     * carrier_name substrings that mark a slot as emergency-only.
     */
    private val carrierNames = listOf("无服务", "可紧急通话", "紧急")
    /**
     * Re-checks the slot, then returns true when carrier_name contains any carrierNames entry. A
     * missing name is read as blank and matches none.
     */
    private fun isEmergencyCarrier(row: Map<String, String>, slot: Int) = if (isSlotMatch(slot, row)) {
        val carrierName = row["carrier_name"] ?: ""
        AppLog.logInfoAny("SimStateHelper the carrierName is $carrierName")
        val find = carrierNames.find { carrierName.contains(it) }
        find != null
    } else false

    /**
     * Non-negative codes count as answers; -1 is the failure value that every source returns.
     */
    private fun isValidState(state: Int) = state >= 0
}
