package com.qualador.opt.apm.core.storage

import android.content.Context
import com.qualador.opt.apm.core.storage.base.StorageHelper
import com.qualador.opt.apm.core.storage.table.TableSpec

/**
 * The APM issue store served by IssueContentProvider: one table, [TABLE_ISSUE], holding each
 * captured issue (its kind, its text, when it happened and whether it has been uploaded).
 */
class IssueDatabaseHelper(context: Context?) : StorageHelper(context, DB_NAME, DB_VERSION) {

    override val tables: List<TableSpec> = listOf(
        TableSpec(
            TABLE_ISSUE,
            listOf(
                "$COLUMN_TYPE TEXT NOT NULL",
                "$COLUMN_CONTENT TEXT",
                "$COLUMN_TIME INTEGER NOT NULL DEFAULT 0",
                "$COLUMN_UPLOADED INTEGER NOT NULL DEFAULT 0"
            )
        )
    )

    companion object {
        const val DB_NAME = "apm_issue.db"
        const val DB_VERSION = 1

        const val TABLE_ISSUE = "issue"
        const val COLUMN_TYPE = "type"
        const val COLUMN_CONTENT = "content"
        const val COLUMN_TIME = "time"
        const val COLUMN_UPLOADED = "uploaded"
    }
}
