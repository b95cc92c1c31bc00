/*
 * Holds a fixed set of app JSON keys for tests that must be run, and answers whether a given key
 * set contains any of them. Only the private constructor fills that static set. getInstance must
 * therefore have been called once before hasItemMustTest, or the set is still empty and the check
 * returns false.
 */
package com.qualador.phonechecksystem.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 根据阈值过滤appjson的过滤器
 */
public class AppThresholdFilterManager {
    private static AppThresholdFilterManager sMe = null;
    private static Set<String> appJsonKeyOfMustTestItemSet = new HashSet<String>();

    private AppThresholdFilterManager() {

        appJsonKeyOfMustTestItemSet.add("TouchScreen");
        appJsonKeyOfMustTestItemSet.add("MultiTouch");
        appJsonKeyOfMustTestItemSet.add("Screen");
        appJsonKeyOfMustTestItemSet.add("Key");
        appJsonKeyOfMustTestItemSet.add("MainCamera");
        appJsonKeyOfMustTestItemSet.add("FrontCamera");
        appJsonKeyOfMustTestItemSet.add("MicAndSpeaker");
        appJsonKeyOfMustTestItemSet.add("EarphoneMicAndSpeaker");
        appJsonKeyOfMustTestItemSet.add("EarphoneKey");
        appJsonKeyOfMustTestItemSet.add("Vibrator");
        appJsonKeyOfMustTestItemSet.add("GSensor");
        appJsonKeyOfMustTestItemSet.add("PSensor");
        appJsonKeyOfMustTestItemSet.add("Compass");
        appJsonKeyOfMustTestItemSet.add("WIFI");
        appJsonKeyOfMustTestItemSet.add("Bluetooth");
        appJsonKeyOfMustTestItemSet.add("GPS");
        appJsonKeyOfMustTestItemSet.add("USBCharge");
        appJsonKeyOfMustTestItemSet.add("DeviceInfo");
        appJsonKeyOfMustTestItemSet.add("Storage");
        appJsonKeyOfMustTestItemSet.add("Telephony");
        appJsonKeyOfMustTestItemSet.add("FlashLight");
    }

    /**
     * Builds the instance, and so fills the key set, on the first call only.
     */
    public static AppThresholdFilterManager getInstance() {
        if (sMe == null)
            sMe = new AppThresholdFilterManager();
        return sMe;
    }


    public static boolean hasItemMustTest(Set<String> appJsonSet) {

        // Works on a copy so the shared static set stays unchanged. For {"WIFI", "Foo"} the copy
        // shrinks to {"WIFI"}, size 1, so the result is true.
        Set<String> temp = new HashSet<String>();
        temp.addAll(appJsonKeyOfMustTestItemSet);
        temp.retainAll(appJsonSet);
        if (temp.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

}
