/*
 * Decides synchronously whether the SIM at slot index 1 is usable, then reports pass or failure
 * code 2 from startTest. On API 22 and above it reflectively calls
 * TelephonyManager.getSimState(int) for index 1 and passes only on SIM_STATE_READY. On older
 * devices it combines a reflective MSimTelephonyManager lookup, used when
 * DeviceInfoUtils.isHuawei() is true, with the single-slot getSimState.
 */
package com.qualador.phonechecksystem.service.test;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qualador.phonechecksystem.service.InspectionCore;
import com.qualador.phonechecksystem.util.AppLogger.LogUtils;
import com.qualador.phonechecksystem.util.DeviceInfoUtils;

import java.lang.reflect.Method;

public class Sim2TestService extends TestService {

    public Sim2TestService(OnTestResultListener onTestResultListener) {
        super(onTestResultListener);
    }

    /**
     * 判断SIM卡状态
     */
    private static boolean checkSimStatus(Context context) {
        // If tm is null on the API 22+ path, invoke throws, the catch handles it, and the result
        // is false.
        TelephonyManager tm = (android.telephony.TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {//Android 5.1及以上通过反射读取卡槽状态
            try {
                Method method = TelephonyManager.class.getMethod("getSimState", int.class);
                // Any reflection failure, such as the method being absent, leaves result false.
                int simState = (int) method.invoke(tm, 1);
                LogUtils.info("simState=" + simState);
                if (TelephonyManager.SIM_STATE_READY == simState) {
                    result = true;
                }
            } catch (Exception ex) {
                LogUtils.warn("Sim2Test", "checkSimStatus", ex);
            }
            return result;
        }
        boolean isHuaWei = false;
        if (DeviceInfoUtils.isHuawei()){
            int simState = getSimState(1);
            LogUtils.info("isHuaWei simState=" + simState);
            if (TelephonyManager.SIM_STATE_READY == simState){
                isHuaWei = true;
            }
        }
        if (tm != null) {
            int simState = tm.getSimState();
            LogUtils.info("simState=" + simState);
            // Example: the single-slot state is ABSENT but the reflective slot-1 state is READY,
            // so the result is true. A null tm gives false whatever the vendor check found.
            if ((simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) && !isHuaWei) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns 0, which is TelephonyManager.SIM_STATE_UNKNOWN, when the class or its methods cannot
     * be found or the call fails, so callers see "not ready".
     */
    public static int getSimState(int index){
        Method tmGetDefault = null;
        Object tmObj = null;
        Method method = null;
        try {
            Class<?> clsMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
            tmGetDefault = clsMSimTelephonyManager.getMethod("getDefault");
            // getDefault is static, so it is invoked with a null receiver.
            tmObj = tmGetDefault.invoke(null);
            method = clsMSimTelephonyManager.getMethod("getSimState", int.class);
        } catch (Exception e) {
            return 0;
        }
        int simState = 0;
        try {
            simState = (int) method.invoke(tmObj, index);
        }catch (Exception ex){
            LogUtils.debug(ex, "simState huawei");
        }
        return simState;
    }

    @Override
    public void startTest() {
        if (checkSimStatus(InspectionCore.getContext())) {
            if (onTestResultListener != null){
                onTestResultListener.onTestPass();
            }
        } else {
            if (onTestResultListener != null){
                onTestResultListener.onTestFailed(2);
            }
        }
    }

    /**
     * startTest finishes synchronously, so there is nothing to cancel.
     */
    @Override
    public void stopTest() {
    }
}
