package com.qualador.aihuishoulibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qualador.aihuishoulibrary.BaseApplication;

import java.util.List;

/**
 * Helpers shared by the v1 library (app identity, request serial numbers, stored versions).
 */
public class BaseUtil {
    private static int sSerialNumber = 0;

    /** Label of the running app, or its package name when it has none. */
    public static String getAppName() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    /** The version stored under the given property key ("0.0" when none is stored). */
    public static String getAppVersion(String key) {
        return BaseConfig.getPropertyString(key, "0.0");
    }

    /** Serial number of the next request: 1, 2, ... and back to 1 after the int range. */
    public static synchronized int getNextSerialNumber() {
        sSerialNumber++;
        if (sSerialNumber <= 0) {
            sSerialNumber = 1;
        }
        return sSerialNumber;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
