/*
 * Watches USB attach and detach broadcasts and sorts each device, by the checks in Util, into ADB
 * devices, iOS devices and all others. ADB and iOS events go as numbered messages to a
 * UsbDeviceStateMachine, which a separate thread builds in onCreate. Other devices are announced
 * again as this service's own broadcast, with a "vendor_id" extra. The ids of a removed other
 * device are kept for three seconds. If an ADB or iOS device with the same vendor id attaches in
 * that time, message 11 follows the attach message. Clients in this package bind and reach the
 * service through MyBinder.getService.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import org.apache.b.l;

public class DeviceManagerService extends Service{

	private org.apache.b.l gLogger = org.apache.b.l.a(getClass());
	private DeviceManagerHandler mDeviceServiceHandler = null;
	private final IBinder binder = new MyBinder();

    /**
     * Action of the broadcasts sent for attached devices that are neither ADB nor iOS; the intent
     * carries the vendor id as the int extra "vendor_id".
     */
    public static String ACTION_USB_DEVICE_ATTACHED = "ACTION_USB_DEVICE_ATTACHED";
    public static String ACTION_USB_DEVICE_REMOVED = "ACTION_USB_DEVICE_REMOVED";
    /**
     * Lock held by the background thread in onCreate while it assigns the state machine.
     */
    private Object mSyncObject = new Object();
    /**
     * Null until the thread started in onCreate assigns it, and again after onDestroy. Each sender
     * checks for null first, so ADB and iOS events that arrive while it is null are logged but not
     * forwarded.
     */
    private UsbDeviceStateMachine mUsbDeviceStateMachine = null;
    private Looper mServiceLooper;
    private boolean isAdbDevicePlugIn = false;

    /**
     * Vendor and product id of the last removed device that was neither ADB nor iOS; 0 means none
     * is remembered.
     */
    private int mUnknownOSTypeUSBVID = 0;
    private int mUnknownOSTypeUSBPID = 0;

    /**
     * Milliseconds (3 s) that the remembered ids live before myHandler clears them.
     */
    private static final int CLEAR_UNKNOWN_OS_TYPE_USB_ID_INFO_TIMEOUT = 3 * 1000;

    /**
     * Uses the looper of the thread that constructs the service, so it runs on the same thread as
     * mUsbReceiver and needs no locking with it. The callback ignores msg.what.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Forget the ids of the last removed unknown-OS USB device once the timeout has passed
            mUnknownOSTypeUSBVID = 0;
            mUnknownOSTypeUSBPID = 0;
            // Returning false lets Handler call its own handleMessage as well, which does nothing
            // for a plain Handler.
            return false;
        }

    });

    /**
     * Registered in onCreate for attach and detach only. Without a handler argument, onReceive
     * runs on the main thread.
     */
    BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                gLogger.a("ACTION_USB_DEVICE_ATTACHED");

                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                gLogger.a("ACTION_USB_DEVICE_ATTACHED");

                if (Util.isAdbDevice(device)) {
                    gLogger.a("Found ADB device attached");
                    isAdbDevicePlugIn = true;
                    int vId = 0;
                    int pId = 0;
                    boolean sendMsg = false;
                    // Only the vendor id is compared. Example: vendor 0x1234 product 0x0001 is
                    // removed, then an ADB device with vendor 0x1234 product 0x0002 attaches
                    // within 3 s; message 11 then carries arg1 0x1234 and arg2 0x0001, the removed
                    // device's product id.
                    if (mUnknownOSTypeUSBVID == device.getVendorId()) {
                        vId = mUnknownOSTypeUSBVID;
                        pId = mUnknownOSTypeUSBPID;
                        sendMsg = true;

                    } else {
                        // A vendor mismatch drops the remembered ids, so a later attach cannot
                        // pair with them.
                        mUnknownOSTypeUSBVID = 0;
                        mUnknownOSTypeUSBPID = 0;
                        sendMsg = false;
                    }

                    if (mUsbDeviceStateMachine != null) {
                        // 2: ADB device attached
                        mUsbDeviceStateMachine.sendMessage(
                                mUsbDeviceStateMachine.obtainMessage(2,device));

                        // Sent after message 2, so the state machine handles the attach before the
                        // pairing.
                        if (sendMsg) {
                            // 11: last unknown-OS USB device came back
                            mUsbDeviceStateMachine.sendMessage(
                                    mUsbDeviceStateMachine.obtainMessage(11,
                                            vId, pId));
                        }
                    }

                } else if (Util.isIOSDevice(device)) {
                    gLogger.a("Found iphone/ipad/ipod device attached");
                    boolean sendMsg = false;
                    int vId = 0;
                    int pId = 0;

                    // Same pairing rule as the ADB branch above.
                    if (mUnknownOSTypeUSBVID == device.getVendorId()) {
                        vId = mUnknownOSTypeUSBVID;
                        pId = mUnknownOSTypeUSBPID;
                        sendMsg = true;

                    } else {
                        mUnknownOSTypeUSBVID = 0;
                        mUnknownOSTypeUSBPID = 0;
                        sendMsg = false;

                    }

                    if (mUsbDeviceStateMachine != null) {
                        // 100: iOS device attached
                        mUsbDeviceStateMachine.sendMessage(
                                mUsbDeviceStateMachine.obtainMessage(100,
                                        device));

                        if (sendMsg) {
                            // 11: last unknown-OS USB device came back
                            mUsbDeviceStateMachine.sendMessage(
                                    mUsbDeviceStateMachine.obtainMessage(11,
                                            vId, pId));
                        }
                    }
                } else {
                    // Devices that are neither ADB nor iOS are not sent to the state machine; they
                    // are only logged by vendor name and announced by broadcast.
                    if (device != null) {
                        int vendorId = device.getVendorId();
                        String vendorName = USBDeviceTable.getVendorName(vendorId);
                        gLogger.a("Device added, vendor name = " + vendorName);

                        Intent intentSend = new Intent();

                        intentSend.setAction(ACTION_USB_DEVICE_ATTACHED);

                        intentSend.putExtra("vendor_id", device.getVendorId());

                        // Implicit intent; it reaches every registered receiver whose filter has
                        // this action.
                        sendBroadcast(intentSend);
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                gLogger.a("ACTION_USB_DEVICE_DETACHED");

                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                gLogger.a("ACTION_USB_DEVICE_DETACHED");

                if (Util.isAdbDevice(device)) {
                    gLogger.a("Found ADB device deattached");
                    // Set to false even if another ADB device is still attached.
                    isAdbDevicePlugIn = false;

                    if (mUsbDeviceStateMachine != null) {
                        // 3: ADB device removed
                        mUsbDeviceStateMachine.sendMessage(
                                mUsbDeviceStateMachine.obtainMessage(3, device));
                    }
                } else if (Util.isIOSDevice(device)) {
                    gLogger.a("Found iphone/ipad/ipod device deattached");

                    if (mUsbDeviceStateMachine != null) {

                        gLogger.a("Found iphone/ipad/ipod device deattached, current state " +
                                mUsbDeviceStateMachine.getCurrentState());

                        // 101: iOS device removed
                        mUsbDeviceStateMachine.sendMessage(
                                mUsbDeviceStateMachine.obtainMessage(101,device));

                    }
                } else {
                    if (device != null) {
                        int vendorId = device.getVendorId();
                        String vendorName = USBDeviceTable.getVendorName(vendorId);
                        gLogger.a("Device removed, vendor name = " + vendorName);

                        // Remembers this device so that an ADB or iOS attach with the same vendor
                        // id in the next 3 s can be paired with it.
                        mUnknownOSTypeUSBVID = device.getVendorId();
                        mUnknownOSTypeUSBPID = device.getProductId();

                        // Schedules the clear; earlier pending clears are not removed first.
                        myHandler.sendEmptyMessageDelayed(1, CLEAR_UNKNOWN_OS_TYPE_USB_ID_INFO_TIMEOUT);

                        Intent intentSend = new Intent();
                        intentSend.setAction(ACTION_USB_DEVICE_REMOVED);

                        intentSend.putExtra("vendor_id", device.getVendorId());

                        sendBroadcast(intentSend);
                    }
                }
            }
        }
    };

    /**
     * Attach broadcasts report only later plug-ins, so devices already present at start are
     * scanned here. This only sets the ADB flag; it sends nothing to the state machine.
     */
    private void initUsbDevices() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return ;
        }
        HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList();

        if (deviceMap == null) {
            return ;
        }

        for (UsbDevice device : deviceMap.values()) {
            if (Util.isAdbDevice(device)) {
                gLogger.a("Found adb device");
                isAdbDevicePlugIn = true;
            }
        }
    }

    /**
     * May return null; see mUsbDeviceStateMachine.
     */
    public UsbDeviceStateMachine getUsbDeviceStateMachine() {
        return mUsbDeviceStateMachine;
    }

	@Override
	public IBinder onBind(Intent intent) {
        gLogger.a("onBind");
		return binder;
	}

	/**
	 * Binder for binding inside the same process; getService is package-private, so only callers
	 * in this package can reach the service.
	 */
	public class MyBinder extends Binder {
		DeviceManagerService getService() {
            gLogger.a("getService");
			return DeviceManagerService.this;
		}
	}

	@Override
	public void onCreate() {
        super.onCreate();
        gLogger.a("onCreate");

        // getLooper waits until the started thread has prepared its looper.
        HandlerThread thread = new HandlerThread("DeviceManagerHandlerThread");
        thread.start();

        mServiceLooper = thread.getLooper();

        mDeviceServiceHandler = new DeviceManagerHandler(mServiceLooper);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // Registered before the state machine exists; see the null checks in mUsbReceiver.
        registerReceiver(mUsbReceiver, intentFilter);

        // Builds the state machine off the main thread; onCreate returns without waiting for it.
        Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mSyncObject) {
                    mUsbDeviceStateMachine = UsbDeviceStateMachine.makeUsbDeviceStateMachine(DeviceManagerService.this);
                }
            }
        });
        thread1.start();

        // Runs on the main thread, possibly while the state machine is still being built.
        initUsbDevices();

        gLogger.a("onCreate thread id = " + Thread.currentThread().getId());
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        gLogger.a("onDestroy");
        if (mUsbDeviceStateMachine != null) {
            // Cleared after terminate so that later receiver calls skip the terminated machine.
            mUsbDeviceStateMachine.terminate();
            mUsbDeviceStateMachine = null;
        }

        // Unregistered last; a broadcast handled before this line sees a null state machine.
        unregisterReceiver(mUsbReceiver);


    }

}
