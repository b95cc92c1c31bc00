/*
 * Holds the properties read from an iOS device and turns its raw colour strings into one of a
 * fixed set of colour codes and display names. The two colour strings are stored exactly as the
 * setters receive them and are only interpreted when a colour-value or colour-code getter is
 * called. Those getters re-parse the strings on every call as base-16 numbers, and some of them
 * also accept the words White and Black. Setting the product type also looks up a display name in
 * a static identifier table and passes it to the inherited setName. Region info is trimmed on the
 * way in, and the remaining fields are plain stored values.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.text.TextUtils;

import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;
import org.apache.b.l;

public class IOSDevice extends Device {
    /**
     * Codes returned by getColor and turned back into names by getColorName. 0 is also the
     * fallback for any unmatched or unparseable colour, and no code uses the value 1.
     */
    public static final int DEVICE_COLOR_UNKNOWN = 0;
    public static final int DEVICE_COLOR_BLUE = 2;
    public static final int DEVICE_COLOR_GREEN = 3;
    public static final int DEVICE_COLOR_WHITE = 4;
    public static final int DEVICE_COLOR_YELLOW = 5;
    public static final int DEVICE_COLOR_PINK = 6;
    public static final int DEVICE_COLOR_SPACE_GRAY = 7;
    public static final int DEVICE_COLOR_GOLD = 8;
    public static final int DEVICE_COLOR_SILVER = 9;
    public static final int DEVICE_COLOR_BLACK = 10;

    /**
     * Device class codes stored by setDeviceClass and returned unchanged by getDeviceClass.
     * Nothing in this class derives them, so callers must set the class themselves.
     */
    public static final int DEVICE_CLASS_UNKNOWN = 0;
    public static final int DEVICE_CLASS_IPHONE = 1;
    public static final int DEVICE_CLASS_IPAD = 2;
    public static final int DEVICE_CLASS_IPOD = 3;

    private l gLogger = l.a(this.getClass());
    /**
     * Boxed so that null can mean the iCloud state was never set. Callers of getIsSetICloudAccount
     * must handle null as well as true and false.
     */
    private Boolean mIsSetICloudAccount = null;
    private String mANumber = null;
    private String mDeviceColor = null;
    private String mDeviceEnclosureColor = null;
    private int mDeviceClass = DEVICE_CLASS_UNKNOWN;
    private String mHardwareModel = null;
    private String mModelNumber = null;
    private String mRegionInfo = null;
    private String mSerialNo = null;
    private boolean mIsSupportTelephony = false;
    private String mProductType;

    /**
     * Flat list of pairs: each even index holds a product type identifier and the next odd index
     * holds its display name. The length must stay even, or setProductType would read past the end
     * of the array at i+1.
     */
    private static final String[] Id2Models = {
            "iPad1,1", "iPad",
            "iPad2,1", "iPad 2",
            "iPad2,2", "iPad 2",
            "iPad2,3", "iPad 2",
            "iPad2,4", "iPad 2",
            "iPad3,1", "iPad 3",
            "iPad3,2", "iPad 3",
            "iPad3,3", "iPad 3",
            "iPad3,4", "iPad 4",
            "iPad3,5", "iPad 4",
            "iPad3,6", "iPad 4",
            "iPad4,1", "iPad Air",
            "iPad4,2", "iPad Air",
            "iPad4,3", "iPad Air",
            "iPad5,3", "iPad Air 2",
            "iPad5,4", "iPad Air 2",
            "iPad2,5", "iPad mini 1G",
            "iPad2,6", "iPad mini 1G",
            "iPad2,7", "iPad mini 1G",
            "iPad4,4", "iPad mini 2",
            "iPad4,5", "iPad mini 2",
            "iPad4,6", "iPad mini 2",
            "iPad4,7", "iPad mini 3",
            "iPad4,8", "iPad mini 3",
            "iPad4,9", "iPad mini 3",
            "iPhone1,1", "iPhone",
            "iPhone1,2", "iPhone 3G",
            "iPhone2,1", "iPhone 3GS",
            "iPhone3,1", "iPhone 4",
            "iPhone3,2", "iPhone 4",
            "iPhone3,3", "iPhone 4",
            "iPhone4,1", "iPhone 4S",
            "iPhone5,1", "iPhone 5",
            "iPhone5,2", "iPhone 5",
            "iPhone5,3", "iPhone 5c",
            "iPhone5,3", "iPhone 5c",
            "iPhone6,1", "iPhone 5s",
            "iPhone6,2", "iPhone 5s",
            "iPhone7,2", "iPhone 6",
            "iPhone7,1", "iPhone 6 Plus",
            "iPod1,1", "iPod touch",
            "iPod2,1", "iPod touch 2G",
            "iPod3,1", "iPod touch 3G",
            "iPod4,1", "iPod touch 4G",
            "iPod5,1", "iPod touch 5G",
            "iPod7,1", "iPod touch 6G"
    };

    public String getANumber() {
        return mANumber;
    }

    /**
     * The enclosure colour wins over the device colour, which is only consulted when the enclosure
     * string is null or empty. The chosen string becomes an int, and that int is matched against
     * known values. For example, an enclosure of "d4c5b3" parses to 0xd4c5b3 and returns
     * DEVICE_COLOR_GOLD.
     */
    public int getColor() {

        int color = -1;
        try {
            // Here the enclosure string is parsed only as hex, unlike in
            // getDeviceEnclosureColorValue. So an enclosure of "White" throws, leaves color at -1
            // and does not fall back to the device colour.
            if (!TextUtils.isEmpty(mDeviceEnclosureColor)) {
                color = Integer.parseInt(mDeviceEnclosureColor, 16);
            } else if (!TextUtils.isEmpty(mDeviceColor)) {
                if (mDeviceColor.equalsIgnoreCase("White")) {
                    color = 0xf5f4f7;
                } else if (mDeviceColor.equalsIgnoreCase("Black")) {
                    color = 0x3b3b3c;
                } else {
                    // Any other word, such as "Gold", or a hex value above 7fffffff, throws
                    // NumberFormatException. That exception is caught below, so the method returns
                    // DEVICE_COLOR_UNKNOWN instead of failing.
                    color = Integer.parseInt(mDeviceColor, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 is the not-set sentinel. A parsed value that matches no case also falls through to
        // DEVICE_COLOR_UNKNOWN.
        if (color != -1) {
            switch (color) {
                case 0x46abe0:
                    return DEVICE_COLOR_BLUE;
                case 0xa1e877:
                    return DEVICE_COLOR_GREEN;
                case 0xf5f4f7:
                // Two raw values both count as white, so a device colour of "White" (mapped to
                // 0xf5f4f7 above) and an enclosure of "e1e4e3" give the same code.
                case 0xe1e4e3:
                    return DEVICE_COLOR_WHITE;
                case 0xfaf189:
                    return DEVICE_COLOR_YELLOW;
                case 0xfe767a:
                    return DEVICE_COLOR_PINK;
                case 0x99989b:
                    return DEVICE_COLOR_SPACE_GRAY;
                case 0xd4c5b3:
                    return DEVICE_COLOR_GOLD;
                case 0xd7d9d8:
                    return DEVICE_COLOR_SILVER;
                case 0x3b3b3c:
                    return DEVICE_COLOR_BLACK;
                default:
                    break;
            }
        }

        return DEVICE_COLOR_UNKNOWN;
    }

    /**
     * Recomputes getColor on each call, so the name follows the latest colour strings.
     * DEVICE_COLOR_UNKNOWN and any unlisted code both give "Unknown".
     */
    public String getColorName() {
        switch (getColor()) {
            case DEVICE_COLOR_BLUE:
                return "Blue";
            case DEVICE_COLOR_GREEN:
                return "Green";
            case DEVICE_COLOR_WHITE:
                return "White";
            case DEVICE_COLOR_YELLOW:
                return "Yellow";
            case DEVICE_COLOR_PINK:
                return "Pink";
            case DEVICE_COLOR_SPACE_GRAY:
                return "Space Gray";
            case DEVICE_COLOR_GOLD:
                return "Gold";
            case DEVICE_COLOR_SILVER:
                return "Silver";
            case DEVICE_COLOR_BLACK:
                return "Black";
            case DEVICE_COLOR_UNKNOWN:
                return "Unknown";
            default:
                return "Unknown";
        }
    }

    /**
     * Uses the same selection and parsing as getColor but returns the raw int instead of a colour
     * code. It returns -1 when neither string is set or parsing fails, so callers must check for
     * -1 before using the result as a colour.
     */
    public int getColorValue() {
        int deviceColor = -1;
        try {
            gLogger.a("XXX this = " + this);
            gLogger.a("mDeviceEnclosureColor = " + mDeviceEnclosureColor);
            gLogger.a("mDeviceColor = " + mDeviceColor);
            if (!TextUtils.isEmpty(mDeviceEnclosureColor)) {
                deviceColor = Integer.parseInt(mDeviceEnclosureColor, 16);
            } else if (!TextUtils.isEmpty(mDeviceColor)) {
                if (mDeviceColor.equalsIgnoreCase("White")) {
                    deviceColor = 0xf5f4f7;
                } else if (mDeviceColor.equalsIgnoreCase("Black")) {
                    deviceColor = 0x3b3b3c;
                } else {
                    deviceColor = Integer.parseInt(mDeviceColor, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gLogger.a("deviceColor = " + mDeviceEnclosureColor);

        return deviceColor;
    }

    public int getDeviceClass() {
        return mDeviceClass;
    }

    public String getDeviceColor() {
        return mDeviceColor;
    }

    /**
     * Reads only the device colour and ignores the enclosure colour. "White" and "Black" in any
     * letter case map to fixed values, other text is parsed as hex, and null, empty or unparseable
     * input yields -1.
     */
    public int getDeviceColorValue() {
        int deviceColor = -1;
        try {
            gLogger.a("getDeviceColorValue mDeviceColor = " + mDeviceColor);
            if (!TextUtils.isEmpty(mDeviceColor)) {
                if (mDeviceColor.equalsIgnoreCase("White")) {
                    deviceColor = 0xf5f4f7;
                } else if (mDeviceColor.equalsIgnoreCase("Black")) {
                    deviceColor = 0x3b3b3c;
                } else {
                    deviceColor = Integer.parseInt(mDeviceColor, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gLogger.a("deviceColor = " + deviceColor);

        return deviceColor;
    }

    public String getDeviceEnclosureColor() {
        return mDeviceEnclosureColor;
    }

    /**
     * Works like getDeviceColorValue but for the enclosure string. Unlike getColor, it also
     * accepts the words White and Black for the enclosure.
     */
    public int getDeviceEnclosureColorValue() {
        int deviceColor = -1;
        try {
            gLogger.a("getDeviceColorValue mDeviceEnclosureColor = " + mDeviceEnclosureColor);
            if (!TextUtils.isEmpty(mDeviceEnclosureColor)) {
                if (mDeviceEnclosureColor.equalsIgnoreCase("White")) {
                    deviceColor = 0xf5f4f7;
                } else if (mDeviceEnclosureColor.equalsIgnoreCase("Black")) {
                    deviceColor = 0x3b3b3c;
                } else {
                    deviceColor = Integer.parseInt(mDeviceEnclosureColor, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gLogger.a("mDeviceEnclosureColor = " + mDeviceEnclosureColor);
        return deviceColor;
    }

    public String getHardwareModel() {
        return mHardwareModel;
    }

    public Boolean getIsSetICloudAccount() {
        return mIsSetICloudAccount;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getRegionInfo() {
        return mRegionInfo;
    }

    public String getSerialNo() {
        return mSerialNo;
    }

    /**
     * Only the device colour string and the device class feed the hash. Two instances that differ
     * only in serial number, model or enclosure colour therefore hash alike.
     */
    @Override
    public int hashCode() {
        return new b_2()
                .a(mDeviceColor)
                .a(mDeviceClass)
                .a();
    }

    public boolean isIsSupportTelephony() {
        return mIsSupportTelephony;
    }

    public void setANumber(String mANumber) {
        this.mANumber = mANumber;
    }

    public void setDeviceClass(int deviceClass) {
        this.mDeviceClass = deviceClass;
    }

    public void setDeviceColor(String deviceColor) {
        this.mDeviceColor = deviceColor;
    }

    public void setDeviceEnclosureColor(String deviceEnclosureColor) {
        this.mDeviceEnclosureColor = deviceEnclosureColor;
    }

    public void setHardwareModel(String mHardwareModel) {
        this.mHardwareModel = mHardwareModel;
    }

    public void setIsSetICloudAccount(Boolean mIsSetICloudAccount) {
        this.mIsSetICloudAccount = mIsSetICloudAccount;
    }

    public void setIsSupportTelephony(boolean IsSupportTelephony) {
        this.mIsSupportTelephony = IsSupportTelephony;
    }

    public void setModelNumber(String mModelNumber) {
        this.mModelNumber = mModelNumber;
    }

    /**
     * The product type is stored even when it is not in Id2Models. In that case setName is not
     * called and any name set before stays in place.
     */
    public void setProductType(String productType) {
        this.mProductType = productType;

        // The loop does not stop at the first match, so when an identifier appears more than once,
        // the name from the last matching pair is the one left in place. For example, "iPhone7,1"
        // matches once and passes "iPhone 6 Plus" to setName.
        for (int i = 0; i < Id2Models.length; i+=2) {
            if (Id2Models[i] != null && Id2Models[i].equals(productType)) {
                this.setName(Id2Models[i+1]);
            }
        }
    }

    /**
     * Keeps only the text before the first slash, so "LL/A" is stored as "LL". A null or empty
     * argument leaves the previous value unchanged. So does "/" on its own, because split drops
     * trailing empty strings and returns an empty array.
     */
    public void setRegionInfo(String regionInfo) {
        if (!TextUtils.isEmpty(regionInfo)) {
            String[] regionInfos = regionInfo.split("/");
            if (regionInfos != null && regionInfos.length > 0) {
                this.mRegionInfo = regionInfos[0];
            }
        }
    }

    public void setSerialNo(String mSerialNo) {
        this.mSerialNo = mSerialNo;
    }

    @Override
    public String toString() {
        return d_2.c(this);
    }
}
