// Stand-in for an ADB host library (ddmlib-like, package renamed to com.a.a): the exception AdbCommandException.
package com.a.a;

public class AdbCommandException extends Exception {
    public AdbCommandException(String message) {
        super(message);
    }

    public AdbCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
