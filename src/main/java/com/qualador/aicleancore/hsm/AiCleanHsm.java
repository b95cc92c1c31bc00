/*
 * Drives a disk-overwrite job through a hierarchical state machine. The public start, stop, pause
 * and resume calls only post messages, and the states react to them and to callbacks from the
 * IClearDisk job built in the constructor. Idle, Doing and Pause are children of OverWriteState,
 * which records the wipe start time on entry and cleans up and clears it on exit. The job's finish
 * and error callbacks become messages that move the machine to DoneState or ErrorState, while
 * progress goes straight to the listener. Init, OverWrite, Done and Error set currentStage to 1,
 * 100, 200 and 300 on entry, and any change is reported to the listener.
 */
package com.qualador.aicleancore.hsm;

import app.core.IState;
import app.core.LogUtil;
import app.core.State;
import app.core.StateMachine;

import android.content.Context;
import android.os.Message;

import com.qualador.aicleancore.algo.ClearDiskAlgoFactory;
import com.qualador.aicleancore.algo.IClearDisk;
import com.qualador.aicleancore.algo.IClearDiskListener;

public class AiCleanHsm extends StateMachine implements IClearDiskListener {
    private static final String TAG = "AiCleanHsm";

    /**
     * The stage values passed to these callbacks are the ones the states set: 1, 100, 200 or 300.
     */
    public interface IHsmListener {
        public void onHsmStageChanged(int oldStage, int newStage);

        public void onHsmStageProgress(int stage, long currentProcess, long totalProcess);

        public void onHsmError(int stage, int errcode);

    }

    /**
     * These are the commands posted by the public start, stop, pause and resume methods.
     */
    private static final int START_WORK_MSG = 1;
    private static final int STOP_WORK_MSG = 2;
    private static final int PAUSE_WORK_MSG = 3;
    private static final int RESUME_WORK_MSG = 4;

    /**
     * Message 5 is posted by OverWriteStateIdle when preparation ends, and messages 6, 7 and 8 are
     * posted from the job callbacks.
     */
    private static final int OVER_WRITE_PREPARE_DONE_MSG = 5;
    private static final int OVER_WRITE_CLEAR_START_MSG = 6;
    private static final int OVER_WRITE_CLEAR_FINISH_MSG = 7;
    private static final int OVER_WRITE_CLEAR_ERROR_MSG = 8;
    private static final int OVER_WRITE_CLEAR_PROGRESS_MSG = 9;

    // 初始态
    private InitState initState = new InitState();

    // 准备擦除态
    private OverWriteState overWriteState = new OverWriteState();
    private OverWriteStateIdle overWriteStateIdle = new OverWriteStateIdle();
    private OverWriteStateDoing overWriteStateDoing = new OverWriteStateDoing();
    private OverWriteStatePause overWriteStatePause = new OverWriteStatePause();

    // 结束态
    private DoneState doneState = new DoneState();

    // 错误态
    private ErrorState errorState = new ErrorState();
    /**
     * The field starts at 1, the same value InitState sets on entry, so that first
     * setCurrentStage(1) reports no change.
     */
    private int currentStage = 1;

    private Context context;

    private IHsmListener listener;

    private boolean isPaused = false;

    /**
     * Set in the constructor, and called directly by the overwrite states and by
     * onlyPrePareCleanWork.
     */
    private IClearDisk clearDisk = null;

    private void reportError(int stage, int errCode) {
        LogUtil.log(TAG, "reportError: " + stage + ", errCode: " + errCode);
        // Copies the listener into a local so that a concurrent setListener(null) between the null
        // check and the call cannot cause a NullPointerException.
        IHsmListener selfListener = listener;
        if (selfListener != null) {
            selfListener.onHsmError(stage, errCode);
        }
    }

    private void reportStageChanged(int oldStage, int newStage) {
        LogUtil.log(TAG, "Stage changed: " + oldStage + " -> " + newStage);
        IHsmListener selfListener = listener;
        if (selfListener != null) {
            selfListener.onHsmStageChanged(oldStage, newStage);
        }
    }

    /**
     * Synchronized like setCurrentStage, so callers on other threads read the latest stored stage.
     */
    public synchronized int getCurrentStage() {
        return currentStage;
    }

    public IHsmListener getListener() {
        return listener;
    }

    public long getStartWipeTime() {
        return startWipeTime;
    }

    public synchronized boolean isPaused() {
        // Derives the paused flag from the current state's name containing "Pause", not from the
        // isPaused field; it returns false when there is no current state or the state has no
        // name.
        IState state = getCurrentState();
        return state != null && state.getName() != null && state.getName().contains("Pause");
    }

    /**
     * Runs prepare and cleanUp on the caller's thread, bypassing the message queue, so no state
     * changes.
     */
    public void onlyPrePareCleanWork() {
        clearDisk.prepare();
        clearDisk.cleanUp();
    }

    /**
     * Only posts the message. In OverWriteStateDoing it pauses the job, in OverWriteStateIdle it
     * moves to pause without calling clearDisk.pause, and InitState does not handle it.
     */
    public void pauseCleanWork() {
        sendMessage(PAUSE_WORK_MSG);
    }

    public void resumeCleanWork() {
        sendMessage(RESUME_WORK_MSG);
    }

    /**
     * Reports before storing, and only on a change: going from 1 to 100 calls onHsmStageChanged(1,
     * 100), while setting 100 again reports nothing.
     */
    public synchronized void setCurrentStage(int currentStage) {
        if (this.currentStage != currentStage) {
            reportStageChanged(this.currentStage, currentStage);
        }
        this.currentStage = currentStage;
    }

    public void setListener(IHsmListener listener) {
        this.listener = listener;
    }

    public void setStartWipeTime(long startWipeTime) {
        this.startWipeTime = startWipeTime;
    }

    public void startCleanWork() {
        // Only InitState handles this message, by moving to OverWriteStateIdle.
        sendMessage(START_WORK_MSG);
    }

    public void stopCleanWork() {
        // OverWriteState handles this message, because its child states return false for it.
        sendMessage(STOP_WORK_MSG);
    }

    class InitState extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "InitState: enter");
            // Resets the stage and wipe time so that, after a stop, the machine is ready for a new
            // start.
            setCurrentStage(1);
            startWipeTime = 0;
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "InitState: exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "processMessage: " + msg.what);
            switch (msg.what) {
                case START_WORK_MSG:
                    transitionTo(overWriteStateIdle);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    class OverWriteState extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "OverWriteState: enter");
            setCurrentStage(100);
            // The timer starts once per overwrite run, because moves between Idle, Doing and Pause
            // stay inside this parent state.
            startWipeTime = System.currentTimeMillis();
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "OverWriteState: exit");
            // Cleanup runs on every way out of the overwrite states: stop, finish or error.
            clearDisk.cleanUp();
            startWipeTime = 0;
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "OverWriteState processMessage: " + msg.what);
            switch (msg.what) {
                case STOP_WORK_MSG:
                    // The job is stopped before leaving, because exit only cleans up and does not
                    // stop it.
                    clearDisk.stop();
                    transitionTo(initState);
                    break;
                // The error code carried in msg.obj is not read here; this case only changes
                // state.
                case OVER_WRITE_CLEAR_ERROR_MSG: {
                    transitionTo(errorState);
                    return false;
                }
                case OVER_WRITE_CLEAR_FINISH_MSG: {
                    transitionTo(doneState);
                    return false;
                }
                default:
                    return false;
            }
            return true;
        }
    }

    class OverWriteStateIdle extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "OverWriteStateIdle: enter");
            // Prepares and cleans up the job, then queues PREPARE_DONE to this state, so the move
            // to Doing happens on a later message rather than inside enter.
            clearDisk.prepare();
            clearDisk.cleanUp();
            sendMessage(OVER_WRITE_PREPARE_DONE_MSG);
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "OverWriteStateIdle: exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "OverWriteStateIdle processMessage: " + msg.what);
            switch (msg.what) {
                case OVER_WRITE_PREPARE_DONE_MSG:
                    transitionTo(overWriteStateDoing);
                    break;
                // Pausing here skips clearDisk.pause. A later resume calls clearDisk.resume and
                // enters Doing, which then calls start.
                case PAUSE_WORK_MSG: {
                    transitionTo(overWriteStatePause);
                    return false;
                }
                default:
                    return false;
            }
            return true;
        }
    }

    class OverWriteStateDoing extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "OverWriteStateDoing: enter");
            // Starts the job on every entry, including re-entry from Pause after a resume.
            clearDisk.start();
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "OverWriteStateDoing: exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "OverWriteStateDoing processMessage: " + msg.what);
            switch (msg.what) {
                case PAUSE_WORK_MSG:
                    // Pauses the job first, so it is not running when the state changes.
                    clearDisk.pause();
                    transitionTo(overWriteStatePause);
                    break;
                default:
                    return false;
            }
            return false;
        }
    }

    class OverWriteStatePause extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "OverWriteStatePause: enter");
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "OverWriteStatePause: exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "OverWriteStatePause processMessage: " + msg.what);
            switch (msg.what) {
                case RESUME_WORK_MSG: {
                    // After resume, entering Doing calls clearDisk.start as well.
                    clearDisk.resume();
                    transitionTo(overWriteStateDoing);
                    break;
                }
                default: {
                    return false;
                }
            }
            return false;
        }
    }

    class DoneState extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "DoneState: enter");
            setCurrentStage(200);
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "DoneState: exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "DoneState processMessage: " + msg.what);
            switch (msg.what) {
                // DoneState handles no messages, so it leaves START and STOP unhandled.
                default: {
                    return false;
                }
            }
        }
    }

    class ErrorState extends State {

        @Override
        public void enter() {
            LogUtil.log(TAG, "ErrorState: enter");
            setCurrentStage(300);
        }

        @Override
        public void exit() {
            LogUtil.log(TAG, "ErrorState: exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogUtil.log(TAG, "ErrorState processMessage: " + msg.what);
            switch (msg.what) {
                // ErrorState handles no messages either.
                default: {
                    return false;
                }
            }
        }
    }

    public AiCleanHsm(String name, Context cxt) {
        super(name);
        context = cxt;
        addState(initState);
        addState(overWriteState);
        // Idle, Doing and Pause are added with OverWriteState as their parent, so messages they
        // leave unhandled can reach it.
        addState(overWriteStateIdle, overWriteState);
        addState(overWriteStateDoing, overWriteState);
        addState(overWriteStatePause, overWriteState);
        addState(doneState);
        addState(errorState);

        setInitialState(initState);
        clearDisk = ClearDiskAlgoFactory.createClearDiskAlgo(3, cxt);
        // Registers this machine for job callbacks, so job events come back through the on*
        // methods below.
        clearDisk.setClearListener(this);
        clearDisk.setRunCount(1);
    }

    @Override
    public void onClearFinish() {
        LogUtil.log(TAG, "onClearFinish");
        // Posted as a message so that the move to DoneState happens in message processing rather
        // than inside the job's callback.
        sendMessage(OVER_WRITE_CLEAR_FINISH_MSG);

    }

    @Override
    public void onClearStart() {
        LogUtil.log(TAG, "onClearStart");
        sendMessage(OVER_WRITE_CLEAR_START_MSG);
    }

    @Override
    public void onError(int errCode) {
        LogUtil.log(TAG, "onError errCode = " + errCode);
        // The error code is boxed into the message object. OverWriteState then moves to ErrorState
        // without passing the code to the listener.
        Message msg = obtainMessage(OVER_WRITE_CLEAR_ERROR_MSG, Integer.valueOf(errCode));
        msg.sendToTarget();
    }

    @Override
    public void onProgress(long current, long total) {
        LogUtil.log(TAG, "onProgress currentSize = " + current + ", totalSize = " + total);
        // Progress bypasses the state machine and goes straight to the listener, tagged with
        // currentStage, which is 100 during overwriting.
        IHsmListener selfListener = listener;
        if (selfListener != null) {
            selfListener.onHsmStageProgress(currentStage, current, total);
        }
    }


    /**
     * This field is set to the current time on entering OverWriteState, and reset to 0 in
     * InitState and on leaving OverWriteState.
     */
    private long startWipeTime;
}
