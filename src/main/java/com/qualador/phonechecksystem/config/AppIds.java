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

    // ---- the main screen's forms (MainNewActivity): test item ids of its app list -------------
    public static final int a = TestBase.TEST_TOUCH_SCREEN;
    public static final int c = TestBase.TEST_SCREEN;
    public static final int d = KEYPAD_TEST_ID;
    public static final int e = BACK_CAMERA;
    public static final int f = FRONT_CAMERA;
    public static final int g = MIC_APP_ID;
    public static final int j = VIBRATOR;
    public static final int k = G_SENSOR;
    public static final int l = PSENSOR_APP_ID;
    public static final int m = WIFI;
    public static final int n = BLUETOOTH;
    public static final int o = GPS;
    public static final int p = TestBase.TEST_TELEPHONY;
    public static final int r = CHARGER;
    public static final int t = COMPASS;
    public static final int u = FLASH_LIGHT;

    /** The test flag of a test item's json key (= getTestFlag). */
    public static int a(String jsonKey) {
        return getTestFlag(jsonKey);
    }

    /** The test screen of an app id, null for ids without one. */
    public static Class<?> testClassOf(int appId) {
        switch (appId) {
            case TestBase.TEST_TOUCH_SCREEN: return com.qualador.phonechecksystem.TouchTestActivity.class;
            case TestBase.TEST_SCREEN: return com.qualador.phonechecksystem.ScreenTestActivity.class;
            case TestBase.TEST_KEY: return com.qualador.phonechecksystem.KeypadTestActivity.class;
            case TestBase.TEST_MAIN_CAMERA: return com.qualador.phonechecksystem.CameraTestActivity.class;
            case TestBase.TEST_FRONT_CAMERA: return com.qualador.phonechecksystem.FrontCameraTestActivity.class;
            case TestBase.TEST_MIC_AND_SPEAKER: return com.qualador.phonechecksystem.MicAndSpeakerTestActivity.class;
            case TestBase.TEST_VIBRATOR: return com.qualador.phonechecksystem.VibrationTestActivity.class;
            case TestBase.TEST_GSENSOR: return com.qualador.phonechecksystem.GSensorBallTestActivity.class;
            case TestBase.TEST_PSENSOR: return com.qualador.phonechecksystem.PSensorTestActivity.class;
            case TestBase.TEST_WIFI: return com.qualador.phonechecksystem.WifiTestActivity.class;
            case TestBase.TEST_BLUETOOTH: return com.qualador.phonechecksystem.BluetoothTestActivity.class;
            case TestBase.TEST_GPS: return com.qualador.phonechecksystem.GpsTestActivity.class;
            case TestBase.TEST_TELEPHONY: return com.qualador.phonechecksystem.TelephonyTestActivity.class;
            case TestBase.TEST_STORAGE: return com.qualador.phonechecksystem.SDCardTestActivity.class;
            case TestBase.TEST_CHARGER: return com.qualador.phonechecksystem.ChargerTestActivity.class;
            case TestBase.TEST_COMPASS: return com.qualador.phonechecksystem.CompassSensorTestActivity.class;
            case TestBase.TEST_COMPASS + 1: return com.qualador.phonechecksystem.FlashLightTestActivity.class;
            default: return null;
        }
    }
}
