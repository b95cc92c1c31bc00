package com.qualador.phonechecksystem.data.db.entity

/**
 * One report the app showed (table result_history): the report code, the test session it closed
 * and when (ms since the epoch).
 */
data class ResultHistory(
    val uuid: String,
    val sessionId: String,
    val time: Long
)
