package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/**
 * One line of a test's history JSON: type 0 = info, 1 = normal result, 2 = abnormal result,
 * 3 = playable recording, 4 = screenshot path; [name] is the label, [value] the text or path.
 */
@Keep
data class HistoryEntry(val type: Int, val name: String, val value: String) {
    /** Whether the recording of a type-3 line is playing (history screen only). */
    @Transient
    var isRunning: Boolean = false
}
