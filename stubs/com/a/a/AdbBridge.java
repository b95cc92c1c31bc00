// Stand-in for an ADB host library's bridge (ddmlib AndroidDebugBridge-like, package renamed to com.a.a).
// This build has no adb server to talk to: the bridge keeps its listeners and reports no devices.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class AdbBridge {

    public interface DeviceListener {
        void deviceConnected(AdbDevice device);

        void deviceDisconnected(AdbDevice device);

        void deviceChanged(AdbDevice device, int changeMask);
    }

    private static final List<DeviceListener> sListeners = new ArrayList<>();
    private static AdbBridge sBridge;
    private static boolean sInitialized;
    private static boolean sClientSupport;

    private final String adbLocation;

    private AdbBridge(String adbLocation) {
        this.adbLocation = adbLocation;
    }

    public static synchronized void init(boolean clientSupport) {
        sInitialized = true;
        sClientSupport = clientSupport;
    }

    public static synchronized AdbBridge createBridge(String adbLocation, boolean forceNewBridge) {
        if (sBridge == null || forceNewBridge) {
            sBridge = new AdbBridge(adbLocation);
        }
        return sBridge;
    }

    public static synchronized void terminate() {
        sBridge = null;
        sInitialized = false;
    }

    public static void addDeviceChangeListener(DeviceListener listener) {
        synchronized (sListeners) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeDeviceChangeListener(DeviceListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    public String getAdbLocation() {
        return adbLocation;
    }

    /** No adb server here: never any device. */
    public AdbDevice[] getDevices() {
        return new AdbDevice[0];
    }

    public boolean hasInitialDeviceList() {
        return sInitialized;
    }

    /** Nothing to restart without an adb server. */
    public boolean restart() {
        return false;
    }
}
