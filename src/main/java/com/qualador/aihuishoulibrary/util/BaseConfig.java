package com.qualador.aihuishoulibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualador.aihuishoulibrary.BaseApplication;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings of the v1 library: server base URLs, stored properties (SharedPreferences), the login
 * session (token, region, employee) and the app's working directories.
 *
 * Server URLs are settings, not fixed hosts: {@link #getServerUrl(int)} reads the stored property
 * {@code server_url_<type>} and falls back to {@link #DEFAULT_SERVER_URL} (this machine). Each URL
 * ends with "/" so callers append paths such as "product/search".
 */
public class BaseConfig {
    public static final String PREFS_NAME = "base_config";
    public static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

    /** server type of the product / recycle API */
    public static final int SERVER_TYPE_PRODUCT = 1;
    /** server type of the inspection API */
    public static final int SERVER_TYPE_INSPECTION = 4;

    private static final String KEY_TOKEN = "token";
    private static final String KEY_REGION_ID = "region_id";
    private static final String KEY_REGION_NAME = "region_name";
    private static final String KEY_EMPLOYEE_ID = "employee_id";
    private static final String KEY_EMPLOYEE_NAME = "employee_name";
    private static final String KEY_EMPLOYEE_TYPE = "employee_type";
    private static final String MAIN_DIR_NAME = "PhoneCheckSystem";

    private static final AtomicInteger sSerialNo = new AtomicInteger(0);

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Base URL (ending with "/") of the server of the given type. */
    public static String getServerUrl(int type) {
        String url = getPropertyString("server_url_" + type, null);
        if (url == null || url.isEmpty()) {
            url = DEFAULT_SERVER_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Points the server of the given type at another base URL (null restores the default). */
    public static void setServerUrl(int type, String url) {
        savePropertyString("server_url_" + type, url);
    }

    public static String getPropertyString(String key, String defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void savePropertyString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean getPropertyBoolean(String key, boolean defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void savePropertyBool(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    private static int getPropertyInt(String key, int defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    private static void savePropertyInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static String getToken() {
        return getPropertyString(KEY_TOKEN, null);
    }

    public static void setToken(String token) {
        savePropertyString(KEY_TOKEN, token);
    }

    public static int getRegionId() {
        return getPropertyInt(KEY_REGION_ID, 0);
    }

    public static void setRegionId(int regionId) {
        savePropertyInt(KEY_REGION_ID, regionId);
    }

    public static String getRegionName() {
        return getPropertyString(KEY_REGION_NAME, null);
    }

    public static void setRegionName(String regionName) {
        savePropertyString(KEY_REGION_NAME, regionName);
    }

    public static int getEmployeeId() {
        return getPropertyInt(KEY_EMPLOYEE_ID, 0);
    }

    public static void setEmployeeId(int employeeId) {
        savePropertyInt(KEY_EMPLOYEE_ID, employeeId);
    }

    public static String getEmployeeName() {
        return getPropertyString(KEY_EMPLOYEE_NAME, null);
    }

    public static void setEmployeeName(String employeeName) {
        savePropertyString(KEY_EMPLOYEE_NAME, employeeName);
    }

    public static int getEmployeeType() {
        return getPropertyInt(KEY_EMPLOYEE_TYPE, 0);
    }

    public static void setEmployeeType(int employeeType) {
        savePropertyInt(KEY_EMPLOYEE_TYPE, employeeType);
    }

    /**
     * The app's main working directory (downloads, image cache, logs): a folder in the app's
     * external files dir, or its internal files dir when there is no external storage.
     */
    public static String getAppMainDir() {
        Context context = BaseApplication.getAppContext();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir", "/tmp"));
        }
        File dir = new File(base, MAIN_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getLogFilePath() {
        return getAppMainDir() + File.separator + "log";
    }

    public static String getLogFileName() {
        return getLogFilePath() + File.separator + "app.log";
    }

    /** Prepares the log folder that getLogFileName points into. */
    public static void configLog() {
        File dir = new File(getLogFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The su binary of the device: the first that exists of the usual places, else plain "su". */
    public static String getSuPath() {
        String[] candidates = {"/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su"};
        for (String path : candidates) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return "su";
    }

    /** Next serial number of a socket test request (1, 2, ... wrapping to 1 after the int range). */
    public static int generateSerialNo() {
        int next = sSerialNo.incrementAndGet();
        if (next <= 0) {
            sSerialNo.set(1);
            next = 1;
        }
        return next;
    }
}
