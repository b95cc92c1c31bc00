package com.qualador.phonechecksystem.util;

/**
 * Settings and stored results of the v1 item tests.
 */
public class TestSettings {
    /** Whether screens and results are reported to the analytics tracker. */
    public static boolean trackingEnabled = false;
}
