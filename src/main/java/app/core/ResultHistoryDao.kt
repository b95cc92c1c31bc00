package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualador.phonechecksystem.data.db.entity.ResultHistory

/**
 * The created reports of the "result_history" table (implemented by ResultHistoryDao_Impl).
 */
@Dao
interface ResultHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: ResultHistory)

    @Query("SELECT * FROM result_history ORDER BY time DESC")
    fun getAll(): List<ResultHistory>
}
