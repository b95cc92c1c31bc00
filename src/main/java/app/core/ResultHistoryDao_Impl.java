package app.core;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.qualador.phonechecksystem.data.db.entity.ResultHistory;
import java.util.ArrayList;
import java.util.List;

/**
 * ResultHistoryDao on Room's runtime, in the shape Room's code generator gives a DAO.
 */
public final class ResultHistoryDao_Impl implements ResultHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ResultHistory> __insertionAdapterOfResultHistory;

    public ResultHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResultHistory = new EntityInsertionAdapter<ResultHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `result_history` (`uuid`,`sessionId`,`time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResultHistory value) {
                stmt.bindString(1, value.getUuid());
                stmt.bindString(2, value.getSessionId());
                stmt.bindLong(3, value.getTime());
            }
        };
    }

    @Override
    public void insert(ResultHistory history) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfResultHistory.insert(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ResultHistory> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM result_history ORDER BY time DESC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final List<ResultHistory> _result = new ArrayList<ResultHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new ResultHistory(_cursor.getString(_cUuid), _cursor.getString(_cSessionId), _cursor.getLong(_cTime)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
