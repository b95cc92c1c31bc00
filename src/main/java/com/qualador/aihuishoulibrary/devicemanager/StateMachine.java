package com.qualador.aihuishoulibrary.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hierarchical state machine run on its own thread. States are added with an optional parent; a
 * message goes to the current state first and, while a state returns NOT_HANDLED, on to its
 * parents. transitionTo takes effect after the current message: states are exited from the current
 * one up to (not including) the common ancestor, then entered down to the destination. Deferred
 * messages are put back at the front of the queue after the next transition.
 */
public class StateMachine {
    private static final String TAG = "StateMachine";

    private final String mName;
    private final HandlerThread mThread;
    private final SmHandler mHandler;

    public StateMachine(String name) {
        mName = name;
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new SmHandler(mThread.getLooper());
    }

    public StateMachine(String name, Looper looper) {
        mName = name;
        mThread = null;
        mHandler = new SmHandler(looper);
    }

    private static final class StateInfo {
        final IState state;
        final StateInfo parent;
        boolean active;

        StateInfo(IState state, StateInfo parent) {
            this.state = state;
            this.parent = parent;
        }
    }

    private final class SmHandler extends Handler {
        private final Map<IState, StateInfo> mStates = new HashMap<>();
        private final List<Message> mDeferred = new ArrayList<>();
        /** active states, root first */
        private final List<StateInfo> mActive = new ArrayList<>();
        private IState mInitialState;
        private IState mDestState;
        private boolean mStarted;
        private boolean mQuitting;

        SmHandler(Looper looper) {
            super(looper);
        }

        StateInfo add(IState state, IState parent) {
            StateInfo parentInfo = null;
            if (parent != null) {
                parentInfo = mStates.get(parent);
                if (parentInfo == null) {
                    parentInfo = add(parent, null);
                }
            }
            StateInfo info = mStates.get(state);
            if (info == null) {
                info = new StateInfo(state, parentInfo);
                mStates.put(state, info);
            }
            return info;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQuitting) {
                return;
            }
            if (!mStarted) {
                mStarted = true;
                StateInfo initial = mStates.get(mInitialState);
                if (initial == null) {
                    Log.e(TAG, mName + ": no initial state");
                    return;
                }
                enterDownTo(initial, null);
                performTransitions();
                return;
            }
            boolean handled = false;
            for (int i = mActive.size() - 1; i >= 0 && !handled; i--) {
                handled = mActive.get(i).state.processMessage(msg);
            }
            if (!handled) {
                unhandledMessage(msg);
            }
            performTransitions();
        }

        /** Enters the chain from below {@code top} (exclusive; null = root) down to {@code dest}. */
        private void enterDownTo(StateInfo dest, StateInfo top) {
            List<StateInfo> chain = new ArrayList<>();
            for (StateInfo s = dest; s != null && s != top; s = s.parent) {
                chain.add(0, s);
            }
            for (StateInfo s : chain) {
                mActive.add(s);
                s.active = true;
                s.state.enter();
            }
        }

        private void performTransitions() {
            while (mDestState != null) {
                StateInfo dest = mStates.get(mDestState);
                mDestState = null;
                if (dest == null) {
                    Log.e(TAG, mName + ": transition to a state that was never added");
                    break;
                }
                StateInfo common = dest;
                while (common != null && !common.active) {
                    common = common.parent;
                }
                while (!mActive.isEmpty() && mActive.get(mActive.size() - 1) != common) {
                    StateInfo s = mActive.remove(mActive.size() - 1);
                    s.state.exit();
                    s.active = false;
                }
                enterDownTo(dest, common);
                for (int i = mDeferred.size() - 1; i >= 0; i--) {
                    sendMessageAtFrontOfQueue(mDeferred.get(i));
                }
                mDeferred.clear();
            }
        }
    }

    protected final void addState(State state, State parent) {
        mHandler.add(state, parent);
    }

    protected final void addState(State state) {
        mHandler.add(state, null);
    }

    protected final void setInitialState(State initialState) {
        mHandler.mInitialState = initialState;
    }

    protected final void transitionTo(IState destState) {
        mHandler.mDestState = destState;
    }

    protected final void deferMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        mHandler.mDeferred.add(copy);
    }

    protected void unhandledMessage(Message msg) {
        Log.d(TAG, mName + " - unhandledMessage: msg.what=" + msg.what);
    }

    protected final IState getCurrentState() {
        List<StateInfo> active = mHandler.mActive;
        return active.isEmpty() ? null : active.get(active.size() - 1).state;
    }

    public final String getName() {
        return mName;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public final Message obtainMessage() {
        return Message.obtain(mHandler);
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(mHandler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(mHandler, what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return Message.obtain(mHandler, what, arg1, arg2);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return Message.obtain(mHandler, what, arg1, arg2, obj);
    }

    public final void sendMessage(int what) {
        mHandler.sendMessage(obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        mHandler.sendMessage(obtainMessage(what, obj));
    }

    public final void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        mHandler.sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    public final void sendMessageDelayed(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    protected final void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    protected final boolean hasMessages(int what) {
        return mHandler.hasMessages(what);
    }

    /** Starts the machine: the initial state and its parents are entered on the machine's thread. */
    public void start() {
        mHandler.sendMessageAtFrontOfQueue(Message.obtain(mHandler, Integer.MIN_VALUE));
    }

    /** Stops handling messages and ends the machine's own thread. */
    public void quit() {
        mHandler.mQuitting = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mThread != null) {
            mThread.quitSafely();
        }
    }
}
