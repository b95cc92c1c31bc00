package com.qualador.opt.apm.core.storage

import android.content.ContentValues
import com.qualador.opt.apm.core.util.UriUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IssueContentProviderTest {

    @Test
    fun theProviderStoresAnIssueAndReturnsIt() {
        Robolectric.setupContentProvider(IssueContentProvider::class.java, UriUtils.authority("com.qualador.application"))
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val table = UriUtils.buildUri("com.qualador.application", IssueDatabaseHelper.TABLE_ISSUE)

        val inserted = resolver.insert(table, ContentValues().apply {
            put(IssueDatabaseHelper.COLUMN_TYPE, "crash")
            put(IssueDatabaseHelper.COLUMN_CONTENT, "NullPointerException at start")
            put(IssueDatabaseHelper.COLUMN_TIME, 42L)
        })!!
        assertEquals(table.toString() + "/1", inserted.toString())

        resolver.query(table, null, "${IssueDatabaseHelper.COLUMN_TYPE} = ?", arrayOf("crash"), null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("NullPointerException at start", it.getString(it.getColumnIndexOrThrow(IssueDatabaseHelper.COLUMN_CONTENT)))
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow(IssueDatabaseHelper.COLUMN_UPLOADED)))
        }
        // a table the helper does not declare is no route
        assertNull(resolver.insert(UriUtils.buildUri("com.qualador.application", "other"), ContentValues().apply { put("a", 1) }))
    }
}
