/*
 * Maps each table of a StorageHelper to a content URI, and serves insert, query, delete and update
 * by looking up the request URI in that map. onCreate must run first, because it fills the map and
 * opens the writable database. Each operation returns null or 0 when the database, the table or
 * the values are missing, or when the SQLite call throws. Successful writes notify the content
 * resolver. Query cursors register the request URI so that those notifications reach them.
 */
package com.qualador.opt.apm.core.storage.base

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.util.Log
import com.qualador.opt.apm.core.util.Logger
import com.qualador.opt.apm.core.util.UriUtils
import com.qualador.opt.apm.core.storage.table.TableSpec

abstract class BaseContentProvider : ContentProvider() {

    /** 表名和Uri的映射关系 */
    private val tableMap: MutableMap<Uri, TableSpec> = HashMap()

    /**
     * Stays null until onCreate runs, and stays null if the helper or its writable database is
     * missing.
     */
    private var database: SQLiteDatabase? = null

    private fun initTables() {
        // Builds its own helper instance, separate from the one onCreate creates for the database.
        val helper = createHelper()
        helper?.tables?.forEachIndexed { index, spec ->
            Logger.log(Log.INFO, "BaseContentProvider -> initTables index = $index, table name = ${spec.name}")
            Logger.log(Log.INFO, "BaseContentProvider -> initTables package name = ${context?.packageName}")
            // With no context, an empty package name is used, so the key is built from the table
            // name alone.
            tableMap[UriUtils.buildUri(context?.packageName ?: "", spec.name)] = spec
        }
    }

    /**
     * 创建数据库帮助类
     */
    abstract fun createHelper(): StorageHelper?

    override fun onCreate(): Boolean {
        // Fills the map before the database opens, so requests that arrive once onCreate returns
        // can resolve their tables.
        initTables()
        val helper = createHelper()
        database = helper?.writableDatabase
        Logger.log(Log.INFO, "BaseContentProvider -> onCreate mDb is null? ${database == null}")
        // Returning false reports that the provider could not open its storage.
        return database != null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.log(Log.INFO, "BaseContentProvider -> insert uri = $uri")
        var resultUri: Uri? = null
        val spec = tableMap[uri]
        Logger.log(Log.INFO, "BaseContentProvider -> insert mDb is null? ${database == null}")
        Logger.log(Log.INFO, "BaseContentProvider -> insert table is null? ${spec == null}")
        Logger.log(Log.INFO, "BaseContentProvider -> insert values is null? ${values == null}")
        database?.let { db ->
            spec?.let { sp ->
                values?.let { vals ->
                    try {
                        Logger.log(Log.INFO, "BaseContentProvider -> insert start insert data")
                        val rowId = db.insert(sp.name, null, vals)
                        Logger.log(Log.INFO, "BaseContentProvider -> insert db insert rowId = $rowId")
                        // SQLiteDatabase.insert returns -1 on failure, so only a positive id
                        // yields a URI. For example, rowId 5 gives the table URI with "/5"
                        // appended, and observers of that URI are notified.
                        if (0 < rowId) {
                            val packageName = context?.packageName ?: ""
                            val insertUri = ContentUris.withAppendedId(UriUtils.buildUri(packageName, sp.name), rowId)
                            context?.contentResolver?.notifyChange(insertUri, null)
                            resultUri = insertUri
                        }
                    } catch (e: Exception) {
                        Logger.log(Log.ERROR, "BaseContentProvider -> insert error\n$e")
                    }
                }
            }
        }
        return resultUri
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Logger.log(Log.INFO, "BaseContentProvider -> query uri = $uri")
        val spec = tableMap[uri]
        Logger.log(Log.INFO, "BaseContentProvider -> query mDb is null? ${database == null}")
        Logger.log(Log.INFO, "BaseContentProvider -> query table is null? ${spec == null}")
        var cursor: Cursor? = null
        database?.let { db ->
            spec?.let { sp ->
                Logger.log(Log.INFO, "BaseContentProvider -> query start query!")
                val qb = SQLiteQueryBuilder()
                Logger.log(Log.INFO, "BaseContentProvider -> query table name = ${sp.name}")
                // Queries the single mapped table, with no grouping or having clause.
                qb.tables = sp.name
                try {
                    cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder)
                    cursor?.let { c ->
                        c.setNotificationUri(context?.contentResolver, uri)
                    }
                } catch (e: Exception) {
                    Logger.log(Log.ERROR, "BaseContentProvider -> query error\n$e")
                    // A failed query returns null rather than a partial cursor.
                    cursor = null
                }
            }
        }
        return cursor
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        Logger.log(Log.INFO, "BaseContentProvider -> delete uri = $uri")
        var deleted = 0
        val spec = tableMap[uri]
        database?.let { db ->
            spec?.let { sp ->
                try {
                    deleted = db.delete(sp.name, selection, selectionArgs)
                    // Observers are notified only when at least one row was removed.
                    if (deleted > 0) context?.contentResolver?.notifyChange(uri, null)
                    Logger.log(Log.INFO, "BaseContentProvider -> deleted count = $deleted")
                } catch (e: Exception) {
                    Logger.log(Log.ERROR, "BaseContentProvider -> delete error\n$e")
                    deleted = 0
                }
            }
        }
        return deleted
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        Logger.log(Log.INFO, "BaseContentProvider -> update uri = $uri")
        var updated = 0
        val spec = tableMap[uri]
        database?.let { db ->
            spec?.let { sp ->
                try {
                    // Null values skip the update entirely, and the method returns 0.
                    values?.let {
                        updated = db.update(sp.name, it, selection, selectionArgs)
                        if (updated > 0) context?.contentResolver?.notifyChange(uri, null)
                    }
                } catch (e: Exception) {
                    Logger.log(Log.ERROR, "BaseContentProvider -> update error\n$e")
                    updated = 0
                }
            }
        }
        return updated
    }

    override fun getType(uri: Uri): String? {
        val table = tableMap[uri]
        // Always reports a directory type. For an unmapped URI the table name is null, so the
        // string ends in "null".
        return "vnd.android.cursor.dir/vnd.example.${table?.name}"
    }
}
