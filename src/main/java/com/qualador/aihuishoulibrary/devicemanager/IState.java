/*
 * Contract for one state in a message-driven state machine: enter and exit hooks, a name, and
 * message handling.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.os.Message;

public abstract interface IState {
  public static final boolean HANDLED = true;
  public static final boolean NOT_HANDLED = false;

  public abstract void enter();

  public abstract void exit();

  /**
   * Returns HANDLED or NOT_HANDLED.
   */
  public abstract boolean processMessage(Message msg);

  public abstract String getName();
}
