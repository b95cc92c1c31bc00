package com.qualador.phonechecksystem.business.test.sim

/**
 * Each subclass stamps the wall-clock time when it is built. The caller supplies the slot.
 */
sealed class TimedSlot(val slot: Int, val timestamp: Long) {
    class TimedSlotA(slot: Int) : TimedSlot(slot, System.currentTimeMillis())
    class TimedSlotB(slot: Int) : TimedSlot(slot, System.currentTimeMillis())
    class TimedSlotC(slot: Int) : TimedSlot(slot, System.currentTimeMillis())
}
