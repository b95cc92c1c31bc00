/*
 * Sealed states of a SIM slot, each stamped with the time it was created.
 */
package com.qualador.phonechecksystem.business.test.sim

sealed class TimedSlot(val slot: Int, val timestamp: Long) {
    class Unknown(slot: Int) : TimedSlot(slot, System.currentTimeMillis())
    class Absent(slot: Int) : TimedSlot(slot, System.currentTimeMillis())
    class Ready(slot: Int) : TimedSlot(slot, System.currentTimeMillis())
}
