/*
 * Row reader over a query result, closed through Closeable. Callers move with first or next, then
 * read typed values by int position; findColumn turns a name into a position. BooleanCharType
 * reads its character values through getChar.
 */
package app.core;

import java.io.Closeable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

public interface ResultReader extends Closeable {

    ResultObjectCache getMetaData();

    BigDecimal getBigDecimal(int memberId) throws SQLException;

    byte[] getBytes(int i) throws SQLException;

    char getChar(int columnPos) throws SQLException;

    boolean getBoolean(int i) throws SQLException;

    Timestamp getTimestamp(int memberId) throws SQLException;

    int findColumn(String columnName) throws SQLException;

    /**
     * Unlike JDBC's ResultSet, this wasNull takes the column position to check.
     */
    boolean wasNull(int columnPos) throws SQLException;

    boolean first() throws SQLException;

    int getColumnCount() throws SQLException;

    double getDouble(int i) throws SQLException;

    float getFloat(int i) throws SQLException;

    int getInt(int i) throws SQLException;

    long getLong(int i) throws SQLException;

    short getShort(int i) throws SQLException;

    String getString(int i) throws SQLException;

    ResultObjectCache getCursor();

    /**
     * Advances to the following row; callers loop on it until it returns false.
     */
    boolean next() throws SQLException;

    byte getByte(int i) throws SQLException;
}
