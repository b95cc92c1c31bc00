package app.core

import com.qualador.phonechecksystem.data.db.entity.ResultHistory

/**
 * Storage access for the reports shown (table result_history); a report code shown again replaces
 * its row.
 */
interface ResultHistoryDao {

    fun insert(history: ResultHistory)
}
