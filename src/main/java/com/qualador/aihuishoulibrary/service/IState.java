package com.qualador.aihuishoulibrary.service;

import android.os.Message;

/**
 * StateMachine的状态接口<br>
 */
public interface IState {
    /**
     * 是否处理信息
     */
    public static final boolean HANDLED     = true;
    /**
     * Values returned by processMessage, where NOT_HANDLED means the message was not consumed.
     */
    public static final boolean NOT_HANDLED = false;

    /**
     * 进入状态的时候呼叫
     */
    void enter();

    /**
     * 结束状态的时候呼叫
     */
    void exit();

    /**
     * 状态的名字
     */
    String getName();

    /**
     * 消息处理器
     * @param msg 传递的消息
     * @return 是否处理
     */
    boolean processMessage(Message msg);
}
