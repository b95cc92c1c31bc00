package com.qualador.phonechecksystem.util;

/**
 * Result and interrupt codes of the v1 item tests. Results use the codes of the test report
 * protocol (devicemanager.TestBase.TEST_RESULT_*); key flags are TestBase's single-bit key flags.
 */
public class TestResult {
    public static final int NOT_TESTED = 0;
    public static final int PASS = 1;
    public static final int FAIL = 2;
    public static final int PASSED = PASS;
    public static final int FAILED = FAIL;

    /** "interrupt_on_type": the test was left during an item test */
    public static final int INTERRUPTED = 1;
    public static final int INTERRUPT_TYPE = INTERRUPTED;
    public static final int TYPE = INTERRUPTED;
    public static final int TEST_TYPE = INTERRUPTED;
    public static final int GPS = INTERRUPTED;
    /** "interrupt_on_type": the test was left on the product property screen */
    public static final int PRODUCT_PROPERTY = 2;

    public static final int KEY_VOLUME_UP = 0x01;
    public static final int KEY_VOLUME_DOWN = 0x02;
    public static final int KEY_MENU = 0x04;
    public static final int KEY_BACK = 0x08;
    public static final int KEY_POWER = 0x10;
    public static final int KEY_HOME = 0x20;

    // forms of the main screen (MainNewActivity)
    /** "interrupt_on_type" of a run left during an item test (= INTERRUPTED) */
    public static final int a = INTERRUPTED;
    /** "interrupt_on_type" of a run left on the product property screen (= PRODUCT_PROPERTY) */
    public static final int b = PRODUCT_PROPERTY;
    /** success (= PASS) */
    public static final int d = PASS;
    /** failure (= FAIL) */
    public static final int f = FAIL;
}
