package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/**
 * One line of an item test's history (stored as JSON in [TestRecord.json]): type 1 pass, 2 fail,
 * 0 plain text (e.g. the test time), 4 a screenshot path; name is the line's label, value its text.
 * isRunning marks a line whose test is still going (the history list shows a spinner).
 */
@Keep
data class HistoryEntry(
    val type: Int,
    val name: String,
    val value: String,
    val isRunning: Boolean = false
)
