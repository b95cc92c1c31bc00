package com.qualador.phonechecksystem.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's Room database ("app_room.db"), one instance per process. Room finds the generated
 * AppRoomDatabase_Impl by name when the instance is first built.
 */
abstract class AppRoomDatabase : RoomDatabase() {

    abstract fun resultHistoryDao(): app.core.ResultHistoryDao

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
