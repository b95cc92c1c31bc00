package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A created report ("result_history"; ResultHistoryEntity in AppRoomDatabase_Impl): the report's
 * uuid, the inspection session it closed and when it was shown.
 */
@Keep
@Entity(tableName = "result_history")
data class ResultHistory(
    @PrimaryKey val uuid: String,
    val sessionId: String,
    val time: Long
)
