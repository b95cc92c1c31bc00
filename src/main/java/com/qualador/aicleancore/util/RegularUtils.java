/*
 * Precompiled patterns test whole strings: isNumeric accepts only ASCII digits, isAsciiString only
 * chars up to 0x7f, and both accept the empty string.
 */
package com.qualador.aicleancore.util;

import java.util.regex.Pattern;

public class RegularUtils {

    private static Pattern numPattern = Pattern.compile("[0-9]*");
    private static Pattern AsciiStringPattern = Pattern.compile("[\\x00-\\x7f]*");

    public static boolean isAsciiString(String str) {
        return AsciiStringPattern.matcher(str).matches();
    }

    public static boolean isNumeric(String str) {
        return numPattern.matcher(str).matches();
    }
}
