package com.qualador.aicleancore.algo;

import android.content.Context;

import com.qualador.aicleancore.hsm.AiCleanHsm;

import java.util.ArrayList;

/**
 * Process-wide singleton that owns a single AiCleanHsm and relays its stage and progress callbacks
 * to the registered listeners.
 */
public class AiCleanManager implements AiCleanHsm.IHsmListener {
    /**
     * Stage codes are delivered through onStageChanged. Codes 2 to 7 are the per-item stages, and
     * 100, 200 and 300 are the wipe, done and error stages. getStageName falls back to "(n)" for
     * any other value.
     */
    public static final int IDLE_STAGE = 1;
    public static final int DELETE_SMS_STAGE = 2;
    public static final int DELETE_CONTACT_STAGE = 3;
    public static final int DELETE_IMAGE_STAGE = 4;
    public static final int DELETE_VIDEO_STAGE = 5;
    public static final int DELETE_BOOKMARK_STAGE = 6;
    public static final int DELETE_SDCARD_STAGE = 7;
    public static final int WIPE_DATA_STAGE = 100;
    public static final int DONE_STAGE = 200;
    public static final int ERROR_STAGE = 300;
    public interface IAiCleanManagerListener {
        void onStageChanged(int previousStage, int currentStage);
        void onStageProgress(int currentStage, long totalTimes, long costTimes);
        void onError(int error);
    }

    private static AiCleanManager sMe;
    private final ArrayList<IAiCleanManagerListener> sListeners = new ArrayList<IAiCleanManagerListener>();
    /**
     * The listener list itself serves as the lock object, so every access to the list must
     * synchronize on it.
     */
    private final Object sLock = sListeners;
    private AiCleanHsm aiCleanHsm;
    private Context context;

    private AiCleanManager(Context context) {
        this.context = context;
        // The state machine is started as soon as the singleton is built, so constructing the
        // manager already has side effects.
        this.aiCleanHsm = new AiCleanHsm("AiCleanManager", context);
        this.aiCleanHsm.setListener(this);
        this.aiCleanHsm.start();
    }

    /**
     * Only the context from the first call is kept. Later calls return the existing instance and
     * ignore their argument.
     */
    static public AiCleanManager getInstance(Context context) {
        synchronized (AiCleanManager.class) {
            if (sMe == null) {
                sMe = new AiCleanManager(context);
            }
            return sMe;
        }
    }

    static public String getStageName(int stage) {
        String strStage;
        switch (stage) {
            case IDLE_STAGE:
                strStage = "Idle Stage";
                break;
            case DELETE_CONTACT_STAGE:
                strStage = "Delete Contact Stage";
                break;
            case DELETE_SMS_STAGE:
                strStage = "Delete Sms Stage";
                break;
            case DELETE_IMAGE_STAGE:
                strStage = "Delete Image Stage";
                break;
            case DELETE_VIDEO_STAGE:
                strStage = "Delete Video Stage";
                break;
            case DELETE_BOOKMARK_STAGE:
                strStage = "Delete Bookmark Stage";
                break;
            case DELETE_SDCARD_STAGE:
                strStage = "Delete Sdcard Stage";
                break;
            case WIPE_DATA_STAGE:
                strStage = "Wipe Data Stage";
                break;
            case DONE_STAGE:
                strStage = "Done Stage";
                break;
            case ERROR_STAGE:
                strStage = "Error Stage";
                break;
            default:
                // Unknown codes are shown as, for example, "(42)" so they still appear in logs.
                strStage = "(" + stage + ")";
                break;
        }
        return strStage;
    }

    /**
     * Stops the current clean work and then drops the instance, so the next getInstance builds a
     * fresh state machine. Calling it when no instance exists is a no-op.
     */
    public static synchronized void release() {
        if (sMe != null) {
            sMe.stopCleanWork();
        }

        sMe = null;
    }

    private void sendStageChangedInd(int previousStage, int currentStage) {
        IAiCleanManagerListener[] listeners;
        synchronized (sLock) {
            // Listeners are copied under the lock and called outside it. A listener may therefore
            // add or remove itself during a callback without a ConcurrentModificationException or
            // deadlock.
            listeners = sListeners.toArray(new IAiCleanManagerListener[sListeners.size()]);
        }
        for (IAiCleanManagerListener it : listeners) {
            // An exception thrown by one listener is caught so the remaining listeners are still
            // notified.
            try {
                it.onStageChanged(previousStage, currentStage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void sendStageProgressInd(int currentStage, long totalTimes, long costTimes){
        IAiCleanManagerListener[] listeners;
        synchronized (sLock) {
            listeners = sListeners.toArray(new IAiCleanManagerListener[sListeners.size()]);
        }
        for (IAiCleanManagerListener it : listeners) {
            try {
               it.onStageProgress(currentStage,totalTimes,costTimes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void addStageChangeListener(IAiCleanManagerListener listener) {
        synchronized (sLock) {
            // Duplicate registration is ignored, so each listener is notified once per event.
            if (sListeners.contains(listener) == false) {
                sListeners.add(listener);
            }
        }
    }

    public int getCurrentStage() { return aiCleanHsm.getCurrentStage(); }

    public long getStartWipeTime() { return aiCleanHsm.getStartWipeTime(); }

    public boolean isPaused() { return aiCleanHsm.isPaused(); }

    @Override
    public void onHsmError(int errorType, int errorValue) {

    }

    @Override
    public void onHsmStageChanged(int previousStage, int currentStage) {
        sendStageChangedInd(previousStage, currentStage);
    }

    @Override
    public void onHsmStageProgress(int currentStage, long totalTimes, long costTimes) {
        sendStageProgressInd(currentStage,totalTimes,costTimes);
    }

    public void onlyPrePareCleanWork(){
            aiCleanHsm.onlyPrePareCleanWork();
    }

    public void pauseCleanWork() {
        aiCleanHsm.pauseCleanWork();
    }

    public void removeStageChangeListener(IAiCleanManagerListener listener) {
        synchronized (sLock) {
            sListeners.remove(listener);
        }
    }

    public void resumeCleanWork() {
        aiCleanHsm.resumeCleanWork();
    }

    public void startCleanWork() {
        aiCleanHsm.startCleanWork();
    }

    public void stopCleanWork() {
        aiCleanHsm.stopCleanWork();
    }
}
