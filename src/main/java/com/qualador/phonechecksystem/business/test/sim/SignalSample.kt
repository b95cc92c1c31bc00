/*
 * Holds one signal reading for a SIM slot: a level per radio type plus dBm values. A level of -1
 * means no reading, and dBm values default to 0. getBestLevel picks one level to report and
 * isSignalAllOk judges the reading. Equality compares only the readings, not the times.
 */
package com.qualador.phonechecksystem.business.test.sim

import app.core.AppLog
import app.core.TimeFormatter

class SignalSample(val slot: Int = -1, var gsm: Int = -1,
                   var wcdma: Int = -1, var cdma: Int = -1, var lte: Int = -1, var nr: Int = -1, var tdscdma: Int = -1,
                   var systemLevel: Int = -1, var gsmdbm: Int = 0, var wcdmadbm: Int = 0, var cdmadbm: Int = 0,
                   var ltedbm: Int = 0, var tdscdmadbm: Int = 0) {

    val createTime: Long = System.currentTimeMillis()

    /**
     * Starts at creation time; as a var it can be moved forward when the same reading is seen
     * again, and timestamp reports it.
     */
    var refreshTime: Long = createTime

    // First valid level, preferring the system level, then the newer radio types
    fun getBestLevel(): Int = when {
        // Example: systemLevel -1, nr -1, lte 3 gives 3, because the first valid entry in this
        // order wins.
        isValid(systemLevel) -> systemLevel
        isValid(nr) -> nr
        isValid(lte) -> lte
        isValid(wcdma) -> wcdma
        isValid(tdscdma) -> tdscdma
        isValid(cdma) -> cdma
        isValid(gsm) -> gsm
        else -> -1
    }

    fun isSignalAllOk(): Boolean {
        AppLog.logInfoAny("SignalManager isSignalAllOk:       $systemLevel")
        // A systemLevel of 0 passes this check; only a negative value means the reading is
        // unusable.
        if (systemLevel < 0) return false
        // Example: lte 0, nr -1, wcdma 2. Here lte is valid but neither value is above 0, so the
        // check falls through, and wcdma makes the result true.
        if ((isValid(lte) || isValid(nr)) && (lte > 0 || nr > 0)) return true
        return wcdma > 0 || tdscdma > 0 || cdma > 0 || gsm > 0
    }

    /** The SIM test's names: [isSignalAllOk], and when the reading was last seen. */
    fun isSignalOk(): Boolean = isSignalAllOk()

    fun timestamp(): Long = refreshTime

    private fun isValid(level: Int): Boolean = level >= 0

    override fun toString(): String {
        return ("Signal(slot=${slot}, gsm=${gsm}, wcdma=${wcdma}, cdma=${cdma}, " +
                "lte=${lte}, nr=${nr}, tdscdma=${tdscdma}, systemLevel=${systemLevel}\"" +
                "gsmdbm=${gsmdbm}, wcdmadbm=${wcdmadbm}, cdmadbm=${cdmadbm}, ltedbm=${ltedbm}, tdscdmadbm=${tdscdmadbm}\")" +
                "refreshTime:${TimeFormatter(refreshTime).format("HH:mm:ss.SSS")}")
    }

    /**
     * Compares all thirteen constructor values but neither createTime nor refreshTime. Two samples
     * with the same readings taken at different moments are therefore equal, and hashCode uses the
     * same set.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalSample) return false
        return slot == other.slot
                && gsm == other.gsm
                && wcdma == other.wcdma
                && cdma == other.cdma
                && lte == other.lte
                && nr == other.nr
                && tdscdma == other.tdscdma
                && systemLevel == other.systemLevel
                && gsmdbm == other.gsmdbm
                && wcdmadbm == other.wcdmadbm
                && cdmadbm == other.cdmadbm
                && ltedbm == other.ltedbm
                && tdscdmadbm == other.tdscdmadbm
    }

    override fun hashCode(): Int {
        var result = slot
        result = 31 * result + gsm
        result = 31 * result + wcdma
        result = 31 * result + cdma
        result = 31 * result + lte
        result = 31 * result + nr
        result = 31 * result + tdscdma
        result = 31 * result + systemLevel
        result = 31 * result + gsmdbm
        result = 31 * result + wcdmadbm
        result = 31 * result + cdmadbm
        result = 31 * result + ltedbm
        result = 31 * result + tdscdmadbm
        return result
    }
}
