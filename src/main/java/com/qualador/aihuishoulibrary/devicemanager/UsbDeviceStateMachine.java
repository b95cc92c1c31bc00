/*
 * Tracks one USB-attached phone at a time through a hierarchical state machine: InitState starts
 * the adb bridge and the iOS server, then IdleState waits for a phone. AndroidState or IOSState
 * owns the current Device while its Init, NotConnected and Connected children check the phone
 * about once a second. The bridge's connect and disconnect callbacks and the public request
 * methods such as installApk only post messages, so the device work is done inside the states'
 * processMessage and enter methods. On entry to a connected state the code runs adb,
 * ideviceinstaller and related shell commands to gather system info, storage size and install
 * status, forwards a port, and reports each result to the registered IDeviceChangeListener
 * objects. The shared mDevice is created when a parent state is entered and cleared when Idle is
 * entered. makeUsbDeviceStateMachine must set the Context before Idle scans for USB devices.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;

import com.a.a.AdbBridge;
import com.a.a.AdbCommandException;
import com.a.a.AdbDevice;
import com.a.a.AdbException;
import com.a.a.InstallException;
import app.core.State;
import app.core.StateMachine;
import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.jobs.SubmitUSBIDJob;
import com.b.a.a.JobManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.b.Logger;
import org.json.JSONObject;

public class UsbDeviceStateMachine extends StateMachine implements AdbBridge.DeviceListener{
    private static Logger gLogger = Logger.getLogger(UsbDeviceStateMachine.class);

    /**
     * Path of the adb binary, used both to create the bridge and as the prefix of every adb shell
     * command built in this class.
     */
    private static final String ADB_LOCATION = "/system/bin/adb";
    /**
     * Launches the phonechecksystem MainActivity on the attached Android phone through am start
     * -n; run right after an APK install and again for each MSG_ANDROID_START_APK.
     */
    private static final String ADB_START_APP_CMD_LINE = ADB_LOCATION + " shell am start -n com.qualador.phonechecksystem/com.qualador.phonechecksystem.MainActivity";
    /**
     * Singleton built by getInstance and cleared by terminate, so a later getInstance call builds
     * and starts a fresh machine.
     */
    private static UsbDeviceStateMachine sMe = null;

    /**
     * Static Context set only by makeUsbDeviceStateMachine; hasAdbDevices, hasIOSDevices and both
     * id updaters call getSystemService on it, so it must be set before Idle scans for devices.
     */
    private static Context mContext = null;
    /**
     * Current phone: an AndroidDevice or IOSDevice created when AndroidState or IOSState is
     * entered, and null while Idle; getDevice returns it and every public request method checks
     * its state first.
     */
    private Device mDevice = null;
    /**
     * Set by initAdb from InitState; while it is null the Android check handlers skip their scans
     * and the connected state skips its setup commands.
     */
    private static AdbBridge mAndroidDebugBridge;
    /**
     * Started once in getInstance and replaced by IOSState.enter when it has terminated;
     * IOSConnectedState reports a forwarded port only while this object exists.
     */
    private static IProxyThread mIProxyThread = null;

    /**
     * USB vendor and product ids received through MSG_DETECT_UNKNOWN_USB_DEVICE_ID while an
     * Android or iOS state is active; they go to the server with the device once its system info
     * is collected, and both are reset to 0 when the parent state exits.
     */
    private int mUnknownOSTypeUSBVID = 0;
    private int mUnknownOSTypeUSBPID = 0;
    /**
     * Taken from BaseApplication in the constructor; submitUSBIDToServer queues nothing while it
     * is null.
     */
    private JobManager jobManager = null;

    /**
     * Message codes below 100 are Android or shared ones, codes from 100 up are iOS ones; every
     * state returns false for the codes it does not handle.
     */
    public static final int CMD_CHECK_USB_DEVICES = 1;
    public static final int MSG_ANDROID_DEVICE_CONNECTED = 2;
    public static final int MSG_ANDROID_DEVICE_DISCONNECTED = 3;
    public static final int MSG_ANDROID_CHECK_DEVICE = 4;
    public static final int MSG_ANDROID_INSTALL_APK = 5;
    public static final int MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED = 6;
    public static final int CMD_INIT_DONE = 7;
    public static final int MSG_ANDROID_START_APK = 8;
    public static final int MSG_CHECK_APP_INSTALL_STATE = 9;
    public static final int MSG_UPDATE_DEVICE_INFO = 10;
    public static final int MSG_DETECT_UNKNOWN_USB_DEVICE_ID = 11;

    /**
     * Bit values passed as changeMask to IDeviceChangeListener.deviceChanged; each call in this
     * class passes exactly one of them.
     */
    public static final int DEVICE_CHANGED_MASK_STATUS = 0x01;
    public static final int DEVICE_CHANGED_MASK_SYSTEM_INFO = 0x02;
    public static final int DEVICE_CHANGED_MASK_APP_INSTALLED = 0x04;

    public static final int MSG_IOS_DEVICE_CONNECTED = 100;
    public static final int MSG_IOS_DEVICE_DISCONNECTED = 101;
    public static final int MSG_IOS_CHECK_DEVICE = 102;
    public static final int MSG_IOS_INSTALL_IPA = 103;
    public static final int MSG_IOS_CHECK_DEVICE_STATE_WHEN_CONNECTED = 104;

    /**
     * The same port number is used on both ends of the adb forward that AndroidConnectedState sets
     * up and removes.
     */
    public static final int PORT_LOCAL_ANDROID = 10124;
    public static final int PORT_REMOTE_ANDROID = 10124;

    public static final int PORT_LOCAL_IOS = 10123;
    public static final int PORT_REMOTE_IOS = 10123;

    /**
     * Passed to AdbBridge.init when the singleton is first built.
     */
    public static final boolean DEBUG_SOCKET = false;

    /**
     * All state objects are created with the machine and wired into the hierarchy by the
     * constructor.
     */
    State mInitState = new InitState();
    State mIdleState = new IdleState();

    State mAndroidState = new AndroidState();
    State mAndroidNotConnectedState = new AndroidNotConnectedState();
    State mAndroidInitState = new AndroidInitState();
    State mAndroidConnectedState = new AndroidConnectedState();

    State mIOSState = new IOSState();
    State mIOSNotConnectedState = new IOSNotConnectedState();
    State mIOSInitState = new IOSInitState();
    State mIOSConnectedState = new IOSConnectedState();

    State mFailedState = new FailedState();

    /**
     * Builds the singleton on the first call: AdbBridge.init runs before the machine is created,
     * start() runs it from InitState, then the machine registers itself for the bridge's device
     * callbacks and starts the proxy thread. The null test on sMe is the only thing that keeps a
     * second machine from being built. This method does not set mContext, so callers go through
     * makeUsbDeviceStateMachine while the Context is still unset.
     */
    public static UsbDeviceStateMachine getInstance() {
        if (sMe == null) {
            AdbBridge.init(DEBUG_SOCKET);
            gLogger.info("makeUsbDeviceStateMachine E");
            sMe = new UsbDeviceStateMachine("UsbDeviceStateMachine");
            sMe.start();
            gLogger.info("start state machine now");
            gLogger.info("makeUsbDeviceStateMachine add listener");
            AdbBridge.addDeviceChangeListener(sMe);
            mIProxyThread = new IProxyThread();
            mIProxyThread.start();
        }
        return sMe;
    }

    /**
     * Init, Idle and Failed are top-level states, and AndroidState and IOSState are parents with
     * Init, NotConnected and Connected children. Entering a child from outside its parent runs the
     * parent's enter first, which is where mDevice is created, and a move to Idle runs the
     * parent's exit, which resets the unknown-type USB ids.
     */
    protected UsbDeviceStateMachine(String name) {
        super(name);

        addState(mInitState);
        addState(mIdleState);

        addState(mAndroidState);
        addState(mAndroidInitState, mAndroidState);
        addState(mAndroidNotConnectedState, mAndroidState);
        addState(mAndroidConnectedState, mAndroidState);

        addState(mIOSState);
        addState(mIOSInitState, mIOSState);
        addState(mIOSNotConnectedState, mIOSState);
        addState(mIOSConnectedState, mIOSState);

        addState(mFailedState);

        setInitialState(mInitState);

        jobManager = BaseApplication.getJobManager();
    }

    /**
     * Logs every message and handles none of them.
     */
    class FailedState extends State {
        @Override
        public void enter() {
            gLogger.info("FailedState enter");
        }

        @Override
        public void exit() {
            gLogger.info("FailedState exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = false;

            gLogger.info("FailedState processMessage what=" + msg.what);

            switch (msg.what) {
                default: {
                    break;
                }
            }

            return retVal;
        }
    }

    class InitState extends State {
        @Override
        public void enter() {
            // Starts the adb bridge and the iOS server, then posts CMD_INIT_DONE to itself so the
            // move to Idle happens as a queued message after enter returns.
            initAdb();
            initIOSIfNeeded();

            gLogger.info("InitState enter");
            sendMessage(obtainMessage(CMD_INIT_DONE));
            gLogger.info("InitState Thread id = " + Thread.currentThread().getId() + ", priority = " + Thread.currentThread().getPriority());
            // Drops the priority of the thread running this callback to the minimum; the other
            // callbacks log the thread id and priority so the two can be compared.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        }

        @Override
        public void exit() {
            gLogger.info("InitState exit");
            gLogger.info("InitState exit Thread id = " + Thread.currentThread().getId() + ", priority = " + Thread.currentThread().getPriority());
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            gLogger.info("InitState processMessage what=" + msg.what);
            gLogger.info("InitState processMessage Thread id = " + Thread.currentThread().getId() + ", priority = " + Thread.currentThread().getPriority());

            switch (msg.what) {
                // CMD_CHECK_USB_DEVICES is queued after the transition so Idle scans for a phone
                // that was already plugged in when the machine started.
                case CMD_INIT_DONE: {
                    transitionTo(mIdleState);
                    sendMessage(obtainMessage(CMD_CHECK_USB_DEVICES));
                    break;
                }
                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }
    }

    // Idle state: 所有USB设备都没插隐状态 Idle -> AndridInit
    class IdleState extends State {
        @Override
        public void enter() {
            gLogger.info("Idle enter");
            // With mDevice null, getDevice returns null, updateDeviceInfo returns 0, and every
            // other public request method posts nothing until a device state is entered again.
            mDevice = null;
        }

        @Override
        public void exit() {
            gLogger.info("Idle exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            gLogger.info("Idle processMessage what=" + msg.what);

            switch (msg.what) {
                // Android is tested before iOS, so when both kinds are attached the Android path
                // wins; when neither is found the machine stays in Idle until a connect message
                // arrives.
                case CMD_CHECK_USB_DEVICES: {
                    // 说明是有插入USB设备，需要判断是哪种类型的USB设备
                    if (hasAdbDevices()) {
                        gLogger.info("Detect adb usb device, transition to android state");
                        transitionTo(mAndroidInitState);
                    } else if (hasIOSDevices()) {
                        gLogger.info("Detect iOS usb device, transition to android state");
                        transitionTo(mIOSInitState);
                    } else {
                        gLogger.info("Detect adb usb device, no devices");
                    }
                    break;
                }

                case MSG_ANDROID_DEVICE_CONNECTED: {
                    gLogger.info("Detect an adb usb device connected, transition to android state");
                    transitionTo(mAndroidInitState);
                    break;
                }

                case MSG_IOS_DEVICE_CONNECTED: {
                    gLogger.info("Detect an iOS usb device connected, transition to android state");
                    transitionTo(mIOSInitState);
                    break;
                }

                case MSG_UPDATE_DEVICE_INFO: {
                    deviceInfoUpdated(mDevice, true);
                    break;
                }

                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }
    }

    class AndroidState extends State {
        @Override
        public void enter() {
            // Created in the parent rather than in a child so the same AndroidDevice survives
            // moves among AndroidInitState, AndroidNotConnectedState and AndroidConnectedState;
            // the children cast mDevice to AndroidDevice on that basis.
            mDevice = new AndroidDevice();
            gLogger.info("AndroidState enter Thread id = " + Thread.currentThread().getId() + ", priority = " + Thread.currentThread().getPriority());
        }

        @Override
        public void exit() {
            gLogger.info("AndroidState exit");
            // Clears the unknown-type USB ids so they are not submitted along with the next
            // device.
            mUnknownOSTypeUSBVID = 0;
            mUnknownOSTypeUSBPID = 0;
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            gLogger.info("AndroidState processMessage what=" + msg.what);
            gLogger.info("AndroidState processMessage Thread id = " + Thread.currentThread().getId() + ", priority = " + Thread.currentThread().getPriority());

            switch (msg.what) {
                // Handles a disconnect for any Android child that returns false for it;
                // AndroidConnectedState has its own case that does the same.
                case MSG_ANDROID_DEVICE_DISCONNECTED: {
                    gLogger.info("AndroidState MSG_ANDROID_DEVICE_DISCONNECTED");
                    deviceDisconnected(mDevice);
                    transitionTo(mIdleState);
                    break;
                }

                case MSG_UPDATE_DEVICE_INFO: {
                    deviceInfoUpdated(mDevice, true);
                    break;
                }

                // arg1 carries the vendor id and arg2 the product id; both are kept until
                // AndroidState exits.
                case MSG_DETECT_UNKNOWN_USB_DEVICE_ID: {
                    int vid = msg.arg1;
                    int pid = msg.arg2;

                    mUnknownOSTypeUSBVID = vid;
                    mUnknownOSTypeUSBPID = pid;
                    break;
                }

                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }
    }

    class AndroidNotConnectedState extends State {
        @Override
        public void enter() {
            gLogger.info("AndroidNotConnectedState enter");
            // Checks once at entry; after that checks repeat every 1000 ms until the phone is
            // ONLINE or the bridge lists no device.
            Message checkStatusMsg = obtainMessage(MSG_ANDROID_CHECK_DEVICE);
            sendMessage(checkStatusMsg);
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            gLogger.info("AndroidNotConnectedState processMessage what=" + msg.what);

            switch (msg.what) {
                case MSG_ANDROID_CHECK_DEVICE: {
                    boolean foundDevice = false;
                    // Only the first device the bridge lists is examined. UNAUTHORIZED maps to
                    // AUTH, so a phone still waiting on the debugging prompt keeps this state
                    // polling instead of leaving it.
                    if (mAndroidDebugBridge != null) {
                        AdbDevice[] devices = mAndroidDebugBridge.getDevices();
                        if (devices != null && 0 < devices.length) {
                            AdbDevice device = devices[0];
                            gLogger.info("Serial Number: " + device.getSerialNumber());
                            gLogger.info("State: " + device.getState());
                            foundDevice = true;
                            if (device.getState() == AdbDevice.DeviceState.ONLINE) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.ONLINE);
                            } else if (device.getState() == AdbDevice.DeviceState.UNAUTHORIZED) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.AUTH);
                            } else if (device.getState() == AdbDevice.DeviceState.OFFLINE) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.OFFLINE);
                            } else {
                                mDevice.setDeviceState(Device.DEVICE_STATE.UNKNOWN);
                            }
                        }

                        // Outcomes: ONLINE moves to AndroidConnectedState, any other state
                        // re-checks after 1000 ms, and an empty list returns to Idle, which exits
                        // AndroidState and clears mDevice.
                        if (foundDevice) {
                            if (mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
                                transitionTo(mAndroidConnectedState);
                            } else {
                                Message checkStatusMsg = obtainMessage(MSG_ANDROID_CHECK_DEVICE);
                                sendMessageDelayed(checkStatusMsg, 1000);
                            }
                        } else {
                            transitionTo(mIdleState);
                        }
                    }
                    break;
                }
                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }

        @Override
        public void exit() {
            gLogger.info("AndroidNotConnectedState exit");
        }
    }

    class AndroidInitState extends State {
        /**
         * Counts consecutive scans that found no adb device; reset to 0 on every entry.
         */
        private int checkCount = 0;

        @Override
        public void enter() {
            gLogger.info("AndroidInitState enter thread id = " + Thread.currentThread().getId());
            checkCount = 0;

            Message checkStatusMsg = obtainMessage(MSG_ANDROID_CHECK_DEVICE);
            sendMessage(checkStatusMsg);
        }

        @Override
        public void exit() {
            gLogger.info("AndroidInitState exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            gLogger.info("AndroidInitState processMessage thread id = " + Thread.currentThread().getId());
            gLogger.info("AndroidInitState processMessage what=" + msg.what + ", checkCount = " + checkCount);

            switch (msg.what) {
                // Handles the bridge's connect callback while initializing: it names mDevice by
                // serial and notifies listeners but does not change state, leaving that to the
                // periodic check. UNAUTHORIZED is not mapped in this case and becomes UNKNOWN,
                // unlike in the check case below.
                case MSG_ANDROID_DEVICE_CONNECTED: {
                    AdbDevice device = null;

                    if (msg.obj != null) {
                        device = (AdbDevice) msg.obj;
                        gLogger.info("Serial Number: " + device.getSerialNumber());
                        gLogger.info("State: " + device.getState());

                        mDevice.setName(device.getSerialNumber());
                        if (device.getState() == AdbDevice.DeviceState.ONLINE) {
                            mDevice.setDeviceState(Device.DEVICE_STATE.ONLINE);
                        } else if (device.getState() == AdbDevice.DeviceState.OFFLINE) {
                            mDevice.setDeviceState(Device.DEVICE_STATE.OFFLINE);
                        } else {
                            mDevice.setDeviceState(Device.DEVICE_STATE.UNKNOWN);
                        }
                        deviceConnected(mDevice);
                    }
                    break;
                }
                case MSG_ANDROID_CHECK_DEVICE: {
                    boolean foundDevice = false;
                    if (mAndroidDebugBridge != null) {
                        AdbDevice[] devices = mAndroidDebugBridge.getDevices();
                        if (devices != null && 0 < devices.length) {
                            AdbDevice device = devices[0];
                            gLogger.info("Serial Number: " + device.getSerialNumber());
                            gLogger.info("State: " + device.getState());
                            foundDevice = true;
                            // The vendor and product ids come from the system UsbManager scan,
                            // separately from the adb serial number set next.
                            updateAdbDeviceId(mDevice);
                            mDevice.setName(device.getSerialNumber());
                            if (device.getState() == AdbDevice.DeviceState.ONLINE) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.ONLINE);
                            } else if (device.getState() == AdbDevice.DeviceState.UNAUTHORIZED) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.AUTH);
                            } else if (device.getState() == AdbDevice.DeviceState.OFFLINE) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.OFFLINE);
                            } else {
                                mDevice.setDeviceState(Device.DEVICE_STATE.UNKNOWN);
                            }

                            // Listeners hear of the connection once the bridge lists the phone,
                            // with its name, ids and state already set.
                            deviceConnected(mDevice);
                        }

                        // A listed phone moves on at once: ONLINE goes to AndroidConnectedState
                        // and any other state goes to AndroidNotConnectedState, which keeps
                        // polling.
                        if (foundDevice) {
                            gLogger.info("Go to android connected state");
                            if (mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
                                transitionTo(mAndroidConnectedState);
                            } else {
                                transitionTo(mAndroidNotConnectedState);
                            }
                        } else {
                            gLogger.info("AndroidInitState not found adb devices, checkCount = " + checkCount);
                            // With no device listed the check repeats every 1000 ms. Example:
                            // scans 10, 20, 30 and 40 restart adb; scan 50 restarts it again,
                            // since 50 % 10 is 0, then reports the device lost and returns to
                            // Idle, about 50 seconds after entry.
                            Message checkStatusMsg = obtainMessage(MSG_ANDROID_CHECK_DEVICE);
                            sendMessageDelayed(checkStatusMsg, 1000);

                            checkCount ++;

                            if (checkCount % 10 == 0) {
                                gLogger.info("restart adb");
                                mAndroidDebugBridge.restart();
                            }
                            if (checkCount == 50) {
                                gLogger.info("AndroidInitState device lost");
                                deviceDisconnected(mDevice);
                                transitionTo(mIdleState);
                            }
                        }
                    }
                    break;
                }
                default:
                    retVal = false;
                    break;
            }
            return retVal;
        }
    }

    class AndroidConnectedState extends State {
        /**
         * Consecutive presence polls that found no adb device; any poll that finds one resets it
         * to 0.
         */
        private int checkCount = 0;
        /**
         * Bridge device captured on entry and replaced when a poll sees its state change; exit
         * removes the port forward through it.
         */
        private AdbDevice androidDevice = null;

        @Override
        public void enter() {
            gLogger.info("AndroidConnectedState enter");
            checkCount = 0;
            // All setup uses the first device the bridge lists. When the bridge is null or lists
            // nothing, the forward, property and storage steps are skipped, but the state is still
            // reported ONLINE below.
            if (mAndroidDebugBridge != null) {
                AdbDevice[] devices = mAndroidDebugBridge.getDevices();
                if (devices != null && 0 < devices.length) {
                    androidDevice = devices[0];
                    // Removes any forward already set for this port pair, ignoring every error,
                    // before the forward is set up again.
                    try {
                        androidDevice.removeForward(PORT_LOCAL_ANDROID, PORT_REMOTE_ANDROID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // mDevice is marked forwarded and listeners are told only when the forward
                        // call returns without throwing.
                        androidDevice.forward(PORT_LOCAL_ANDROID, PORT_REMOTE_ANDROID);
                        mDevice.setIsPortForwarded(true);
                        portForwarded(mDevice);
                    } catch (AdbException e) {
                        e.printStackTrace();
                    } catch (AdbCommandException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // isSilent is set true only around each command and set back to false right
                    // after; the same pattern wraps the other silent commands in this class.
                    CommandUtil.isSilent = true;
                    CommandResponse response = CommandUtil.execute(ADB_LOCATION + " shell getprop");
                    CommandUtil.isSilent = false;
                    gLogger.info("response.status = " + response.status);
                    // getprop output is parsed only on exit status 0; the USB id job and the
                    // SYSTEM_INFO notice come after the parse, so listeners see whatever brand,
                    // model and OS version it filled in.
                    if (response.status == 0) {
                        parseAndroidProperties(response.resultStringList, (AndroidDevice)mDevice);
                        submitUSBIDToServer(mDevice, mUnknownOSTypeUSBVID, mUnknownOSTypeUSBPID);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_SYSTEM_INFO);
                    }

                    CommandUtil.isSilent = true;
                    // df output feeds the rounded disk size; a non-zero status leaves the size as
                    // it was.
                    response = CommandUtil.execute(ADB_LOCATION + " shell df");
                    CommandUtil.isSilent = false;
                    gLogger.info("response.status = " + response.status);
                    if (response.status == 0) {
                        parseAndroidStorageSize(response.resultStringList, (AndroidDevice)mDevice);
                    }
                }
            }
            // Listeners get STATUS with ONLINE, then APP_INSTALLED only if the package list
            // contains the phonechecksystem package; when it is absent no APP_INSTALLED notice is
            // sent from here.
            mDevice.setDeviceState(Device.DEVICE_STATE.ONLINE);
            deviceChanged(mDevice, DEVICE_CHANGED_MASK_STATUS);
            CommandUtil.isSilent = true;
            CommandResponse response = CommandUtil.execute(ADB_LOCATION + " shell pm -l");
            CommandUtil.isSilent = false;
            boolean found = Util.containsKeyInStringList(response.resultStringList, "com.qualador.phonechecksystem");
            if (found && mDevice != null) {
                gLogger.info("App has been installed");
                mDevice.setIsAppInstalled(true);
                deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
            }

            // Starts the 1000 ms presence poll that MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED
            // runs while connected.
            Message checkStatusMsg = obtainMessage(MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED);
            sendMessageDelayed(checkStatusMsg, 1000);
        }

        @Override
        public void exit() {
            try {
                androidDevice.removeForward(PORT_LOCAL_ANDROID, PORT_REMOTE_ANDROID);
            } catch (AdbException e) {
                e.printStackTrace();
            } catch (AdbCommandException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDevice.setIsPortForwarded(false);
            // A poll still queued here would otherwise reach a state that returns false for
            // MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED.
            removeMessages(MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED);
            gLogger.info("AndroidConnectedState exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            switch (msg.what) {
                case MSG_ANDROID_DEVICE_DISCONNECTED: {
                    gLogger.info("AndroidConnectedState MSG_ANDROID_DEVICE_DISCONNECTED");
                    deviceDisconnected(mDevice);
                    transitionTo(mIdleState);
                    break;
                }
                // msg.obj is the path posted by installApk. info starts as the not-ready message
                // and is replaced by installPackage's result, or by the install-error message on
                // InstallException; appInstalled receives it in every case.
                case MSG_ANDROID_INSTALL_APK: {
                    String info = "没有设备，或者设备没有online";
                    String apkPath = (String)msg.obj;
                    gLogger.info("AndroidConnectedState will install apk: " + apkPath);
                    if (androidDevice != null && androidDevice.isReady()) {
                       try {
                            gLogger.info("AndroidConnectedState will install now");
                            info = androidDevice.installPackage(apkPath, false);
                            // The app is launched as soon as installPackage returns; the launch
                            // status is only logged.
                            CommandResponse response = CommandUtil.execute(ADB_START_APP_CMD_LINE);
                            gLogger.info("response.status = " + response.status);
                            if (response.status == 0) {
                                gLogger.info("Start success");
                            }
                        } catch (InstallException e) {
                            e.printStackTrace();
                            info = "安装异常";
                        }
                    }

                    appInstalled(mDevice, info);
                    CommandUtil.isSilent = true;
                    // The package list is checked again after every attempt; this case only ever
                    // sets the installed flag to true.
                    CommandResponse response = CommandUtil.execute(ADB_LOCATION + " shell pm -l");
                    CommandUtil.isSilent = false;
                    boolean found = Util.containsKeyInStringList(response.resultStringList, "com.qualador.phonechecksystem");
                    if (found && mDevice != null) {
                        gLogger.info("App has been installed");
                        mDevice.setIsAppInstalled(true);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                    }
                    break;
                }
                case MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED: {
                    // Presence poll, every 1000 ms while connected. Example: with the phone
                    // unplugged, polls 1 to 9 only count up; poll 10, about ten seconds in,
                    // reports the device lost and goes to Idle. A single poll that finds a device
                    // resets the count.
                    AdbDevice[] devices = null;
                    AdbDevice device = null;

                    if (mAndroidDebugBridge != null) {
                        devices = mAndroidDebugBridge.getDevices();
                        if (devices != null && 0 < devices.length) {
                            device = devices[0];
                        }
                    }

                    if (device == null) {
                        gLogger.info("No device, checkCount = " + checkCount);
                        checkCount++;
                        if (checkCount == 10) {
                            gLogger.info("AndroidConnectedState device lost");
                            deviceDisconnected(mDevice);
                            transitionTo(mIdleState);
                        }
                    } else {
                        checkCount = 0;
                        if (device.getState() != androidDevice.getState()) {
                            gLogger.info("state changed, new: " + device.getState() + ", old: " + androidDevice.getState());
                            androidDevice = device;
                            // With an AdbDevice argument this call resolves to the empty
                            // DeviceListener override, not the listener fan-out, so the effect of
                            // a state change is that androidDevice now holds the newer device
                            // object.
                            deviceChanged(androidDevice, 0);
                        }
                    }

                    // The poll reschedules itself on every path, including the device-lost path.
                    Message checkStatusMsg = obtainMessage(MSG_ANDROID_CHECK_DEVICE_STATE_WHEN_CONNECTED);
                    sendMessageDelayed(checkStatusMsg, 1000);
                    break;
                }


                // Launches the app without installing it. isSuccess stays true unless the command
                // exits with 0 and one of its output lines contains Error; listeners then get
                // appStart(0) or appStart(100000), and get nothing when androidDevice is not
                // ready.
                case MSG_ANDROID_START_APK: {
                    gLogger.info("AndroidConnectedState will start apk");
                    if (androidDevice != null && androidDevice.isReady()) {
                        gLogger.info("AndroidConnectedState will install now");
                        CommandResponse response = CommandUtil.execute(ADB_START_APP_CMD_LINE);
                        gLogger.info("response.status = " + response.status);
                        boolean isSuccess = true;
                        if (response.status == 0) {
                            if (response.resultStringList != null) {
                                for (String line : response.resultStringList) {
                                    if (line != null && line.contains("Error")) {
                                        isSuccess = false;
                                    }
                                }
                            }
                            gLogger.info("Start success");
                        }

                        if (isSuccess) {
                            appStart(0);
                        } else {
                            appStart(100000);
                        }
                    }
                    break;
                }

                // Unlike the check after an install, this case reports both outcomes and sets the
                // installed flag to false when the package is not listed.
                case MSG_CHECK_APP_INSTALL_STATE: {
                    CommandUtil.isSilent = true;
                    CommandResponse response = CommandUtil.execute(ADB_LOCATION + " shell pm -l");
                    CommandUtil.isSilent = false;
                    boolean found = Util.containsKeyInStringList(response.resultStringList, "com.qualador.phonechecksystem");
                    if (found && mDevice != null) {
                        gLogger.info("App has been installed");
                        mDevice.setIsAppInstalled(true);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                    } else {
                        gLogger.info("App has not been installed");
                        mDevice.setIsAppInstalled(false);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                    }

                    break;
                }

                // Android info is not read again here; listeners are told the update succeeded,
                // with the data already on mDevice.
                case MSG_UPDATE_DEVICE_INFO: {
                    deviceInfoUpdated(mDevice, true);
                    break;
                }

                default: {
                    retVal = false;
                    break;
                }
            }

            return retVal;
        }

    }

    class IOSState extends State {
        @Override
        public void enter() {
            // Unlike AndroidState, the iOS parent tells listeners of the connection as soon as it
            // is entered, with state UNKNOWN, before any child has checked the phone.
            mDevice = new IOSDevice();
            mDevice.setDeviceType(Device.DEVICE_TYPE.IOS);
            mDevice.setDeviceState(Device.DEVICE_STATE.UNKNOWN);
            // Starts the iOS server again if it has stopped since InitState ran.
            initIOSIfNeeded();
            deviceConnected(mDevice);
            gLogger.info("IOSState enter");
            // A Java Thread cannot be started twice, so a terminated proxy thread is replaced by a
            // new IProxyThread; a live one is left running.
            if (mIProxyThread != null) {
                gLogger.info("mIProxyThread.getState() = " + mIProxyThread.getState());
                if (mIProxyThread.getState() == Thread.State.TERMINATED) {
                    mIProxyThread = null;
                    mIProxyThread = new IProxyThread();
                    mIProxyThread.start();
                }
            }
        }

        @Override
        public void exit() {
            // Every exit from the iOS states notifies listeners of a disconnect and drops mDevice,
            // whichever child was active and whether or not that child already sent a notice.
            deviceDisconnected(mDevice);
            mDevice = null;
            gLogger.info("IOSState exit");
            mUnknownOSTypeUSBVID = 0;
            mUnknownOSTypeUSBPID = 0;
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            gLogger.info("IOSState processMessage what=" + msg.what);

            switch (msg.what) {
                case MSG_IOS_DEVICE_DISCONNECTED: {
                    gLogger.info("IOSState MSG_IOS_DEVICE_DISCONNECTED");
                    deviceDisconnected(mDevice);
                    transitionTo(mIdleState);
                    break;
                }

                case MSG_UPDATE_DEVICE_INFO: {
                    deviceInfoUpdated(mDevice, true);
                    break;
                }

                case MSG_DETECT_UNKNOWN_USB_DEVICE_ID: {
                    int vid = msg.arg1;
                    int pid = msg.arg2;

                    mUnknownOSTypeUSBVID = vid;
                    mUnknownOSTypeUSBPID = pid;
                    break;
                }

                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }
    }

    class IOSNotConnectedState extends State {
        @Override
        public void enter() {
            gLogger.info("IOSNotConnectedState enter");
            // Checks once at entry, then every 1000 ms with no retry limit; the state is left on
            // ONLINE, or when IOSState handles MSG_IOS_DEVICE_DISCONNECTED.
            Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
            sendMessage(checkStatusMsg);
        }

        @Override
        public void exit() {
            gLogger.info("IOSNotConnectedState exit");
            // Drops a queued check so it does not reach the next state.
            removeMessages(MSG_IOS_CHECK_DEVICE);
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;
            Device.DEVICE_STATE iosDeviceState = Device.DEVICE_STATE.NOT_PLUG_IN;
            gLogger.info("IOSNotConnectedState processMessage what=" + msg.what);

            switch (msg.what) {
                case MSG_IOS_CHECK_DEVICE: {
                    // AUTH and NOT_PLUG_IN retry without a notice; any other state that is not
                    // ONLINE marks mDevice UNKNOWN and sends a STATUS notice on every check, about
                    // once a second.
                    iosDeviceState = IOSDeviceManager.getIOSDeviceState();
                    gLogger.info("IOS device state is " + iosDeviceState);
                    if (iosDeviceState == Device.DEVICE_STATE.ONLINE) {
                        transitionTo(mIOSConnectedState);
                    } else if (iosDeviceState == Device.DEVICE_STATE.AUTH) {
                        Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
                        sendMessageDelayed(checkStatusMsg, 1000);
                    } else if (iosDeviceState == Device.DEVICE_STATE.NOT_PLUG_IN){
                        Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
                        sendMessageDelayed(checkStatusMsg, 1000);
                    } else {
                        mDevice.setDeviceState(Device.DEVICE_STATE.UNKNOWN);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_STATUS);

                        Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
                        sendMessageDelayed(checkStatusMsg, 1000);
                    }
                    break;
                }

                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }
    }

    class IOSInitState extends State {
        /**
         * Counts checks that end neither in ONLINE nor AUTH; reset in exit, so each new entry
         * starts from 0.
         */
        private int checkCount = 0;
        @Override
        public void enter() {
            gLogger.info("IOSInitState enter thread id = " + Thread.currentThread().getId());
            Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
            sendMessage(checkStatusMsg);
        }

        @Override
        public void exit() {
            checkCount = 0;
            gLogger.info("IOSInitState exit");
            removeMessages(MSG_IOS_CHECK_DEVICE);
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;
            Device.DEVICE_STATE iosDeviceState = Device.DEVICE_STATE.NOT_PLUG_IN;

            gLogger.info("IOSInitState processMessage what=" + msg.what + ", checkCount = " + checkCount);

            switch (msg.what) {
                case MSG_IOS_CHECK_DEVICE: {
                    iosDeviceState = IOSDeviceManager.getIOSDeviceState();
                    gLogger.info("IOS device state is " + iosDeviceState);
                    // The USB ids are refreshed from the UsbManager scan on every check, whatever
                    // state the phone reports.
                    updateIOSDeviceId(mDevice);
                    if (iosDeviceState == Device.DEVICE_STATE.ONLINE) {
                        transitionTo(mIOSConnectedState);
                    } else if (iosDeviceState == Device.DEVICE_STATE.AUTH) {
                        // On AUTH, listeners are told once and polling goes on in
                        // IOSNotConnectedState, which has no retry limit.
                        mDevice.setDeviceState(Device.DEVICE_STATE.AUTH);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_STATUS);
                        transitionTo(mIOSNotConnectedState);
                    } else {
                        // The NOT_PLUG_IN retry branch reports the state once, on the first
                        // check. The restart at 10 and the give-up at 20 count checks across
                        // both branches, each about one second apart.
                        if (iosDeviceState == Device.DEVICE_STATE.NOT_PLUG_IN) {
                            if (checkCount == 0) {
                                mDevice.setDeviceState(Device.DEVICE_STATE.NOT_PLUG_IN);
                                deviceChanged(mDevice, DEVICE_CHANGED_MASK_STATUS);
                            }
                            checkCount ++;
                            if (checkCount == 10) {
                                gLogger.info("Restart usbmuxd server");
                                IOSDeviceManager.restartServer();
                            } else if (checkCount == 20) {
                                gLogger.info("Do not retry now, give up");
                                transitionTo(mIdleState);
                            }

                            Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
                            sendMessageDelayed(checkStatusMsg, 1000);
                        } else {
                            mDevice.setDeviceState(Device.DEVICE_STATE.UNKNOWN);
                            deviceChanged(mDevice, DEVICE_CHANGED_MASK_STATUS);

                            Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE);
                            sendMessageDelayed(checkStatusMsg, 1000);
                            checkCount ++;
                        }
                    }
                    break;
                }

                // Returns to Idle without a notice of its own; leaving IOSState sends the
                // disconnect notice.
                case MSG_IOS_DEVICE_DISCONNECTED: {
                    gLogger.info("Device has been plug out!");
                    transitionTo(mIdleState);
                    break;
                }

                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }

    }

    class IOSConnectedState extends State {
        @Override
        public void enter() {
            gLogger.info("IOSConnectedState enter");
            // System info is collected first; the USB id job and the SYSTEM_INFO notice follow
            // only when collection succeeds.
            if (IOSDeviceManager.collectSystemInfo((IOSDevice) mDevice)) {
                submitUSBIDToServer(mDevice, mUnknownOSTypeUSBVID, mUnknownOSTypeUSBPID);
                deviceChanged(mDevice, DEVICE_CHANGED_MASK_SYSTEM_INFO);
            }
            // The port is reported as forwarded whenever the proxy thread object exists; no
            // forward call is made in this state.
            if (mIProxyThread != null) {
                portForwarded(mDevice);
            }

            CommandUtil.isSilent = true;
            // ideviceinstaller lists the user apps; when the phonechecksystem package is among
            // them, the device info files are written into its container.
            CommandResponse response = CommandUtil.execute("/system/bin/ideviceinstaller  -l -o list_user");
            CommandUtil.isSilent = false;
            boolean found = Util.containsKeyInStringList(response.resultStringList, "com.qualador.phonechecksystem");
            if (found && mDevice != null) {
                gLogger.info("App has been installed");
                mDevice.setIsAppInstalled(true);
                deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                pushDeviceInfoToAppDocument((IOSDevice) mDevice);

            }
            // ONLINE is set only after the app check, so installIpa, checkAppInstallState and
            // updateDeviceInfo post nothing until enter has finished.
            mDevice.setDeviceState(Device.DEVICE_STATE.ONLINE);
            deviceChanged(mDevice, DEVICE_CHANGED_MASK_STATUS);
            Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE_STATE_WHEN_CONNECTED);
            sendMessageDelayed(checkStatusMsg, 1000);
        }

        @Override
        public void exit() {
            removeMessages(MSG_IOS_CHECK_DEVICE_STATE_WHEN_CONNECTED);
            gLogger.info("IOSConnectedState exit");
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean retVal = true;

            switch (msg.what) {
                case MSG_IOS_DEVICE_DISCONNECTED: {
                    gLogger.info("IOSConnectedState MSG_IOS_DEVICE_DISCONNECTED");
                    deviceDisconnected(mDevice);
                    transitionTo(mIdleState);
                    break;
                }

                case MSG_IOS_INSTALL_IPA: {
                    String info = "没有设备，或者设备没有online";
                    String ipaPath = (String)msg.obj;
                    gLogger.info("Install IPA SM Thread id = " + Thread.currentThread().getId() + ", priority = " + Thread.currentThread().getPriority());
                    gLogger.info("IOSConnectedState will install apk: " + ipaPath);
                    // The device state is read again before installing; when it is not ONLINE,
                    // installPackage is skipped and listeners get the not-ready message. Either
                    // way the package list is checked again and, when the package is found, the
                    // device info is pushed again.
                    Device.DEVICE_STATE iosDeviceState = IOSDeviceManager.getIOSDeviceState();
                    gLogger.info("IOS device state is " + iosDeviceState);
                    if (iosDeviceState == Device.DEVICE_STATE.ONLINE) {
                        gLogger.info("IOSConnectedState will install now");
                        info = IOSDeviceManager.installPackage(ipaPath, false);
                    }

                    appInstalled(mDevice, info);
                    CommandUtil.isSilent = true;
                    CommandResponse response = CommandUtil.execute("/system/bin/ideviceinstaller  -l -o list_user");
                    CommandUtil.isSilent = false;
                    boolean found = Util.containsKeyInStringList(response.resultStringList, "com.qualador.phonechecksystem");
                    if (found && mDevice != null) {
                        gLogger.info("App has been installed");
                        mDevice.setIsAppInstalled(true);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                        pushDeviceInfoToAppDocument((IOSDevice) mDevice);
                    }
                    break;
                }

                case MSG_IOS_CHECK_DEVICE_STATE_WHEN_CONNECTED: {
                    CommandUtil.isSilent = true;
                    Device.DEVICE_STATE iosDeviceState = IOSDeviceManager.getIOSDeviceState();
                    CommandUtil.isSilent = false;
                    // Only NOT_PLUG_IN ends the connection; AUTH, UNKNOWN and any other state keep
                    // the poll running every 1000 ms.
                    if (iosDeviceState == Device.DEVICE_STATE.NOT_PLUG_IN) {
                        deviceDisconnected(mDevice);
                        transitionTo(mIdleState);
                    } else {
                        Message checkStatusMsg = obtainMessage(MSG_IOS_CHECK_DEVICE_STATE_WHEN_CONNECTED);
                        sendMessageDelayed(checkStatusMsg, 1000);
                    }

                    break;
                }

                case MSG_CHECK_APP_INSTALL_STATE: {
                    CommandUtil.isSilent = true;
                    CommandResponse response = CommandUtil.execute("/system/bin/ideviceinstaller  -l -o list_user");
                    CommandUtil.isSilent = false;
                    boolean found = Util.containsKeyInStringList(response.resultStringList, "com.qualador.phonechecksystem");
                    if (found && mDevice != null) {
                        gLogger.info("App has been installed");
                        mDevice.setIsAppInstalled(true);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                    } else {
                        gLogger.info("App has not been installed");
                        mDevice.setIsAppInstalled(false);
                        deviceChanged(mDevice, DEVICE_CHANGED_MASK_APP_INSTALLED);
                    }

                    break;
                }

                case MSG_UPDATE_DEVICE_INFO: {
                    // Only the iOS path reads system info again for an update request; its success
                    // flag is passed on to listeners.
                    boolean isSuccess = IOSDeviceManager.updateSystemInfo((IOSDevice)mDevice);
                    deviceInfoUpdated(mDevice, isSuccess);
                    break;
                }

                default: {
                    retVal = false;
                    break;
                }
            }

            return retVal;
        }
    }

    /**
     * Scans the system USB device list and returns true at the first device that Util.isAdbDevice
     * accepts; a null UsbManager or device list gives false.
     */
    private boolean hasAdbDevices() {
        boolean foundAdbDevice = false;

        gLogger.info("hasAdbDevices mContext = " + mContext);
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return false;
        }

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList != null) {
            for (UsbDevice device : deviceList.values()) {
                if (Util.isAdbDevice(device)) {
                    gLogger.info("Found adb device");
                    foundAdbDevice = true;
                    break;
                }
            }
        }
        return foundAdbDevice;
    }

    /**
     * Same scan as hasAdbDevices, but it accepts a device through Util.isIOSDevice.
     */
    private boolean hasIOSDevices() {
        boolean foundIOSDevice = false;

        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return false;
        }

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList != null) {
            for (UsbDevice device : deviceList.values()) {
                if (Util.isIOSDevice(device)) {
                    gLogger.info("Found adb device");
                    foundIOSDevice = true;
                    break;
                }
            }
        }
        return foundIOSDevice;
    }

    /**
     * Stores the bridge in the static field as a side effect; the returned flag is only whether
     * createBridge gave back a non-null bridge.
     */
    private static boolean initAdb() {
        gLogger.info("init adb now");
        mAndroidDebugBridge = AdbBridge.createBridge(ADB_LOCATION, false);
        boolean initSuccess = mAndroidDebugBridge == null ? false : true;
        gLogger.info("init adb success = " + initSuccess);
        return initSuccess;
    }

    /**
     * Starts the iOS server only when it is not alive; the result is true in every case.
     */
    private static boolean initIOSIfNeeded() {
        if (!IOSDeviceManager.isServerAlive()) {
            IOSDeviceManager.startServer();
        }
        return true;
    }

    /**
     * Scans ps output for adb processes and kills each one that is running or sleeping; returns
     * true if at least one kill command was issued.
     */
    public static boolean killAdbIfAlive() {
        boolean retVal = false;
        CommandResponse response = CommandUtil.execute("ps");
        if (response.status == 0) {
            if (response.resultStringList != null) {
                for (String line : response.resultStringList) {
                    // Columns are split on ASCII commas, full-width commas or runs of whitespace.
                    // Example: the row shell 1234 1 5000 800 ffffffff 00000000 S adb gives
                    // values[1] 1234, values[7] S and values[8] adb, so kill -9 1234 runs. Rows
                    // with fewer than nine fields are skipped, and the name must equal adb
                    // exactly.
                    String[] values = line.split(",|，|\\s+");
                    if (values != null && values.length >= 9 && values[8] != null) {
                        if (values[8].equals("adb")) {
                            String status = values[7];
                            // Only processes in state S or R are killed; other states are left
                            // alone.
                            if (status != null && (status.equals("S") || status.equals("R"))) {
                                gLogger.info("adb is alive, kill it");
                                CommandUtil.execute("kill -9 " + values[1]);
                                retVal = true;
                            }
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * The bridge is shut down and this machine unregistered before the adb processes are killed;
     * clearing sMe lets getInstance build a new machine later.
     */
    public void terminate() {
        gLogger.info("terminate");
        AdbBridge.terminate();
        gLogger.info("removeDeviceChangeListener");
        AdbBridge.removeDeviceChangeListener(sMe);
        killAdbIfAlive();
        sMe = null;
    }

    /**
     * Sets the static Context on every call, even once the singleton exists. With a non-null
     * Context it also sets a permitAll StrictMode thread policy, which affects only the calling
     * thread.
     */
    public static UsbDeviceStateMachine makeUsbDeviceStateMachine(Context context) {
        mContext = context;
        gLogger.info("mContext = " + mContext);

        if (mContext != null) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        if (sMe == null) {
            sMe = UsbDeviceStateMachine.getInstance();
        }
        return sMe;
    }

    /**
     * Reads getprop lines of the form [key]: [value]. Example: [ro.product.brand]: [abc] splits on
     * ': ' into [ro.product.brand] and [abc], and dropping the first and last character of each
     * gives ro.product.brand and abc, so the brand becomes abc. Lines that split into other than
     * two parts, or with a part of two characters or fewer such as [], are skipped; only brand,
     * model and release version are used.
     */
    private void parseAndroidProperties(List<String> properties, AndroidDevice device) {
        if (properties == null || properties.size() <= 0) {
            gLogger.info("Invalid android property");
            return;
        }

        if (device == null) {
            return;
        }

        for (String str : properties) {
            String[] values = str.split(": ");
            if (values != null && values.length == 2) {
                gLogger.info("Key = " + values[0] + ", value = " + values[1]);
                String key, value;
                if (values[0] != null && values[0].length() > 2) {
                    key = values[0].substring(1, values[0].length() - 1);
                } else {
                    key = null;
                }

                if (values[1] != null && values[1].length() > 2) {
                    value = values[1].substring(1, values[1].length() - 1);
                } else {
                    value = null;
                }
                gLogger.info("Key = " + key + ", value = " + value);

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (key.equals("ro.product.brand")) {
                        device.setBrand(value);
                    } else if (key.equals("ro.product.model")) {
                        device.setProductModel(value);
                    } else if (key.equals("ro.build.version.release")) {
                        device.setOSVersion(value);
                    }
                }
            }
        }
    }

    /**
     * Rounds the sdcard or emulated storage size reported by df up to the next power-of-two GiB
     * from 8 to 1024.
     */
    private void parseAndroidStorageSize(List<String> diskSizes, AndroidDevice device) {
        if (diskSizes == null || diskSizes.size() <= 0) {
            return;
        }

        if (device == null) {
            return;
        }

        // The output needs more than two lines and a header line starting with Filesystem.
        // Example: the row /storage/emulated 25.5G 10.2G 15.3G 4096 has five fields and its first
        // contains emulated, so 25.5G loses its last character, parses as 25.5 and falls into the
        // 32 bucket, setting 32 GiB. Only the first matching row is used.
        if (diskSizes.size() > 2 && diskSizes.get(0).startsWith("Filesystem")) {
            // A malformed matching row, such as one with a non-numeric size, throws and ends the
            // scan with the disk size unchanged.
            try {
                for (int i = 1; i < diskSizes.size(); i ++) {
                    String data = diskSizes.get(i).replaceAll("\\s{1,}", " ");
                    String[] dataSegmentArray = data.split(" ");
                    if (dataSegmentArray.length <= 5 && (dataSegmentArray[0].contains("sdcard") || dataSegmentArray[0].contains("emulated"))) {
                        String value = dataSegmentArray[1];
                        value = value.substring(0, value.length() - 1);
                        float size = Float.parseFloat(value);
                        gLogger.info("size = " + size);

                        // 1024 * 1024 * 1024 is 1073741824, which still fits in an int; the L on
                        // the last factor makes the product a long, so even 1024 GiB does not
                        // overflow. Sizes above 1024 leave the disk size unchanged.
                        if (size <= 8) {
                            device.setDiskSize(1024 * 1024 * 1024 * 8L);
                        } else if (size <= 16) {
                            device.setDiskSize(1024 * 1024 * 1024 * 16L);
                        } else if (size <= 32) {
                            device.setDiskSize(1024 * 1024 * 1024 * 32L);
                        } else if (size <= 64) {
                            device.setDiskSize(1024 * 1024 * 1024 * 64L);
                        } else if (size <= 128) {
                            device.setDiskSize(1024 * 1024 * 1024 * 128L);
                        } else if (size <= 256) {
                            device.setDiskSize(1024 * 1024 * 1024 * 256L);
                        } else if (size <= 512) {
                            device.setDiskSize(1024 * 1024 * 1024 * 512L);
                        } else if (size <= 1024) {
                            device.setDiskSize(1024 * 1024 * 1024 * 1024L);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mounts the app's container on the iPhone at a local directory through ifuse, writes a JSON
     * object with the serial number and IMEI to Documents/device_info.txt, and writes a_number.txt
     * when the device has one.
     */
    private void pushDeviceInfoToAppDocument(IOSDevice device) {
        try {
            String mountDir = "/sdcard/qualador_app" + "/iphone_mount";

            File file = new File(mountDir);
            // mkdir creates only the last directory level, so the parent directory has to exist
            // already.
            if (!file.exists()) {
                file.mkdir();
                CommandUtil.execute("chmod 666 " + mountDir);
            }

            CommandUtil.isSilent = false;
            // Unmounts any earlier mount at the same directory before mounting again; the result
            // of this unmount is ignored.
            CommandUtil.execute("/system/bin/fusermount  -u " + mountDir);
            CommandResponse response = CommandUtil.execute("/system/bin/ifuse  --container com.qualador.phonechecksystem " + mountDir);
            if (response.status == 0) {
                gLogger.info("mount success");
                String deviceFilePath = mountDir + "/Documents/device_info.txt";

                file = new File(deviceFilePath);
                // device_info.txt is written only when it does not exist yet, while a_number.txt
                // below is rewritten on every call.
                if (file.exists()) {
                    gLogger.info("File already exists");
                } else {
                    String sn = device.getSerialNo();
                    String imei = device.getIMEI1();

                    JSONObject json = new JSONObject();
                    json.put("sn", sn);
                    json.put("imei", imei);
                    String content = json.toString();
                    gLogger.info("deviceInfoJson = " + content);
                    // Single quotes are escaped so device-supplied values cannot leave the quoted shell argument
                    StringBuilder sb = new StringBuilder();
                    sb.append("echo '");
                    // Example: the value O'K becomes 'O'\''K' in the command, which the shell
                    // reads back as O'K.
                    sb.append(content.replace("'", "'\\''"));
                    sb.append("' > ");
                    sb.append(file);
                    gLogger.info("Command = " + sb.toString());

                    CommandUtil.execute(sb.toString());
                }

                if (!TextUtils.isEmpty(device.getANumber())) {
                    deviceFilePath = mountDir + "/Documents/a_number.txt";
                    StringBuilder sb = new StringBuilder();
                    sb.append("echo '");
                    sb.append(device.getANumber().replace("'", "'\\''"));
                    sb.append("' > ");
                    sb.append(deviceFilePath);
                    gLogger.info("Command = " + sb.toString());

                    CommandUtil.execute(sb.toString());
                }
                // The container is unmounted after writing; when the mount fails nothing is
                // written and no second unmount runs.
                CommandUtil.execute("/system/bin/fusermount  -u " + mountDir);
            } else {
                gLogger.info("mount failed");
            }
            CommandUtil.isSilent = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues a SubmitUSBIDJob carrying the device and the unknown-type USB ids.
     */
    private void submitUSBIDToServer(Device device, int vid, int pid) {
        if (device != null && jobManager != null) {
            jobManager.addJob(new SubmitUSBIDJob(device, vid, pid));
        }
    }

    /**
     * Copies the vendor and product id of the first USB device that Util.isAdbDevice accepts into
     * the given Device; when none matches, the Device keeps its earlier ids.
     */
    private void updateAdbDeviceId(Device device) {
        gLogger.info("updateAdbDevice mContext = " + mContext);
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return;
        }

        if (device == null) {
            return;
        }

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList != null) {
            for (UsbDevice usbDevice : deviceList.values()) {
                if (Util.isAdbDevice(usbDevice)) {
                    gLogger.info("Found adb usb device, vid = 0x" + Integer.toHexString(usbDevice.getVendorId()) + ", pid = 0x" +Integer.toHexString(usbDevice.getProductId()));
                    device.setPID(usbDevice.getProductId());
                    device.setVID(usbDevice.getVendorId());
                    break;
                }
            }
        }
    }

    /**
     * Same as updateAdbDeviceId, but it matches the device through Util.isIOSDevice.
     */
    private void updateIOSDeviceId(Device device) {
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return;
        }

        if (device == null) {
            return;
        }

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList != null) {
            for (UsbDevice usbDevice : deviceList.values()) {
                if (Util.isIOSDevice(usbDevice)) {
                    gLogger.info("Found ios usb device, vid = 0x" + Integer.toHexString(usbDevice.getVendorId()) + ", pid = 0x" +Integer.toHexString(usbDevice.getProductId()));
                    device.setPID(usbDevice.getProductId());
                    device.setVID(usbDevice.getVendorId());
                    break;
                }
            }
        }
    }

    /**
     * Returns the shared object the states keep updating, null while Idle; it is replaced whenever
     * a parent device state is entered.
     */
    public Device getDevice() {
        return mDevice;
    }

    /**
     * Bridge callback that only posts a message with the bridge device in obj, so the handling
     * happens in processMessage. The overloads that take a Device are the ones that notify
     * IDeviceChangeListener objects.
     */
    @Override
    public void deviceConnected(AdbDevice adbDevice) {
        gLogger.info("android device connected");
        sendMessage(obtainMessage(MSG_ANDROID_DEVICE_CONNECTED, adbDevice));
    }

    /**
     * Handled by AndroidState or AndroidConnectedState; every other state returns false for this
     * message.
     */
    @Override
    public void deviceDisconnected(AdbDevice adbDevice) {
        gLogger.info("android device disconnected");
        sendMessage(obtainMessage(MSG_ANDROID_DEVICE_DISCONNECTED, adbDevice));
    }

    /**
     * Does nothing; the presence poll in AndroidConnectedState also lands here when it calls
     * deviceChanged with an AdbDevice.
     */
    @Override
    public void deviceChanged(AdbDevice adbDevice, int i) {
    }

    /**
     * Posts the request only when mDevice is ONLINE and returns once it is posted; only
     * AndroidConnectedState handles MSG_ANDROID_INSTALL_APK, and the result reaches listeners
     * through appInstalled.
     */
    public void installApk(String apkPath) {
        if (mDevice != null && mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
            Message msg = obtainMessage(MSG_ANDROID_INSTALL_APK);
            msg.obj = apkPath;
            sendMessage(msg);
        }
    }

    /**
     * Uses the same ONLINE test as installApk; only IOSConnectedState handles MSG_IOS_INSTALL_IPA.
     */
    public void installIpa(String ipaPath) {
        if (mDevice != null && mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
            Message msg = obtainMessage(MSG_IOS_INSTALL_IPA);
            msg.obj = ipaPath;
            sendMessage(msg);
        }
    }

    /**
     * Only AndroidConnectedState handles the start request; its result reaches listeners through
     * appStart.
     */
    public void startApk() {
        if (mDevice != null && mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
            sendMessage(obtainMessage(MSG_ANDROID_START_APK));
        }
    }

    /**
     * Handled by both connected states; the answer arrives as an APP_INSTALLED deviceChanged
     * notice.
     */
    public void checkAppInstallState() {
        if (mDevice != null && mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
            sendMessage(obtainMessage(MSG_CHECK_APP_INSTALL_STATE));
        }
    }

    /**
     * Returns 100006 when the request is queued, to run 100 ms later, and 0 when mDevice is null
     * or not ONLINE; the outcome arrives through deviceInfoUpdated.
     */
    public int updateDeviceInfo() {
        int errorCode = 0;
        if (mDevice != null && mDevice.getDeviceState() == Device.DEVICE_STATE.ONLINE) {
            gLogger.info("Send MSG_UPDATE_DEVICE_INFO");
            sendMessageDelayed(obtainMessage(MSG_UPDATE_DEVICE_INFO), 100);
            errorCode = 100006;
        } else {
            gLogger.info("Do not send MSG_UPDATE_DEVICE_INFO");
        }
        return errorCode;
    }

    /**
     * Callbacks come from the state handlers through the notify methods below; each listener is
     * called in turn, and an exception from one is caught so the others are still called.
     */
    public interface IDeviceChangeListener {
        /**
         * Sent when a device is connected.
         * <p/>
         * This is sent from a non UI thread.
         *
         * @param device
         *            the new device.
         */
        public void deviceConnected(Device device);

        /**
         * Sent when a device is disconnected.
         * <p/>
         * This is sent from a non UI thread.
         *
         * @param device
         *            the device that was disconnected.
         */
        public void deviceDisconnected(Device device);

        /**
         * Sent when device data changed.
         * <p/>
         * This is sent from a non UI thread.
         *
         * @param device
         *            the device that was updated.
         * @param changeMask
         *            the mask indicating what changed, one of
         *            {@link UsbDeviceStateMachine#DEVICE_CHANGED_MASK_STATUS},
         *            {@link UsbDeviceStateMachine#DEVICE_CHANGED_MASK_SYSTEM_INFO} and
         *            {@link UsbDeviceStateMachine#DEVICE_CHANGED_MASK_APP_INSTALLED}.
         */
        public void deviceChanged(Device device, int changeMask);

        /**
         * Answers an updateDeviceInfo request; isSuccess is the result of the iOS re-read, and
         * true in the other states that handle the message.
         */
        public void deviceInfoUpdated(Device device, boolean isSuccess);

        /**
         * Sent when the Android adb forward succeeds, or on entry to IOSConnectedState while the
         * proxy thread object exists.
         */
        public void portForwarded(Device device);

        /**
         * Sent after every install request that reaches a connected state; info holds the
         * installer's result, or a fixed message when the device was not ready or the install
         * threw.
         */
        public void appInstalled(Device device, String info);

        /**
         * Sent after MSG_ANDROID_START_APK with 0 or 100000, as chosen in AndroidConnectedState.
         */
        public void appStart(int status);
    }

    /**
     * Listener list guarded by sLock.
     */
    private final ArrayList<IDeviceChangeListener> sDeviceListeners = new ArrayList<IDeviceChangeListener>();

    /**
     * The lock is the list itself, so every add, remove and snapshot synchronizes on the same
     * object.
     */
    private final Object sLock = sDeviceListeners;

    /**
     * A listener already in the list is not added a second time.
     */
    public void addDeviceChangeListener(IDeviceChangeListener listener) {
        synchronized (sLock) {
            if (sDeviceListeners.contains(listener) == false) {
                sDeviceListeners.add(listener);
            }
        }
    }

    public void removeDeviceChangeListener(IDeviceChangeListener listener) {
        synchronized (sLock) {
            sDeviceListeners.remove(listener);
        }
    }

    /**
     * Each notify method copies the list under the lock and calls the listeners outside it, so a
     * listener may add or remove listeners during a callback without changing the current round,
     * and a slow listener does not block registration.
     */
    void deviceConnected(Device device) {
        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners
                    .size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                listener.deviceConnected(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void deviceDisconnected(Device device) {
        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners
                    .size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                listener.deviceDisconnected(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * changeMask is passed through unchanged to each listener.
     */
    void deviceChanged(Device device, int changeMask) {
        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners
                    .size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                listener.deviceChanged(device, changeMask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void deviceInfoUpdated(Device device, boolean isSuccess) {
        // The size logged here is read without the lock and can differ from the copy taken next.
        gLogger.info("deviceInfoUpdated sDeviceListeners.size = " + sDeviceListeners.size());

        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners.size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                gLogger.info("call deviceInfoUpdated");
                listener.deviceInfoUpdated(device, isSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void portForwarded(Device device) {
        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners.size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                listener.portForwarded(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void appInstalled(Device device, String info) {
        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners
                    .size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                listener.appInstalled(device, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void appStart(int status) {
        IDeviceChangeListener[] listenersCopy;
        synchronized (sLock) {
            listenersCopy = sDeviceListeners.toArray(new IDeviceChangeListener[sDeviceListeners
                    .size()]);
        }

        for (IDeviceChangeListener listener : listenersCopy) {
            try {
                listener.appStart(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
