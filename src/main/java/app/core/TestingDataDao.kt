/*
 * Defines access to testing records: read one, observe all as LiveData, and save.
 */
package app.core

import androidx.lifecycle.LiveData
import com.qualador.phonechecksystem.data.db.entity.TestingRecord

interface TestingDataDao {

    fun getRecord(): TestingRecord

    fun getRecordsLiveData(): LiveData<List<TestingRecord>>

    fun saveRecord(record: TestingRecord)
}
