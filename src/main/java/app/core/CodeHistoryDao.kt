package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.qualador.phonechecksystem.data.db.entity.TestRecord

/** Access to the `code_history` table of AppRoomDatabase. */
@Dao
interface CodeHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: TestRecord)
}
