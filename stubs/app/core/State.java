// Stand-in for app.core.State: a renamed copy of Android's com.android.internal.util.State,
// the base class of the states of app.core.StateMachine.
package app.core;

import android.os.Message;

public class State implements IState {
    protected State() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }

    /** The simple class name, as in Android's State (e.g. "OverWriteStatePause"). */
    @Override
    public String getName() {
        String name = getClass().getName();
        int lastDollar = name.lastIndexOf('$');
        return name.substring(lastDollar + 1);
    }
}
