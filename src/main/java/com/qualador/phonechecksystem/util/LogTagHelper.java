package com.qualador.phonechecksystem.util;

/**
 * Log tags of the v1 screens: the class's simple name, cut to the 23 characters android.util.Log
 * accepts.
 */
public class LogTagHelper {
    private static final int MAX_TAG_LENGTH = 23;

    public static String getTag(Class<?> clazz) {
        String name = clazz == null ? "PhoneCheckSystem" : clazz.getSimpleName();
        if (name.isEmpty()) {
            name = clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1);
        }
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }
}
