/*
 * Supplies readers that turn a single Cursor column into a Java value, each also reporting the SQL
 * storage type it expects. A static map, filled once when the class loads, pairs each supported
 * class with its reader. A primitive and its boxed type share one reader class, though each key
 * gets its own instance. createAdapter ignores its database argument and only looks the requested
 * type up in that map. Dates are stored as INTEGER longs, BigInteger and BigDecimal as TEXT, and
 * byte arrays as BLOB.
 */
package app.core;

import android.database.Cursor;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;

public class CursorTypeAdapters implements TypeAdapterFactory {

    /**
     * Shared by every factory instance and not changed after the static block. The capacity of 25
     * is only an initial size hint for the 19 entries put here.
     */
    private static HashMap<Type, ColumnReader<?>> adapters = new HashMap<>(25);

    static {
        adapters.put(BigDecimal.class, new BigDecimalAdapter());
        adapters.put(BigInteger.class, new BigIntegerAdapter());
        adapters.put(String.class, new StringAdapter());
        adapters.put(int.class, new IntegerAdapter());
        adapters.put(Integer.class, new IntegerAdapter());
        adapters.put(float.class, new FloatAdapter());
        adapters.put(Float.class, new FloatAdapter());
        adapters.put(short.class, new ShortAdapter());
        adapters.put(Short.class, new ShortAdapter());
        adapters.put(double.class, new DoubleAdapter());
        adapters.put(Double.class, new DoubleAdapter());
        adapters.put(long.class, new LongAdapter());
        adapters.put(Long.class, new LongAdapter());
        adapters.put(byte.class, new ByteAdapter());
        adapters.put(Byte.class, new ByteAdapter());
        adapters.put(byte[].class, new ByteArrayAdapter());
        adapters.put(boolean.class, new BooleanAdapter());
        adapters.put(Boolean.class, new BooleanAdapter());
        adapters.put(Date.class, new DateAdapter());
    }

    @Override
    public ColumnReader<?> createAdapter(Database database,
                                  Type type) {
        // Only raw Class types are looked up. A parameterized type such as List<String> is not a
        // Class, so it gets null and the caller has to handle that result.
        if (!(type instanceof Class)) {
            return null;
        }
        // A Class that was never put in the map also yields null; byte[].class is found because
        // array types are Class instances.
        return adapters.get(type);
    }

    private static class DateAdapter implements ColumnReader<Date> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.INTEGER;
        }

        @Override
        public Date read(Cursor cursor,
                         int columnIndex) {
            // The stored integer is taken as milliseconds since the Unix epoch, so 1500 becomes a
            // Date 1.5 seconds after it.
            return new Date(cursor.getLong(columnIndex));
        }
    }

    private static class BooleanAdapter implements ColumnReader<Boolean> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.INTEGER;
        }

        @Override
        public Boolean read(Cursor cursor,
                            int columnIndex) {
            // Only an integer of exactly 1 reads as true, so 2 or -1 read as false. If getInt
            // throws NumberFormatException, the column is read again as text, and only the exact
            // lowercase string "true" counts as true.
            try{
                return (cursor.getInt(columnIndex) == 1);
            } catch (NumberFormatException e) {
                return "true".equals(cursor.getString(columnIndex));
            }
        }
    }

    private static class ByteArrayAdapter implements ColumnReader<byte[]> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.BLOB;
        }

        @Override
        public byte[] read(Cursor cursor,
                           int columnIndex) {
            return cursor.getBlob(columnIndex);
        }
    }

    private static class ByteAdapter implements ColumnReader<Byte> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.INTEGER;
        }

        @Override
        public Byte read(Cursor cursor,
                         int columnIndex) {
            // The int is narrowed to its low 8 bits, so 200 reads back as -56 and 256 as 0.
            return (byte) cursor.getInt(columnIndex);
        }
    }

    private static class LongAdapter implements ColumnReader<Long> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.INTEGER;
        }

        @Override
        public Long read(Cursor cursor,
                         int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    }

    private static class DoubleAdapter implements ColumnReader<Double> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.REAL;
        }

        @Override
        public Double read(Cursor cursor,
                           int columnIndex) {
            return cursor.getDouble(columnIndex);
        }
    }

    private static class ShortAdapter implements ColumnReader<Short> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.REAL;
        }

        @Override
        public Short read(Cursor cursor,
                          int columnIndex) {
            return cursor.getShort(columnIndex);
        }
    }

    private static class FloatAdapter implements ColumnReader<Float> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.REAL;
        }

        @Override
        public Float read(Cursor cursor,
                          int columnIndex) {
            return cursor.getFloat(columnIndex);
        }
    }

    private static class IntegerAdapter implements ColumnReader<Integer> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.INTEGER;
        }

        @Override
        public Integer read(Cursor cursor,
                            int columnIndex) {
            return cursor.getInt(columnIndex);
        }
    }

    private static class StringAdapter implements ColumnReader<String> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.TEXT;
        }

        @Override
        public String read(Cursor cursor,
                           int columnIndex) {
            return cursor.getString(columnIndex);
        }
    }

    private static class BigIntegerAdapter implements ColumnReader<BigInteger> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.TEXT;
        }

        @Override
        public BigInteger read(Cursor cursor,
                               int columnIndex) {
            // Reading the value as text and parsing it in base 10 keeps numbers beyond long range,
            // such as "12345678901234567890". Text that does not parse makes the constructor throw
            // NumberFormatException.
            return new BigInteger(cursor.getString(columnIndex));
        }
    }

    private static class BigDecimalAdapter implements ColumnReader<BigDecimal> {
        @Override
        public ColumnInfo.SqlType getSqlType() {
            return ColumnInfo.SqlType.TEXT;
        }

        @Override
        public BigDecimal read(Cursor cursor,
                               int columnIndex) {
            // Parsing from text keeps the exact scale, so "1.50" reads back with scale 2 rather
            // than collapsing to 1.5.
            return new BigDecimal(cursor.getString(columnIndex));
        }
    }
}
