package app.core;

import com.j256.ormlite.field.SqlType;

/**
 * Persists a UUID using the UUID column type.
 */
public class UuidType extends UuidBaseType {

    private static final UuidType INSTANCE = new UuidType();

    private UuidType() {
        super(SqlType.UUID);
    }

    public static UuidType getInstance() {
        return INSTANCE;
    }
}
