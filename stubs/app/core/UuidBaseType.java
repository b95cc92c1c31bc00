// Stand-in for app.core.UuidBaseType, the renamed base of app.core.UuidType (a copy of ORMLite's
// com.j256.ormlite.field.types.UuidType). It hands on to ORMLite's real UuidType, so the copy is
// a working UUID persister.
package app.core;

import com.j256.ormlite.field.SqlType;

import java.util.UUID;

public class UuidBaseType extends com.j256.ormlite.field.types.UuidType {
    protected UuidBaseType(SqlType sqlType) {
        super(sqlType, new Class<?>[]{UUID.class});
    }
}
