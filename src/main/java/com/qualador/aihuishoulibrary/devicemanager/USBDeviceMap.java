/*
 * A mutable record that pairs USB vendor and product ids with a vendor name; every field starts
 * null.
 */
package com.qualador.aihuishoulibrary.devicemanager;

public class USBDeviceMap {
    public Integer mVID;
    public Integer mPID;
    public String mVendorName;
    public Integer mProductId;

    public USBDeviceMap() {
        mVID = null;
        mPID = null;
        mVendorName = null;
        mProductId = null;
    }
}
