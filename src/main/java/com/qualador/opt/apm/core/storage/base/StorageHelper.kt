package com.qualador.opt.apm.core.storage.base

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.qualador.opt.apm.core.storage.table.TableSpec

/**
 * SQLite helper of a BaseContentProvider: creates the [tables] it serves and, on a version
 * change, drops and recreates them (the stored issues are a cache waiting for upload).
 */
abstract class StorageHelper(context: Context?, name: String, version: Int) :
    SQLiteOpenHelper(context, name, null, version) {

    /** The tables the provider maps to Uris. */
    abstract val tables: List<TableSpec>

    override fun onCreate(db: SQLiteDatabase) {
        tables.forEach { db.execSQL(it.createSql()) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        tables.forEach { db.execSQL(it.dropSql()) }
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }
}
