/*
 * Stores Booleans as one character taken from a two-character format, true first and false second.
 * getValidatedString checks or defaults that format. The write and read methods then look up the
 * characters in the field's config object.
 */
package app.core;

import java.sql.SQLException;

/**
 * Persists Booleans as characters.
 */
public class BooleanCharType extends BaseBooleanType {

    private static final BooleanCharType INSTANCE = new BooleanCharType();

    public BooleanCharType() {
        super(SqlType.STRING);
    }

    public static BooleanCharType getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readResult(FieldType fieldType, ResultReader results, int columnPos) throws SQLException {
        return results.getChar(columnPos);
    }

    @Override
    public Object getValidatedString(FieldType fieldType) throws SQLException {
        String characters = fieldType.getFormat();
        if (characters == null) {
            // '1' stands for true and '0' for false by default
            return "10";
        } else if (characters.length() != 2 || characters.charAt(0) == characters.charAt(1)) {
            // Rejects formats such as "t" (wrong length) or "yy" (same character twice), because
            // neither lets the two values be told apart.
            throw new SQLException(
                    "Invalid boolean format must have 2 different characters that represent true/false like \"10\" or \"tf\": "
                            + characters);
        } else {
            return characters;
        }
    }

    @Override
    public Object fromString(FieldType fieldType, String defaultStr) {
        // parseBoolean gives true only for "true" in any letter case, so null or any other text is
        // stored as the false character.
        boolean value = Boolean.parseBoolean(defaultStr);
        return toJdbcValue(fieldType, value);
    }

    @Override
    public Object toJdbcValue(FieldType fieldType, Object javaObject) {
        String characters = (String) fieldType.getConfigObject();
        boolean value = (Boolean) javaObject;
        // Index 0 is used for true and 1 for false, so with "tf" true is written as 't'.
        return characters.charAt(value ? 0 : 1);
    }

    @Override
    public Object fromCharValue(FieldType fieldType, Object object, int columnPos) {
        String characters = (String) fieldType.getConfigObject();
        char c = (Character) object;
        // Only an exact match with the true character gives true: with "10", both '0' and 'x' read
        // back as false.
        return (c == characters.charAt(0)) ? true : false;
    }
}
