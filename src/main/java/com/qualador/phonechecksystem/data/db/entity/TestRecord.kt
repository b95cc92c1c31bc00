package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One item test's result in the "code_history" table (AppRoomDatabase_Impl names its entity
 * CodeTestHistoryEntity): the inspection session, the item's app code and name, its history lines
 * ([HistoryEntry] list as JSON) and the time. The id joins session and code, so a test run again
 * in the same session replaces its earlier row.
 */
@Keep
@Entity(tableName = "code_history")
data class TestRecord(
    val sessionId: String,
    val code: String,
    val name: String,
    val json: String,
    val time: Long,
    @PrimaryKey val id: String = "${sessionId}_$code"
)
