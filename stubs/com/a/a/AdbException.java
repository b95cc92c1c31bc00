// Stand-in for an ADB host library (ddmlib-like, package renamed to com.a.a): the exception AdbException.
package com.a.a;

public class AdbException extends Exception {
    public AdbException(String message) {
        super(message);
    }

    public AdbException(String message, Throwable cause) {
        super(message, cause);
    }
}
