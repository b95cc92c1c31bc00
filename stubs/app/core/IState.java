// Stand-in for app.core.IState: a renamed copy of Android's com.android.internal.util.IState
// (the state interface of the hierarchical StateMachine). Only the members the callers use.
package app.core;

import android.os.Message;

public interface IState {
    /** Returned by processMessage when the message was handled. */
    boolean HANDLED = true;
    /** Returned by processMessage when the parent state should see the message. */
    boolean NOT_HANDLED = false;

    void enter();

    void exit();

    boolean processMessage(Message msg);

    String getName();
}
