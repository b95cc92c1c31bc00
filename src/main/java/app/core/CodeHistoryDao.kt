package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualador.phonechecksystem.data.db.entity.TestRecord

/**
 * The item-test results of the "code_history" table (implemented by CodeHistoryDao_Impl).
 */
@Dao
interface CodeHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: TestRecord)

    @Query("SELECT * FROM code_history WHERE sessionId = ? ORDER BY time")
    fun getBySession(sessionId: String): List<TestRecord>
}
