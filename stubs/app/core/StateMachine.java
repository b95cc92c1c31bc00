// Stand-in for app.core.StateMachine: a renamed copy of Android's hierarchical state machine
// (com.android.internal.util.StateMachine). Written from its callers: states form a tree,
// messages are processed on the machine's own HandlerThread by the current state and passed
// up to its parents while unhandled, and transitionTo() exits up to the common ancestor and
// enters down to the destination once the current message is done.
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class StateMachine {
    private static final String TAG = "StateMachine";
    /** Internal message that runs the initial enter() calls on the machine's thread. */
    private static final int SM_INIT_CMD = -2;

    private final String mName;
    private final SmHandler mSmHandler;
    private HandlerThread mSmThread;

    protected StateMachine(String name) {
        mName = name;
        mSmThread = new HandlerThread(name);
        mSmThread.start();
        mSmHandler = new SmHandler(mSmThread.getLooper(), this);
    }

    protected StateMachine(String name, Looper looper) {
        mName = name;
        mSmHandler = new SmHandler(looper, this);
    }

    public final String getName() {
        return mName;
    }

    public final void addState(State state, State parent) {
        mSmHandler.addState(state, parent);
    }

    public final void addState(State state) {
        mSmHandler.addState(state, null);
    }

    public final void setInitialState(State initialState) {
        mSmHandler.mInitialState = initialState;
    }

    /** Enters the initial state (and its parents) on the machine's thread. */
    public void start() {
        mSmHandler.completeConstruction();
    }

    public final IState getCurrentState() {
        return mSmHandler.getCurrentState();
    }

    public final void transitionTo(IState destState) {
        mSmHandler.mDestState = (State) destState;
    }

    public final Handler getHandler() {
        return mSmHandler;
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(mSmHandler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(mSmHandler, what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return Message.obtain(mSmHandler, what, arg1, arg2);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return Message.obtain(mSmHandler, what, arg1, arg2, obj);
    }

    public void sendMessage(int what) {
        mSmHandler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(int what, Object obj) {
        mSmHandler.sendMessage(obtainMessage(what, obj));
    }

    public void sendMessage(Message msg) {
        mSmHandler.sendMessage(msg);
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        mSmHandler.sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    public final void sendMessageDelayed(Message msg, long delayMillis) {
        mSmHandler.sendMessageDelayed(msg, delayMillis);
    }

    /** Drops the queued, not yet processed messages with this code. */
    protected final void removeMessages(int what) {
        mSmHandler.removeMessages(what);
    }

    /** Called with each message no state handled. */
    protected void unhandledMessage(Message msg) {
        Log.d(TAG, mName + " - unhandledMessage: msg.what=" + msg.what);
    }

    /** Stops the machine's thread (when it owns one). */
    public final void quitNow() {
        if (mSmThread != null) {
            mSmThread.quit();
        }
    }

    private static final class StateInfo {
        final State state;
        final StateInfo parent;
        boolean active;

        StateInfo(State state, StateInfo parent) {
            this.state = state;
            this.parent = parent;
        }
    }

    private static final class SmHandler extends Handler {
        private final StateMachine mSm;
        private final HashMap<State, StateInfo> mStateInfo = new HashMap<>();
        /** Active states from the root (index 0) down to the current state (last). */
        private final ArrayList<StateInfo> mActive = new ArrayList<>();
        private State mInitialState;
        private volatile State mDestState;
        private volatile State mCurrent;
        private boolean mConstructed;

        SmHandler(Looper looper, StateMachine sm) {
            super(looper);
            mSm = sm;
        }

        StateInfo addState(State state, State parent) {
            StateInfo parentInfo = null;
            if (parent != null) {
                parentInfo = mStateInfo.get(parent);
                if (parentInfo == null) {
                    parentInfo = addState(parent, null);
                }
            }
            StateInfo info = mStateInfo.get(state);
            if (info == null) {
                info = new StateInfo(state, parentInfo);
                mStateInfo.put(state, info);
            } else if (info.parent != parentInfo) {
                throw new RuntimeException("state already added with another parent: " + state.getName());
            }
            return info;
        }

        IState getCurrentState() {
            return mCurrent;
        }

        void completeConstruction() {
            sendMessageAtFrontOfQueue(Message.obtain(this, SM_INIT_CMD));
        }

        @Override
        public void handleMessage(Message msg) {
            if (!mConstructed && msg.what == SM_INIT_CMD) {
                mConstructed = true;
                StateInfo initial = mStateInfo.get(mInitialState);
                if (initial == null) {
                    throw new IllegalStateException("initial state not set or not added");
                }
                enterDownTo(initial, null);
                performTransitions();
                return;
            }
            if (!mConstructed) {
                Log.e(TAG, mSm.mName + " - message " + msg.what + " before start()");
                return;
            }
            processMsg(msg);
            performTransitions();
        }

        private void processMsg(Message msg) {
            for (int i = mActive.size() - 1; i >= 0; i--) {
                if (mActive.get(i).state.processMessage(msg)) {
                    return;
                }
            }
            mSm.unhandledMessage(msg);
        }

        /** Enters the states from below {@code stopAt} down to {@code target}. */
        private void enterDownTo(StateInfo target, StateInfo stopAt) {
            ArrayList<StateInfo> path = new ArrayList<>();
            for (StateInfo s = target; s != null && s != stopAt; s = s.parent) {
                path.add(0, s);
            }
            for (StateInfo s : path) {
                mActive.add(s);
                s.active = true;
                mCurrent = s.state;
                s.state.enter();
            }
        }

        private void performTransitions() {
            while (mDestState != null) {
                State dest = mDestState;
                mDestState = null;
                StateInfo destInfo = mStateInfo.get(dest);
                if (destInfo == null) {
                    throw new IllegalStateException("transition to a state never added: " + dest.getName());
                }
                // the nearest active ancestor of the destination (or the destination itself)
                StateInfo common = destInfo;
                while (common != null && !common.active) {
                    common = common.parent;
                }
                // exit from the current state up to (not including) the common ancestor;
                // a transition to the current state itself exits and re-enters it
                if (common == destInfo) {
                    common = destInfo.parent;
                }
                while (!mActive.isEmpty() && mActive.get(mActive.size() - 1) != common) {
                    StateInfo top = mActive.remove(mActive.size() - 1);
                    top.active = false;
                    top.state.exit();
                    mCurrent = mActive.isEmpty() ? null : mActive.get(mActive.size() - 1).state;
                }
                enterDownTo(destInfo, common);
            }
        }
    }
}
