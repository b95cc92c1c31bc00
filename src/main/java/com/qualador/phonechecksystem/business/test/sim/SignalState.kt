/*
 * Pairs the SIM state codes of two slots; slot2 is null when no second slot was read, which makes
 * its ready checks false.
 */
package com.qualador.phonechecksystem.business.test.sim

import android.telephony.TelephonyManager

class SignalState(val slot1: Int, val slot2: Int?) {

    fun isSlot1Sim(): Boolean = slot1 == TelephonyManager.SIM_STATE_READY

    fun isSlot2Sim(): Boolean = slot2 == TelephonyManager.SIM_STATE_READY

    /**
     * Zero-based aliases: slot 0 is slot1 and slot 1 is slot2.
     */
    fun isSlot0Ready(): Boolean = isSlot1Sim()

    fun isSlot1Ready(): Boolean = isSlot2Sim()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalState) return false

        if (slot1 != other.slot1) return false
        return if (slot2 != other.slot2) false else true
    }

    override fun hashCode(): Int {
        var result = slot1
        // A null slot2 hashes as 0.
        result = 31 * result + (slot2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SimState(slot1=$slot1, slot2=$slot2)"
    }
}
