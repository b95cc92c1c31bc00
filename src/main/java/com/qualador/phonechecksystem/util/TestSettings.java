package com.qualador.phonechecksystem.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.devicemanager.TestBase;
import com.qualador.phonechecksystem.BluetoothTestActivity;
import com.qualador.phonechecksystem.CameraTestActivity;
import com.qualador.phonechecksystem.ChargerTestActivity;
import com.qualador.phonechecksystem.CompassSensorTestActivity;
import com.qualador.phonechecksystem.FlashLightTestActivity;
import com.qualador.phonechecksystem.FrontCameraTestActivity;
import com.qualador.phonechecksystem.GSensorBallTestActivity;
import com.qualador.phonechecksystem.GpsTestActivity;
import com.qualador.phonechecksystem.KeypadTestActivity;
import com.qualador.phonechecksystem.MicAndSpeakerTestActivity;
import com.qualador.phonechecksystem.PSensorTestActivity;
import com.qualador.phonechecksystem.SDCardTestActivity;
import com.qualador.phonechecksystem.ScreenTestActivity;
import com.qualador.phonechecksystem.TelephonyTestActivity;
import com.qualador.phonechecksystem.TouchTestActivity;
import com.qualador.phonechecksystem.VibrationTestActivity;
import com.qualador.phonechecksystem.WifiTestActivity;

/**
 * Settings and stored values of the v1 item tests, kept in the "test_settings" preferences of the
 * app: the interrupt state of an automatic run, the current order, the enabled tests (test flags,
 * TestBase.TEST_ITEM_* bits) and the result of each test ("result_" + its key), plus the switches
 * the screens read.
 *
 * put, putSetting, putValue, putPreference, putBoolean and putInt are one store under the names
 * the screens use.
 */
public class TestSettings {
    public static final String PREFS_NAME = "test_settings";
    public static final String KEY_ORDER_ITEM_ID = "order_item_id";
    public static final String KEY_ORDER_JSON = "order_json";
    public static final String KEY_TEST_FLAGS = "test_flags";
    public static final String RESULT_PREFIX = "result_";

    /** Whether screens and results are reported to the analytics tracker. */
    public static boolean trackingEnabled = false;
    /** Whether test screens keep the display on (and show over the keyguard). */
    public static boolean keepScreenOn = true;
    public static boolean keepScreenOnEnabled = true;
    /** Whether a test screen closes by itself (after a second) once it has a result. */
    public static boolean autoFinishEnabled = true;
    /** Whether a pass is also announced with a toast. */
    public static boolean showPassToast = false;
    /** Whether the key test passes and closes by itself once every key was pressed. */
    public static boolean autoFinish = true;
    /** Whether the key test also asks for the power and home keys. */
    public static boolean testPowerAndHomeKeys = true;
    /** Whether the automatic sequence offers a skip button. */
    public static boolean skipEnabled = true;

    /**
     * Whether the test screens always show the back button and, in the automatic sequence, the
     * skip button (isBackButtonAlwaysVisible / isNavigationEnabled / isBackAllowed / isSkipAllowed
     * read it).
     */
    public static boolean navigationAlwaysVisible = false;
    /** Whether a test screen shows its back button (when navigation is not always visible). */
    public static boolean backButtonEnabled = true;
    public static boolean showBackButton = true;
    public static boolean backAllowed = true;
    /** Whether the camera screens offer the skip button in the automatic sequence. */
    public static boolean showSkipButton = true;
    /** Whether a failed flash test goes on by itself (after a second). */
    public static boolean autoContinue = true;

    /** The v1 tests in the order of the automatic sequence, with their test flag. */
    private static final Object[][] SEQUENCE = {
            {TouchTestActivity.class, TestBase.TEST_ITEM_TOUCH_SCREEN},
            {ScreenTestActivity.class, TestBase.TEST_ITEM_SCREEN},
            {KeypadTestActivity.class, TestBase.TEST_ITEM_KEY},
            {CameraTestActivity.class, TestBase.TEST_ITEM_MAIN_CAMERA},
            {FrontCameraTestActivity.class, TestBase.TEST_ITEM_FRONT_CAMERA},
            {FlashLightTestActivity.class, TestBase.TEST_ITEM_FLASH_LIGHT},
            {MicAndSpeakerTestActivity.class, TestBase.TEST_ITEM_MIC_AND_SPEAKER},
            {VibrationTestActivity.class, TestBase.TEST_ITEM_VIBRATOR},
            {GSensorBallTestActivity.class, TestBase.TEST_ITEM_GSENSOR},
            {PSensorTestActivity.class, TestBase.TEST_ITEM_PSENSOR},
            {CompassSensorTestActivity.class, TestBase.TEST_ITEM_COMPASS_SENSOR},
            {WifiTestActivity.class, TestBase.TEST_ITEM_WIFI},
            {BluetoothTestActivity.class, TestBase.TEST_ITEM_BLUETOOTH},
            {GpsTestActivity.class, TestBase.TEST_ITEM_GPS},
            {TelephonyTestActivity.class, TestBase.TEST_ITEM_TELEPHONY},
            {SDCardTestActivity.class, TestBase.TEST_ITEM_STORAGE},
            {ChargerTestActivity.class, TestBase.TEST_ITEM_USB_CHARGE},
    };

    private static volatile String sCurrentTest = null;

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- plain values -------------------------------------------------------------------

    public static void put(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void put(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void put(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void putSetting(String key, boolean value) {
        put(key, value);
    }

    public static void putSetting(String key, int value) {
        put(key, value);
    }

    public static void putValue(String key, boolean value) {
        put(key, value);
    }

    public static void putValue(String key, int value) {
        put(key, value);
    }

    public static void putPreference(String key, boolean value) {
        put(key, value);
    }

    public static void putPreference(String key, int value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    /** Values are written as they are put; this only waits for pending writes to reach disk. */
    public static void commit() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().commit();
        }
    }

    // ---- current order ------------------------------------------------------------------

    /** The order JSON (shopId, shopName, operatorId, inquiryKey) saved for the current order, or null. */
    public static String getOrderJson() {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(KEY_ORDER_JSON, null);
    }

    /** Stores the scanned order item id as the current order's id; a non-numeric id clears it. */
    public static void saveOrderItemId(String orderItemId) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        try {
            sp.edit().putInt(KEY_ORDER_ITEM_ID, Integer.parseInt(orderItemId.trim())).apply();
        } catch (RuntimeException e) {
            sp.edit().remove(KEY_ORDER_ITEM_ID).apply();
        }
    }

    // ---- enabled tests and the sequence ---------------------------------------------------

    public static void setTestFlags(int flags) {
        put(KEY_TEST_FLAGS, flags);
    }

    public static int getTestFlags() {
        return getInt(KEY_TEST_FLAGS, 0);
    }

    /** Whether the test screen is enabled by the stored test flags. */
    public static boolean isTestEnabled(Class<?> testClass) {
        int flag = flagOf(testClass);
        return flag != 0 && (getTestFlags() & flag) != 0;
    }

    private static int flagOf(Class<?> testClass) {
        for (Object[] entry : SEQUENCE) {
            if (entry[0] == testClass) {
                return (Integer) entry[1];
            }
        }
        return 0;
    }

    /** The first enabled test after the given one in the automatic sequence, or null. */
    public static Class<?> nextEnabledTest(Class<?> current) {
        int start = -1;
        for (int i = 0; i < SEQUENCE.length; i++) {
            if (SEQUENCE[i][0] == current) {
                start = i;
                break;
            }
        }
        int flags = getTestFlags();
        for (int i = start + 1; i < SEQUENCE.length; i++) {
            if ((flags & (Integer) SEQUENCE[i][1]) != 0) {
                return (Class<?>) SEQUENCE[i][0];
            }
        }
        return null;
    }

    // ---- results --------------------------------------------------------------------------

    /** The test flags of the automatic sequence, in its order. */
    public static int[] sequenceFlags() {
        int[] flags = new int[SEQUENCE.length];
        for (int i = 0; i < SEQUENCE.length; i++) {
            flags[i] = (Integer) SEQUENCE[i][1];
        }
        return flags;
    }

    /** The stored result of the test screen of a test flag, NOT_TESTED for flags without one. */
    public static int getResultOfFlag(int flag) {
        for (Object[] entry : SEQUENCE) {
            if ((Integer) entry[1] == flag) {
                return getResult(((Class<?>) entry[0]).getSimpleName());
            }
        }
        return TestResult.NOT_TESTED;
    }

    /** The screen whose results recordResult / saveResult store (set by the test screen). */
    public static void setCurrentTest(Class<?> testClass) {
        sCurrentTest = testClass == null ? null : testClass.getSimpleName();
    }

    public static void setResult(String testKey, int result) {
        put(RESULT_PREFIX + testKey, result);
    }

    public static int getResult(String testKey) {
        return getInt(RESULT_PREFIX + testKey, TestResult.NOT_TESTED);
    }

    /** Stores the result of the current test screen. */
    public static void recordResult(int result) {
        if (sCurrentTest != null) {
            setResult(sCurrentTest, result);
        }
    }

    public static void saveResult(int result) {
        recordResult(result);
    }

    public static void setWifiResult(int result) {
        setResult("WifiTestActivity", result);
    }

    public static void setBluetoothResult(int result) {
        setResult("BluetoothTestActivity", result);
    }

    public static void setGSensorResult(int result) {
        setResult("GSensorBallTestActivity", result);
    }

    public static void saveVibratorResult(int result) {
        setResult("VibrationTestActivity", result);
    }

    public static void setChargerResult(int result) {
        setResult("ChargerTestActivity", result);
    }

    /** Result of the internal storage part of the storage test. */
    public static void setInternalResult(int result) {
        setResult("SDCardTestActivity_internal", result);
    }

    /** Result of the memory card part of the storage test. */
    public static void setExternalResult(int result) {
        setResult("SDCardTestActivity_external", result);
    }

    /** Overall result of the storage test. */
    public static void setPassResult(int result) {
        setResult("SDCardTestActivity", result);
    }

    /** Total size, in bytes, of the memory card found by the storage test. */
    public static void saveStorageBytes(long bytes) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong("sdcard_total_bytes", bytes).apply();
        }
    }

    /** Result of the key test. */
    public static void setTestResult(int result) {
        setResult("KeypadTestActivity", result);
    }

    /** Keys already seen by the key test (TestResult.KEY_* bits). */
    public static int getKeyTestFlags() {
        return getInt("key_test_flags", 0);
    }

    public static void setKeyTestFlags(int flags) {
        put("key_test_flags", flags);
    }

    // ---- navigation switches ----------------------------------------------------------------

    public static boolean isBackButtonAlwaysVisible() {
        return navigationAlwaysVisible;
    }

    public static boolean isNavigationEnabled() {
        return navigationAlwaysVisible;
    }

    public static boolean isBackAllowed() {
        return navigationAlwaysVisible;
    }

    public static boolean isSkipAllowed() {
        return navigationAlwaysVisible;
    }

    // ---- camera results -----------------------------------------------------------------------

    /** Result of the given test screen. */
    public static void saveResult(Class<?> testClass, int result) {
        setResult(testClass.getSimpleName(), result);
    }

    public static void saveTestResult(Class<?> testClass, int result) {
        saveResult(testClass, result);
    }

    public static void setCameraResult(int result) {
        setResult("CameraTestActivity", result);
    }

    public static void setFrontCameraResult(int result) {
        setResult("FrontCameraTestActivity", result);
    }

    /** Result of the last auto focus of a camera screen. */
    public static void setAutoFocusResult(int result) {
        setResult("auto_focus", result);
    }

    /** Largest picture area (width x height) of the last opened camera. */
    public static void setMaxPictureArea(long area) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong("max_picture_area", area).apply();
        }
    }

    // ---- tester, clearing ---------------------------------------------------------------------

    public static String getTesterName() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString("tester_name", "");
    }

    public static void saveTesterName(String name) {
        put("tester_name", name);
    }

    /** Forgets everything stored for the tests: results, order, product, flags, interrupt state. */
    public static void clearSavedData() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    /**
     * Forgets what belongs to the previous product: its property lists, chosen prices, test
     * results and the interrupt state of its run.
     */
    public static void clearProductData() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(RESULT_PREFIX)) {
                editor.remove(key);
            }
        }
        for (String key : new String[]{"product_property_list", "hidden_product_property_list",
                "price_property_list", "product_property_has_test_once", "app_has_test_once",
                "is_interrupt", "interrupt_on_type", "interrupt_app_id", "interrupt_index"}) {
            editor.remove(key);
        }
        editor.commit();
    }

    // ---- the main screen's forms (MainNewActivity) ------------------------------------------

    /**
     * Whether the main screen is reported to the analytics tracker: the value trackingEnabled had
     * when this class was loaded (the test-mode switch changes only trackingEnabled).
     */
    public static boolean mainScreenTrackingEnabled = trackingEnabled;
    /** Whether the main screen also lists the properties the test apps answered, after the others. */
    public static boolean showAppTestedProperties = true;

    public static String getString(String key, String defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    /** Number of test screens with a stored result. */
    public static int testedCount() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return 0;
        }
        int count = 0;
        for (java.util.Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(RESULT_PREFIX) && key.endsWith("Activity")
                    && entry.getValue() instanceof Integer && (Integer) entry.getValue() != TestResult.NOT_TESTED) {
                count++;
            }
        }
        return count;
    }

    /** The device's id (its IMEI, else ANDROID_ID) as the main screen stored it, or null. */
    public static String getUuid() {
        return getString("uuid", null);
    }

    /** Stores the device's id read by getUuid(). */
    public static void saveUuid(String uuid) {
        put("uuid", uuid);
    }

    /** Stores the order JSON read by getOrderJson. */
    public static void saveOrderJson(String orderJson) {
        put(KEY_ORDER_JSON, orderJson);
    }

    /** Whether the test apps have been run once for the current product ("app_has_test_once"). */
    public static boolean hasTestedAppsOnce() {
        return getBoolean("app_has_test_once", false);
    }

    /** Whether the product's properties have been gone through once, the report is ready to submit. */
    public static boolean hasTestedPropertiesOnce() {
        return getBoolean("product_property_has_test_once", false);
    }

    /** Whether a product is chosen ("product_id" set), so the one-key test can start. */
    public static boolean isProductChosen() {
        return getInt("product_id", Integer.MIN_VALUE) != Integer.MIN_VALUE;
    }

    /** Folder of the image loader's disc cache. */
    public static String getImageCacheDir() {
        Context context = BaseApplication.getAppContext();
        java.io.File dir = context == null ? null : context.getExternalCacheDir();
        if (dir == null && context != null) {
            dir = context.getCacheDir();
        }
        return new java.io.File(dir, "images").getAbsolutePath();
    }

    /** Before the model is detected again: forgets the chosen product and its data. */
    public static void clearChosenProduct() {
        clearProductData();
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove("product_id").remove("product_not_support").commit();
        }
    }

    /**
     * Goes on with the automatic run at the test with the given app id (AppIds): starts its screen.
     * Returns whether a screen was started.
     */
    public static boolean startTestByAppId(int appId, boolean autoTest) {
        Class<?> testClass = com.qualador.phonechecksystem.config.AppIds.testClassOf(appId);
        Context context = BaseApplication.getAppContext();
        if (testClass == null || context == null) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(context, testClass);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("auto_test", autoTest);
        context.startActivity(intent);
        return true;
    }

    /**
     * Starts the automatic run after the given screen: the next enabled test of the sequence that
     * has no stored result yet. Returns true when no test is left to start (the run can go on with
     * the properties).
     */
    public static boolean startNextUntestedTest(Class<?> after, boolean autoTest) {
        Class<?> next = nextEnabledTest(after);
        while (next != null && getResult(next.getSimpleName()) != TestResult.NOT_TESTED) {
            next = nextEnabledTest(next);
        }
        Context context = BaseApplication.getAppContext();
        if (next == null || context == null) {
            return true;
        }
        android.content.Intent intent = new android.content.Intent(context, next);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("auto_test", autoTest);
        context.startActivity(intent);
        return false;
    }

    // results of the screens whose hardware is missing (set by the main screen)
    public static void setTouchResult(int result) {
        setResult("TouchTestActivity", result);
    }

    public static void setCompassResult(int result) {
        setResult("CompassSensorTestActivity", result);
    }

    public static void setPSensorResult(int result) {
        setResult("PSensorTestActivity", result);
    }

    public static void setGpsResult(int result) {
        setResult("GpsTestActivity", result);
    }

    public static void setTelephonyResult(int result) {
        setResult("TelephonyTestActivity", result);
    }
}
