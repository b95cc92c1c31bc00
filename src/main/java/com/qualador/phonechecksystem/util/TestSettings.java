package com.qualador.phonechecksystem.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualador.aihuishoulibrary.BaseApplication;

/**
 * Settings and stored values of the v1 item tests, kept in the "test_settings" preferences of the
 * app (the current order, ...), plus the switches the screens read.
 */
public class TestSettings {
    public static final String PREFS_NAME = "test_settings";
    public static final String KEY_ORDER_ITEM_ID = "order_item_id";
    public static final String KEY_ORDER_JSON = "order_json";

    /** Whether screens and results are reported to the analytics tracker. */
    public static boolean trackingEnabled = false;
    /** Whether test screens keep the display on (and show over the keyguard). */
    public static boolean keepScreenOn = true;

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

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
}
