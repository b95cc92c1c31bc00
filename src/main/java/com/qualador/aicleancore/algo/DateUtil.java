package com.qualador.aicleancore.algo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for the detector's logs.
 */
public class DateUtil {

    /** Formats epoch milliseconds with the given SimpleDateFormat pattern in the default zone. */
    public static String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
