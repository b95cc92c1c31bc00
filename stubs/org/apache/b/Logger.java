// Stand-in for the log4j 1.x Logger (package renamed to org.apache.b): logs to android.util.Log under the
// class's simple name.
package org.apache.b;

import android.util.Log;

public class Logger {
    protected final String tag;

    protected Logger(String name) {
        String simple = name == null ? "Logger" : name.substring(name.lastIndexOf('.') + 1);
        // android.util.Log tags longer than 23 chars are rejected on old devices
        this.tag = simple.length() > 23 ? simple.substring(0, 23) : simple;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz == null ? null : clazz.getName());
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void debug(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void warn(Object message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public void error(Object message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
