// Stand-in for an ADB host library (ddmlib-like, package renamed to com.a.a): the exception InstallException.
package com.a.a;

public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }

    public InstallException(String message, Throwable cause) {
        super(message, cause);
    }
}
