package com.qualador.aihuishoulibrary.devicemanager;

import android.os.Message;

/**
 * Base state of {@link StateMachine}: does nothing on enter/exit, handles no message and is named
 * after its class.
 */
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

    @Override
    public String getName() {
        String name = getClass().getName();
        int lastDollar = name.lastIndexOf('$');
        return name.substring(lastDollar + 1);
    }
}
