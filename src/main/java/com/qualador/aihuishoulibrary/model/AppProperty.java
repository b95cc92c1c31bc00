/*
 * One app property item: the key sent by the server, a display name taken from string resources, a
 * test result and a sort order. Setting the key through setJsonKey also sets the name and order,
 * so the three stay in step. A key that is not recognised uses the raw key as its name and leaves
 * the order unchanged.
 */
package com.qualador.aihuishoulibrary.model;

import android.content.Context;
import android.text.TextUtils;

import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.R;

import java.io.Serializable;

/**
 * app属性项Model
 */
public class AppProperty implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -4625603078415731460L;
    private String mJsonKey;    // 服务端返回的key值
    private String mShowName;   // 属性项中文名
    private int mTestResult;
    /**
     * Sort position set by setShowNameByKey. Keys are grouped in tens: touch and keys 10-13,
     * cameras 20-21, audio and vibration 30-33, sensors 40-42, radios and calls 50-53, storage and
     * USB 60-61, device info 70. Personal fields TesterName and OrderNo take 1 and 2. An
     * unrecognised key leaves the value as it was, which is 0 on a new object.
     */
    private int mOrder = 0;

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object aO) {
        // Anything that is not an AppProperty, null included, is never equal.
        if (!(aO instanceof AppProperty)) {
            return false;
        }
        AppProperty other = (AppProperty) aO;
        // Two items with the same non-null key are equal whatever their name, result or order.
        // Without a key, or with different keys, the result falls back to Object.equals, which is
        // reference identity.
        if (other == null || mJsonKey == null || !mJsonKey.equals(other.getJsonKey()))
            return super.equals(aO);
        return true;
    }

    public String getJsonKey() {
        return mJsonKey;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getShowName() {
        return mShowName;
    }

    public int getTestResult() {
        return mTestResult;
    }

    public void setJsonKey(String aJsonKey) {
        mJsonKey = aJsonKey;
        // The display name and order follow the key; a null or empty key is stored but leaves both
        // as they were.
        setShowNameByKey(aJsonKey);
    }

    public void setShowNameByKey(String aJsonKey) {
        Context theContext = BaseApplication.getAppContext();
        // A null or empty key returns at once, leaving name and order untouched.
        if (TextUtils.isEmpty(aJsonKey))
            return;
        // Each recognised key sets both the localized name and its order; for example "MainCamera"
        // gives R.string.back_camera and order 20.
        if (aJsonKey.equals("TesterName")) {
            mShowName = theContext.getResources().getString(R.string.tester_name);
            mOrder = 1;
        } else if (aJsonKey.equals("OrderNo")) {
            mShowName = theContext.getResources().getString(R.string.order_no);
            mOrder = 2;
        } else if (aJsonKey.equals("TouchScreen")) {
            mShowName = theContext.getResources().getString(R.string.touch_screen);
            mOrder = 10;
        } else if (aJsonKey.equals("MultiTouch")) {
            mShowName = theContext.getResources().getString(R.string.multi_touch);
            mOrder = 11;
        } else if (aJsonKey.equals("Screen")) {
            mShowName = theContext.getResources().getString(R.string.screen);
            mOrder = 12;
        } else if (aJsonKey.equals("Key")) {
            mShowName = theContext.getResources().getString(R.string.key);
            mOrder = 13;
        } else if (aJsonKey.equals("MainCamera")) {
            mShowName = theContext.getResources().getString(R.string.back_camera);
            mOrder = 20;
        } else if (aJsonKey.equals("FrontCamera")) {
            mShowName = theContext.getResources().getString(R.string.front_camera);
            mOrder = 21;
        } else if (aJsonKey.equals("MicAndSpeaker")) {
            mShowName = theContext.getResources().getString(R.string.mic_and_speaker);
            mOrder = 30;
        } else if (aJsonKey.equals("EarphoneMicAndSpeaker")) {
            mShowName = theContext.getResources().getString(R.string.earphone_mic_and_speaker);
            mOrder = 31;
        } else if (aJsonKey.equals("EarphoneKey")) {
            mShowName = theContext.getResources().getString(R.string.earphone_key);
            mOrder = 32;
        } else if (aJsonKey.equals("Vibrator")) {
            mShowName = theContext.getResources().getString(R.string.vibrator);
            mOrder = 33;
        } else if (aJsonKey.equals("GSensor")) {
            mShowName = theContext.getResources().getString(R.string.g_sensor);
            mOrder = 40;
        } else if (aJsonKey.equals("PSensor")) {
            mShowName = theContext.getResources().getString(R.string.p_sensor);
            mOrder = 41;
        } else if (aJsonKey.equals("Compass")) {
            mShowName = theContext.getResources().getString(R.string.compass);
            mOrder = 42;
        } else if (aJsonKey.equals("WIFI")) {
            mShowName = theContext.getResources().getString(R.string.wlan);
            mOrder = 50;
        } else if (aJsonKey.equals("Bluetooth")) {
            mShowName = theContext.getResources().getString(R.string.bluetooth);
            mOrder = 51;
        } else if (aJsonKey.equals("GPS")) {
            mShowName = theContext.getResources().getString(R.string.gps);
            mOrder = 52;
        } else if (aJsonKey.equals("Telephony")) {
            // Several resource names differ from their keys: Telephony uses call, Storage uses
            // sdcard, USBCharge uses usb and WIFI uses wlan.
            mShowName = theContext.getResources().getString(R.string.call);
            mOrder = 53;
        } else if (aJsonKey.equals("Storage")) {
            mShowName = theContext.getResources().getString(R.string.sdcard);
            mOrder = 60;
        } else if (aJsonKey.equals("USBCharge")) {
            mShowName = theContext.getResources().getString(R.string.usb);
            mOrder = 61;
        } else if (aJsonKey.equals("DeviceInfo")) {
            mShowName = theContext.getResources().getString(R.string.device_info);
            mOrder = 70;
        } else {
            // 兼容服务器端可能添加新的json key现象
            mShowName = aJsonKey;
        }
    }

    public void setTestResult(int aTestResult) {
        mTestResult = aTestResult;
    }

}
