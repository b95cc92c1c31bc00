/*
 * Checks the SIM in one slot through SimCardTestHelper's checkSimStatus stream. Every outcome
 * records a "sim_test" event, built from the helper's track map plus the session id, then reports
 * to the listener. For slot 1, a failed checkSimOK first reports code 102 and returns without
 * subscribing. Because hasAsk is static, that happens only once per process, across all instances.
 * The subscription is kept so that a restart or stopTest cancels a pending check.
 */
package com.qualador.phonechecksystem.service.test;

import com.qualador.phonechecksystem.service.AppConfig;
import com.qualador.phonechecksystem.stat.track.EventTracker;
import com.qualador.phonechecksystem.util.AppLogger.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * SIM卡检测
 */

public class SimTestService extends TestService {

    private SimCardTestHelper simCardTestHelper = new SimCardTestHelper();
    private final int slot;

    public Map<String, String> getResultMap() {
        return simCardTestHelper.getResultMap();
    }

    public SimTestService(OnTestResultListener onTestResultListener, int slot) {
        super(onTestResultListener);
        this.slot = slot;
    }

    @Override
    public void startTest() {
        // Cleared before the run so getResultMap holds no entries from an earlier run.
        simCardTestHelper.getResultMap().clear();
        // Disposing the previous subscription stops an older run from reporting after this one
        // starts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        LogUtils.info((Object) "SimTestService start SimTest");
        if (slot == 1){
            // Example: on the first call with checkSimOK false, hasAsk becomes true and 102 is
            // reported. On the next call the pre-check is skipped and the full check runs.
            if (!simCardTestHelper.checkSimOK(slot) && !hasAsk){
                hasAsk = true;
                if (onTestResultListener != null){
                    onTestResultListener.onTestFailed(102);
                }
                return;
            }
        }
        // No scheduler is set here, so callbacks run on whatever thread checkSimStatus emits on.
        disposable = simCardTestHelper.checkSimStatus(slot)
                .subscribe((Consumer<Boolean>) passed -> {
                    LogUtils.info((Object) ("testFinish: " + passed));
                    // Copying the map keeps sessionId out of the helper's own track map.
                    Map<String, Object> trackMap = new HashMap<>(simCardTestHelper.getTrackMap());
                    trackMap.put("sessionId", AppConfig.getSessionId());
                    EventTracker.track("sim_test", trackMap);

                    if (onTestResultListener != null){
                        if (passed){
                            onTestResultListener.onTestPass();
                        }else{
                            onTestResultListener.onTestFailed(2);
                        }
                    }
                }, (Consumer<Throwable>) e -> {
                    LogUtils.warn(e, "simState");
                    Map<String, Object> trackMap = new HashMap<>(simCardTestHelper.getTrackMap());
                    // The error path always marks SimStateWithoutSlot in the event, even when it
                    // then reports a failure.
                    trackMap.put("SimStateWithoutSlot", true);
                    trackMap.put("sessionId", AppConfig.getSessionId());
                    EventTracker.track("sim_test", trackMap);

                    // If the helper's slot-independent state check succeeded, an error in the
                    // stream still counts as a pass.
                    if (simCardTestHelper.getIsSimStateWithoutSlot()){
                        LogUtils.info((Object) "getIsSimStateWithoutSlot succeed");
                        if (onTestResultListener != null){
                            onTestResultListener.onTestPass();
                        }
                        return;
                    }

                    if (slot == 1) {
                        // Only slot 1 errors are sent to the crash reporter.
                        CrashReport.postCatchedException(e);
                    }
                    if (onTestResultListener != null){
                        onTestResultListener.onTestFailed(2);
                    }
                });
    }

    @Override
    public void stopTest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private Disposable disposable;
    /**
     * Static, so the slot-1 prompt survives new SimTestService instances until the process ends.
     */
    private static boolean hasAsk = false;
}
