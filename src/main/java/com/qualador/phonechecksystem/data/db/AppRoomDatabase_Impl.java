/*
 * Binds the app's Room database to four SQLite tables and hands out one lazily built DAO per DAO
 * type. When the helper built in createOpenHelper opens the file, RoomOpenHelper calls back into
 * the delegate: createAllTables for a new file, onValidateSchema to compare each table with its
 * expected shape, and onOpen, which stores the handle and starts the invalidation tracker before
 * user callbacks run. The tracker watches the same four table names that createAllTables builds,
 * so writes through the DAOs can notify observers. The three DAO getters all use this database
 * instance as their lock.
 */
package com.qualador.phonechecksystem.data.db;

import app.core.CodeHistoryDao;
import app.core.CodeHistoryDao_Impl;
import androidx.room.util.DBUtil;
import app.core.ResultHistoryDao;
import app.core.ResultHistoryDao_Impl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import app.core.TestingDataDao;
import app.core.TestingDataDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Cached DAO, null until the first codeHistoryDao call; volatile so a thread reading it
     * outside the lock sees a fully built object.
     */
    private volatile CodeHistoryDao codeHistoryDao;

    /**
     * Cached DAO, filled on the first resultHistoryDao call under the same lock and visibility
     * rules as codeHistoryDao.
     */
    private volatile ResultHistoryDao resultHistoryDao;

    /**
     * Cached DAO, filled on the first testingDataDao call under the same lock and visibility rules
     * as codeHistoryDao.
     */
    private volatile TestingDataDao testingDataDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables and no views, so the tracker
        // watches just the four plain table names passed below, which must match the tables
        // created in createAllTables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "code_history","result_history","traffic_data","testing_data");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(4) sets schema version 4; the first string after the delegate is the identity
        // hash and must equal the value written into room_master_table in createAllTables, and the
        // second is a further hash RoomOpenHelper also accepts.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run against a file that already holds some of these
                // tables without failing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `code_history` (`sessionId` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `json` TEXT NOT NULL, `time` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `result_history` (`uuid` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `traffic_data` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `traffic` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Only testing_data uses AUTOINCREMENT, so SQLite assigns its id and never reuses
                // one from a deleted row; the other three tables need the caller to supply a
                // unique key, which is TEXT in code_history and result_history.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `testing_data` (`name` TEXT NOT NULL, `desc` TEXT NOT NULL, `type` INTEGER NOT NULL, `category` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row here, overwriting any earlier
                // hash with this schema's value.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '230030699cb209eaebd63f8220a0d6fb')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `code_history`");
                _db.execSQL("DROP TABLE IF EXISTS `result_history`");
                _db.execSQL("DROP TABLE IF EXISTS `traffic_data`");
                _db.execSQL("DROP TABLE IF EXISTS `testing_data`");
                // Callbacks hear onDestructiveMigration only after all four tables are gone, so
                // they see the data already dropped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs for a brand-new file and only forwards to the registered callbacks in list
            // order; a null list means none were registered.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker is initialised and before callbacks run,
                // so callbacks that query through this database see an open connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before migrations run so migration SQL does not
                // fire them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks tables one at a time and returns at the first mismatch, so a failure report
            // names a single table even if several differ. Each Column gives name, SQLite type,
            // NOT NULL flag, primary-key position (0 for none, 1 for the first key column),
            // default value and a source flag.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCodeHistory = new HashMap<String, TableInfo.Column>(6);
                _columnsCodeHistory.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
                _columnsCodeHistory.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsCodeHistory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCodeHistory.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
                _columnsCodeHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                // id is the only key column in code_history, at position 1, matching PRIMARY
                // KEY(`id`) in createAllTables.
                _columnsCodeHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCodeHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCodeHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCodeHistory = new TableInfo("code_history", _columnsCodeHistory, _foreignKeysCodeHistory, _indicesCodeHistory);
                // TableInfo.read inspects the table as it exists in the opened file; equals then
                // requires every column name, type, NOT NULL flag and key position to match. For
                // example, a file whose code_history lacks `json` would read five columns, fail
                // equals and return false with both shapes in the message.
                final TableInfo _existingCodeHistory = TableInfo.read(_db, "code_history");
                if (! _infoCodeHistory.equals(_existingCodeHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "code_history(com.qualador.phonechecksystem.data.db.entity.CodeTestHistoryEntity).\n"
                            + " Expected:\n" + _infoCodeHistory + "\n"
                            + " Found:\n" + _existingCodeHistory);
                }
                final HashMap<String, TableInfo.Column> _columnsResultHistory = new HashMap<String, TableInfo.Column>(3);
                // uuid is result_history's single key column, so its position is 1 and the other
                // two columns carry 0.
                _columnsResultHistory.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsResultHistory.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
                _columnsResultHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysResultHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesResultHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoResultHistory = new TableInfo("result_history", _columnsResultHistory, _foreignKeysResultHistory, _indicesResultHistory);
                final TableInfo _existingResultHistory = TableInfo.read(_db, "result_history");
                if (! _infoResultHistory.equals(_existingResultHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "result_history(com.qualador.phonechecksystem.data.db.entity.ResultHistoryEntity).\n"
                            + " Expected:\n" + _infoResultHistory + "\n"
                            + " Found:\n" + _existingResultHistory);
                }
                final HashMap<String, TableInfo.Column> _columnsTrafficData = new HashMap<String, TableInfo.Column>(3);
                // traffic_data's id is INTEGER with key position 1, matching its single-column
                // primary key.
                _columnsTrafficData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTrafficData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTrafficData.put("traffic", new TableInfo.Column("traffic", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrafficData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrafficData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTrafficData = new TableInfo("traffic_data", _columnsTrafficData, _foreignKeysTrafficData, _indicesTrafficData);
                final TableInfo _existingTrafficData = TableInfo.read(_db, "traffic_data");
                if (! _infoTrafficData.equals(_existingTrafficData)) {
                    return new RoomOpenHelper.ValidationResult(false, "traffic_data(com.qualador.phonechecksystem.data.db.entity.TrafficEntity).\n"
                            + " Expected:\n" + _infoTrafficData + "\n"
                            + " Found:\n" + _existingTrafficData);
                }
                final HashMap<String, TableInfo.Column> _columnsTestingData = new HashMap<String, TableInfo.Column>(6);
                _columnsTestingData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsTestingData.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
                _columnsTestingData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTestingData.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
                _columnsTestingData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // id is declared NOT NULL with key position 1, matching the INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL column in createAllTables.
                _columnsTestingData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTestingData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTestingData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTestingData = new TableInfo("testing_data", _columnsTestingData, _foreignKeysTestingData, _indicesTestingData);
                final TableInfo _existingTestingData = TableInfo.read(_db, "testing_data");
                if (! _infoTestingData.equals(_existingTestingData)) {
                    return new RoomOpenHelper.ValidationResult(false, "testing_data(com.qualador.phonechecksystem.data.db.entity.TestingData).\n"
                            + " Expected:\n" + _infoTestingData + "\n"
                            + " Found:\n" + _existingTestingData);
                }
                // Reached only when all four tables match; a true result lets the open go on to
                // onOpen.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "230030699cb209eaebd63f8220a0d6fb", "4638cb8f15a18e381398467b924b33f1");
        // The platform configuration takes the context and file name from Room's configuration and
        // installs _openHelper as the callback, so create, upgrade and open events pass through
        // the delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory chosen in Room's configuration builds the actual helper; the file itself is
        // opened later, on first database access.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public CodeHistoryDao codeHistoryDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check inside the lock stops two threads that both saw null from each building an
        // instance, so each database holds at most one CodeHistoryDao_Impl.
        if (codeHistoryDao != null) {
            return codeHistoryDao;
        } else {
            synchronized(this) {
                if(codeHistoryDao == null) {
                    codeHistoryDao = new CodeHistoryDao_Impl(this);
                }
                return codeHistoryDao;
            }
        }
    }

    @Override
    public ResultHistoryDao resultHistoryDao() {
        // Same double-checked pattern as codeHistoryDao, locking on this database instance so at
        // most one ResultHistoryDao_Impl is built.
        if (resultHistoryDao != null) {
            return resultHistoryDao;
        } else {
            synchronized(this) {
                if(resultHistoryDao == null) {
                    resultHistoryDao = new ResultHistoryDao_Impl(this);
                }
                return resultHistoryDao;
            }
        }
    }

    @Override
    public TestingDataDao testingDataDao() {
        // Same double-checked pattern as codeHistoryDao, locking on this database instance so at
        // most one TestingDataDao_Impl is built.
        if (testingDataDao != null) {
            return testingDataDao;
        } else {
            synchronized(this) {
                if(testingDataDao == null) {
                    testingDataDao = new TestingDataDao_Impl(this);
                }
                return testingDataDao;
            }
        }
    }
}
