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
    public static final int BACK_CAMERA = TestBase.TEST_MAIN_CAMERA;
    public static final int FRONT_CAMERA = TestBase.TEST_FRONT_CAMERA;
    /** The flash test has no TestBase id; it takes the next ordinal after TEST_COMPASS. */
    public static final int FLASH_LIGHT = TestBase.TEST_COMPASS + 1;

    /**
     * The test flag (TestBase.TEST_ITEM_* bit) of a test item's json key, 0 for keys without a
     * test screen.
     */
    public static int getTestFlag(String jsonKey) {
        if (jsonKey == null) {
            return 0;
        }
        for (int flag = 1; flag <= TestBase.TEST_ITEM_FLASH_LIGHT; flag <<= 1) {
            if (jsonKey.equals(TestBase.getJsonKeyById(flag))) {
                return flag;
            }
        }
        return 0;
    }
}
