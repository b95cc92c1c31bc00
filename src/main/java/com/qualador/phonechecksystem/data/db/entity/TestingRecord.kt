package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A testing-log record ("testing_data"; TestingData in AppRoomDatabase_Impl): name, description,
 * record type and category (enum ordinals) and the time; the id is assigned by SQLite.
 */
@Keep
@Entity(tableName = "testing_data")
data class TestingRecord(
    val name: String,
    val desc: String,
    val type: Int,
    val category: Int,
    val timestamp: Long = System.currentTimeMillis(),
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
