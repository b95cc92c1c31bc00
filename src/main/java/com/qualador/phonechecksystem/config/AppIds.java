package com.qualador.phonechecksystem.config;

import com.qualador.aihuishoulibrary.devicemanager.TestBase;

/**
 * Ids of the v1 test apps (the TestBase.TEST_* command ids), as stored in "interrupt_app_id" when
 * an automatic run is left inside a test.
 */
public class AppIds {
    public static final int KEYPAD_TEST_ID = TestBase.TEST_KEY;
    public static final int MIC_APP_ID = TestBase.TEST_MIC_AND_SPEAKER;
    public static final int VIBRATOR = TestBase.TEST_VIBRATOR;
    public static final int G_SENSOR = TestBase.TEST_GSENSOR;
    public static final int PSENSOR_APP_ID = TestBase.TEST_PSENSOR;
    public static final int WIFI = TestBase.TEST_WIFI;
    public static final int BLUETOOTH = TestBase.TEST_BLUETOOTH;
    public static final int GPS = TestBase.TEST_GPS;
    public static final int SDCARD_APP_ID = TestBase.TEST_STORAGE;
    public static final int CHARGER = TestBase.TEST_CHARGER;
    public static final int COMPASS = TestBase.TEST_COMPASS;
}
