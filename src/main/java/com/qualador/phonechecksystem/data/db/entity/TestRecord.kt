package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of `code_history`: the history JSON of one test item ([code]) in one inspection session.
 * One row per session and item, so a repeated test replaces the earlier row.
 */
@Keep
@Entity(tableName = "code_history")
data class TestRecord(
    val sessionId: String,
    val code: String,
    val name: String,
    val json: String,
    val time: Long,
    @PrimaryKey
    val id: String = "${sessionId}_$code",
)
