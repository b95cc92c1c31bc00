package com.qualador.opt.apm.core.storage.table

/**
 * One table of an APM store: its name and its columns as "name TYPE [constraints]" definitions.
 * Every table gets the row id column [ID] first.
 */
open class TableSpec(val name: String, val columns: List<String>) {

    /** CREATE TABLE statement of this table (schema only, no values). */
    open fun createSql(): String =
        (listOf("$ID INTEGER PRIMARY KEY AUTOINCREMENT") + columns)
            .joinToString(separator = ", ", prefix = "CREATE TABLE IF NOT EXISTS $name (", postfix = ")")

    open fun dropSql(): String = "DROP TABLE IF EXISTS $name"

    companion object {
        const val ID = "_id"
    }
}
