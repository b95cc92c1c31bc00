/*
 * Mobile network test: with no usable SIM it sends message -1 to PingHandler and shows a toast.
 * Otherwise it pings when NetWorkType matches type 0 and sends message 0 when it does not. The
 * PingHandler is built in the constructor with the same listener, so it reports every result;
 * stopTest does nothing.
 */
package com.qualador.phonechecksystem.service.test;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.qualador.inspectioncore.util.NetWorkType;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.service.InspectionCore;
import com.qualador.phonechecksystem.util.log.AppLogger;

/**
 *手机网络是否能使用
 */
public class MobileNetworkTestService extends TestService {
    private PingHandler pingHandler;

    @Override
    public void startTest() {
        if (!checkSimStatus(InspectionCore.getContext())) {
            pingHandler.sendEmptyMessage(-1);
            Toast.makeText(InspectionCore.getContext(), R.string.un_know_sim, Toast.LENGTH_LONG).show();
            return;
        }
        if (NetWorkType.isEqualsNetworkType(InspectionCore.getContext(), 0)) {
            pingHandler.ping();
        } else {
            pingHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void stopTest() {

    }

    public MobileNetworkTestService(OnTestResultListener onTestResultListener) {
        super(onTestResultListener);
        // startTest uses pingHandler with no null check, so it must be set here in the
        // constructor.
        pingHandler = new PingHandler(onTestResultListener);

    }
    /**
     * A SIM counts as usable unless it is absent or unknown, so states such as READY or
     * PIN_REQUIRED both pass; with no TelephonyManager the result is false.
     */
    private boolean checkSimStatus(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int simState = telephonyManager.getSimState();
            AppLogger.debug("simState=" + simState);
            return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
        }
        return false;
    }

}
