package com.qualador.phonechecksystem.data.db

import android.content.Context
import app.core.CodeHistoryDao
import app.core.ResultHistoryDao
import app.core.TestingDataDao
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's Room database ("app_room.db"), one instance per process. Room finds the generated
 * AppRoomDatabase_Impl by name when the instance is first built.
 */
abstract class AppRoomDatabase : RoomDatabase() {

    abstract fun codeHistoryDao(): CodeHistoryDao

    abstract fun resultHistoryDao(): ResultHistoryDao

    abstract fun testingDataDao(): TestingDataDao

    /**
     * Empties the four tables of AppRoomDatabase_Impl (Room generates this in the _Impl from
     * 2.1 on; the tree's _Impl does not carry it).
     */
    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            for (table in arrayOf("code_history", "result_history", "traffic_data", "testing_data")) {
                db.execSQL("DELETE FROM `$table`")
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    companion object {
        private const val DB_NAME = "app_room.db"

        @Volatile
        private var instance: AppRoomDatabase? = null

        fun getInstance(context: Context): AppRoomDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppRoomDatabase::class.java, DB_NAME)
                    .build()
                    .also { instance = it }
            }

        fun getDatabase(context: Context): AppRoomDatabase = getInstance(context)
    }
}
