package com.qualador.phonechecksystem;

/**
 * Told the result of a test view's check.
 */
public interface AutoTestCallback {
    void onTestResult(int result);
}
