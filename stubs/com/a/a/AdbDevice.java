// Stand-in for an ADB host library's device (ddmlib IDevice-like, package renamed to com.a.a). No adb host
// connection can be had here, so AdbBridge never hands out one of these; the operations fail as adb would for a
// device that is gone.
package com.a.a;

import java.io.IOException;

public class AdbDevice {
    public enum DeviceState {
        BOOTLOADER, OFFLINE, ONLINE, RECOVERY, UNAUTHORIZED
    }

    private final String serialNumber;
    private final DeviceState state;

    public AdbDevice(String serialNumber, DeviceState state) {
        this.serialNumber = serialNumber;
        this.state = state;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public DeviceState getState() {
        return state;
    }

    public boolean isReady() {
        return state == DeviceState.ONLINE;
    }

    /** Returns the install output; fails because there is no adb host connection. */
    public String installPackage(String packageFilePath, boolean reinstall) throws InstallException {
        throw new InstallException("no adb host connection to install " + packageFilePath + " on " + serialNumber);
    }

    public void forward(int localPort, int remotePort) throws AdbException, AdbCommandException, IOException {
        throw new AdbException("no adb host connection for forward tcp:" + localPort + " tcp:" + remotePort);
    }

    public void removeForward(int localPort, int remotePort) throws AdbException, AdbCommandException, IOException {
        throw new AdbException("no adb host connection for forward --remove tcp:" + localPort);
    }

    @Override
    public String toString() {
        return serialNumber + " [" + state + "]";
    }
}
