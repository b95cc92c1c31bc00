package app.core;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.qualador.phonechecksystem.data.db.entity.TestingRecord;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * TestingDataDao on Room's runtime, in the shape Room's code generator gives a DAO: the newest
 * record, all records as LiveData (refreshed by the invalidation tracker), and saving one.
 */
public final class TestingDataDao_Impl implements TestingDataDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TestingRecord> __insertionAdapterOfTestingRecord;

    public TestingDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTestingRecord = new EntityInsertionAdapter<TestingRecord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `testing_data` (`name`,`desc`,`type`,`category`,`timestamp`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TestingRecord value) {
                stmt.bindString(1, value.getName());
                stmt.bindString(2, value.getDesc());
                stmt.bindLong(3, value.getType());
                stmt.bindLong(4, value.getCategory());
                stmt.bindLong(5, value.getTimestamp());
                stmt.bindLong(6, value.getId());
            }
        };
    }

    @Override
    public void saveRecord(TestingRecord record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTestingRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public TestingRecord getRecord() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM testing_data ORDER BY id DESC LIMIT 1", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TestingRecord> _list = read(_cursor);
            return _list.isEmpty() ? null : _list.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<TestingRecord>> getRecordsLiveData() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM testing_data ORDER BY id", 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"testing_data"}, false, new Callable<List<TestingRecord>>() {
            @Override
            public List<TestingRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return read(_cursor);
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    private static List<TestingRecord> read(Cursor _cursor) {
        final int _cName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
        final int _cType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
        final int _cTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final List<TestingRecord> _result = new ArrayList<TestingRecord>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            _result.add(new TestingRecord(_cursor.getString(_cName), _cursor.getString(_cDesc), _cursor.getInt(_cType),
                    _cursor.getInt(_cCategory), _cursor.getLong(_cTimestamp), _cursor.getLong(_cId)));
        }
        return _result;
    }
}
