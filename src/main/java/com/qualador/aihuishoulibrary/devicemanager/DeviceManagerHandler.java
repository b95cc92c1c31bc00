/*
 * Handler on the Looper passed to its package-private constructor that dispatches messages on
 * their what code. Only MSG_NEW_ADB_DEVICE_IN is acted on, by calling handleAdbDeviceIn, whose
 * body is empty. Every other code, including the other three constants, is ignored.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 设备管理的逻辑处理handler
 *
 */
public class DeviceManagerHandler extends Handler {

    public static final int MSG_NEW_ADB_DEVICE_IN = 100;
    public static final int MSG_NEW_ADB_DEVICE_OUT = 101;
    public static final int MSG_NEW_APPLE_DEVICE_IN = 102;
    public static final int MSG_NEW_APPLE_DEVICE_OUT = 103;

    /* USB设备状态 */
    enum USB_DEVICE_STATE {
        NONE,
        PLUG_IN,
        STARTING,
        DETECTING,
        DETECTED,
        STOPING,
    }

    /**
     * Starts at NONE.
     */
    private USB_DEVICE_STATE mUsbDeviceState = USB_DEVICE_STATE.NONE;

    DeviceManagerHandler(Looper looper) {
        super(looper);
    }

    private void handleAdbDeviceIn() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NEW_ADB_DEVICE_IN: {
                handleAdbDeviceIn();
            }
            break;

        }

    }

}
