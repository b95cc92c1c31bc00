package app.core;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.qualador.phonechecksystem.data.db.entity.TestRecord;
import java.util.ArrayList;
import java.util.List;

/**
 * CodeHistoryDao on Room's runtime, in the shape Room's code generator gives a DAO
 * (AppRoomDatabase_Impl creates it; the tree has no generated DAOs).
 */
public final class CodeHistoryDao_Impl implements CodeHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TestRecord> __insertionAdapterOfTestRecord;

    public CodeHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTestRecord = new EntityInsertionAdapter<TestRecord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `code_history` (`sessionId`,`code`,`name`,`json`,`time`,`id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TestRecord value) {
                stmt.bindString(1, value.getSessionId());
                stmt.bindString(2, value.getCode());
                stmt.bindString(3, value.getName());
                stmt.bindString(4, value.getJson());
                stmt.bindLong(5, value.getTime());
                stmt.bindString(6, value.getId());
            }
        };
    }

    @Override
    public void insert(TestRecord record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTestRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<TestRecord> getBySession(String sessionId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM code_history WHERE sessionId = ? ORDER BY time", 1);
        _statement.bindString(1, sessionId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final int _cTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<TestRecord> _result = new ArrayList<TestRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new TestRecord(_cursor.getString(_cSessionId), _cursor.getString(_cCode),
                        _cursor.getString(_cName), _cursor.getString(_cJson), _cursor.getLong(_cTime),
                        _cursor.getString(_cId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
