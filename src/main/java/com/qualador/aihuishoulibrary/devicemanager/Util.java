/*
 * Static helpers for string matching and for classifying an attached Android UsbDevice by vendor
 * id and by interface class, subclass and protocol. The two device checks work independently of
 * each other, and isAdbDevice also passes the device's ids and names to gLogger before it checks.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.b.l;

public class Util {
    private static l gLogger = l.a(Util.class);

    /**
     * Tests for a substring, not equality: the list ["abc"] with the key "b" gives true. A null
     * list or key gives false; a null element in the list would throw a NullPointerException.
     */
    public static boolean containsKeyInStringList(List<String> list, String key) {
        if (null == key || null == list) {
            return false;
        }
        for (String str: list) {
            if (str.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first optionally negative run of digits as a string, e.g. "v-12.5x" gives "-12",
     * or null when there is none. str must not be null, because Pattern.matcher throws a
     * NullPointerException on null.
     */
    public static String getFirstNumber(String str) {
        String matchStr = null;
        String regEx = "-?\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            matchStr = m.group(0);
            if (null != matchStr && 0 == matchStr.length()) {
                matchStr = null;
            }
        }
        return matchStr;
    }

    /**
     * Returns true if any interface has class 0xff (vendor-specific), subclass 0x42 and protocol
     * 0x01, the triple Android's adb interface uses. The loop keeps going after a match, but ret
     * never goes back to false. A null device gives false.
     */
    public static boolean isAdbDevice(UsbDevice usbDevice) {
        boolean ret = false;

        if (usbDevice != null) {
            gLogger.a("USB PID = 0x" + Long.toHexString(usbDevice.getProductId()));
            gLogger.a("USB VID = 0x" + Long.toHexString(usbDevice.getVendorId()));
            gLogger.a("USB device = " + usbDevice);
            gLogger.a("USB device name = " + usbDevice.getDeviceName());

            int ifcnt = usbDevice.getInterfaceCount();
            for (int i = 0; i < ifcnt; i++) {
                UsbInterface usbIf = usbDevice.getInterface(i);
                if ((usbIf != null) &&
                        (usbIf.getInterfaceClass() == 0xff) &&
                        (usbIf.getInterfaceSubclass() == 0x42) &&
                        (usbIf.getInterfaceProtocol() == 0x01)) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Needs the vendor id 1452 and at least one interface of class 6, subclass 1 and protocol 1,
     * the USB still-image (PTP) triple. Any other vendor returns false without scanning the
     * interfaces.
     */
    public static boolean isIOSDevice(UsbDevice usbDevice) {
        boolean ret = false;

        if (usbDevice != null) {
            int ifcnt = usbDevice.getInterfaceCount();
            int vid = usbDevice.getVendorId();

            if (vid == 1452) {  //is Apple device
                for (int i = 0; i < ifcnt; i++) {
                    UsbInterface usbIf = usbDevice.getInterface(i);
                    if ((usbIf != null) &&
                            (usbIf.getInterfaceClass() == 6) &&
                            (usbIf.getInterfaceSubclass() == 1) &&
                            (usbIf.getInterfaceProtocol() == 1)) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

}
