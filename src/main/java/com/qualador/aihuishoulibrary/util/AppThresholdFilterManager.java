/*
 * Checks whether component keys saved in JSON include any of twenty-one fixed must-test hardware
 * items. The private constructor fills the static key set, so getInstance must run once before
 * hasItemMustTest; until then the set is empty and the check returns false.
 */
package com.qualador.aihuishoulibrary.util;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * componentkey过滤工具类
 */
public class AppThresholdFilterManager {
    private  static  AppThresholdFilterManager  instance = null;

    /**
     * Runs once, on the first getInstance call, so each key is added a single time.
     */
    private AppThresholdFilterManager(){
        appJsonKeyOfMustTestItemSet.add("TouchScreen");
        appJsonKeyOfMustTestItemSet.add("MultiTouch");
        appJsonKeyOfMustTestItemSet.add("Screen");
        appJsonKeyOfMustTestItemSet.add("Key");
        appJsonKeyOfMustTestItemSet.add("MainCamera");
        appJsonKeyOfMustTestItemSet.add("FrontCamera");
        appJsonKeyOfMustTestItemSet.add("MicAndSpeaker");
        appJsonKeyOfMustTestItemSet.add("PSensor");
        appJsonKeyOfMustTestItemSet.add("Telephony");
        appJsonKeyOfMustTestItemSet.add("EarphoneMicAndSpeaker");
        appJsonKeyOfMustTestItemSet.add("EarphoneKey");
        appJsonKeyOfMustTestItemSet.add("Vibrator");
        appJsonKeyOfMustTestItemSet.add("GSensor");
        appJsonKeyOfMustTestItemSet.add("Compass");
        appJsonKeyOfMustTestItemSet.add("WIFI");
        appJsonKeyOfMustTestItemSet.add("Bluetooth");
        appJsonKeyOfMustTestItemSet.add("GPS");
        appJsonKeyOfMustTestItemSet.add("USBCharge");
        appJsonKeyOfMustTestItemSet.add("DeviceInfo");
        appJsonKeyOfMustTestItemSet.add("Storage");
        appJsonKeyOfMustTestItemSet.add("FlashLight");
    }

    public static AppThresholdFilterManager  getInstance(){
        if(instance == null){
            instance = new AppThresholdFilterManager();
        }
        return instance;
    }
    /**
     * Matching against these keys is exact and case-sensitive, so "wifi" would not match "WIFI".
     */
    private  static Set<String> appJsonKeyOfMustTestItemSet = new HashSet<>();

    /**
     *判断是否有待检测的项目 target
     * @param compareSet  json保存的待测试项目
     * @return 是否存在必测项目
     */
    public static boolean hasItemMustTest(Set<String> compareSet){
        Set<String> targetSet = new HashSet<>();
        // Copied so that retainAll leaves the shared must-test set unchanged.
        targetSet.addAll(appJsonKeyOfMustTestItemSet);
        // Keeps only keys in both sets; e.g. compareSet {"GPS","Foo"} leaves {"GPS"}, size 1, so
        // true; a null compareSet throws NullPointerException.
        targetSet.retainAll(compareSet);
        return targetSet.size() > 0;
    }








}
