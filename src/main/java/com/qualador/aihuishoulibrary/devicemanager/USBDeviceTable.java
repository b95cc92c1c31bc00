/*
 * Resolves USB vendor ids to vendor names from one static list shared by the whole process. init
 * fills that list once, guarded by a flag, and both getInstance and getVendorName call it first,
 * so a lookup works whichever method runs first. The instance, the flag and the list are all
 * static, so every caller sees the same entries. Only the seven vendors added in init resolve to a
 * name; any other id, including the values of the other constants, returns null.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import java.util.ArrayList;

public class USBDeviceTable {
    /**
     * Vendor ids written in decimal; Util.isAdbDevice logs ids in hex, so compare with care, e.g.
     * 1452 is 0x05AC and 10007 is 0x2717.
     */
    private static final int VENDOR_ID_ACER               = 1282;
    private static final int VENDOR_ID_ANYDATA            = 5845;
    private static final int VENDOR_ID_APPLE              = 1452;
    private static final int VENDOR_ID_ARCHOS             = 3705;
    private static final int VENDOR_ID_ASUS               = 2821;
    private static final int VENDOR_ID_BYD                = 6609;
    private static final int VENDOR_ID_COMPAL             = 4633;
    private static final int VENDOR_ID_DELL               = 16700;
    private static final int VENDOR_ID_ECS                = 1020;
    private static final int VENDOR_ID_FOXCONN            = 1161;
    private static final int VENDOR_ID_FUJITSU            = 1221;
    private static final int VENDOR_ID_FUNAI              = 3868;
    private static final int VENDOR_ID_GARMIN_ASUS        = 2334;
    private static final int VENDOR_ID_GIGABYTE           = 1044;
    private static final int VENDOR_ID_GOOGLE             = 6353;
    private static final int VENDOR_ID_HAIER              = 8222;
    private static final int VENDOR_ID_HARRIS             = 6565;
    private static final int VENDOR_ID_HISENSE            = 4251;
    private static final int VENDOR_ID_HTC                = 2996;
    private static final int VENDOR_ID_HUAWEI             = 4817;
    private static final int VENDOR_ID_INQ_MOBILE         = 8980;
    private static final int VENDOR_ID_INTEL              = 32903;
    private static final int VENDOR_ID_IRIVER             = 9248;
    private static final int VENDOR_ID_KOBO               = 8759;
    private static final int VENDOR_ID_KT_TECH            = 8470;
    private static final int VENDOR_ID_KYOCERA            = 1154;
    private static final int VENDOR_ID_K_TOUCH            = 9443;
    private static final int VENDOR_ID_LAB126             = 6473;
    private static final int VENDOR_ID_LENOVO             = 6127;
    private static final int VENDOR_ID_LENOVOMOBILE       = 8198;
    private static final int VENDOR_ID_LGE                = 4100;
    private static final int VENDOR_ID_LUMIGON            = 9699;
    private static final int VENDOR_ID_MEIZU              = 10821;
    private static final int VENDOR_ID_MOTOROLA           = 8888;
    private static final int VENDOR_ID_MTK                = 3725;
    private static final int VENDOR_ID_NEC                = 1033;
    private static final int VENDOR_ID_NOOK               = 8320;
    private static final int VENDOR_ID_NVIDIA             = 2389;
    private static final int VENDOR_ID_OPPO               = 8921;
    private static final int VENDOR_ID_OTGV               = 8791;
    private static final int VENDOR_ID_OUYA               = 10294;
    private static final int VENDOR_ID_PANTECH            = 4265;
    private static final int VENDOR_ID_PEGATRON           = 7501;
    private static final int VENDOR_ID_PHILIPS            = 1137;
    private static final int VENDOR_ID_PMC                = 1242;
    private static final int VENDOR_ID_POSITIVO           = 5730;
    private static final int VENDOR_ID_QISDA              = 7493;
    private static final int VENDOR_ID_QUALCOMM           = 1478;
    private static final int VENDOR_ID_QUANTA             = 1032;
    private static final int VENDOR_ID_SAMSUNG            = 1256;
    private static final int VENDOR_ID_SHARP              = 1245;
    private static final int VENDOR_ID_SK_TELESYS         = 8019;
    private static final int VENDOR_ID_SONY               = 1356;
    private static final int VENDOR_ID_SONY_ERICSSON      = 4046;
    private static final int VENDOR_ID_TELEEPOCH          = 9024;
    private static final int VENDOR_ID_TI                 = 1105;
    private static final int VENDOR_ID_TOSHIBA            = 2352;
    private static final int VENDOR_ID_T_AND_A            = 7099;
    private static final int VENDOR_ID_VIVO               = 6205;
    private static final int VENDOR_ID_VIZIO              = 57408;
    private static final int VENDOR_ID_XIAOMI             = 10007;
    private static final int VENDOR_ID_YULONG_COOLPAD     = 7871;
    private static final int VENDOR_ID_ZTE                = 6610;

    /**
     * The single instance, created on the first getInstance call.
     */
    private static USBDeviceTable sMe = null;
    /**
     * Set to true before any entry is added and never cleared, so the list is filled at most once.
     */
    private static boolean mIsInited = false;
    /**
     * Entries keep insertion order; a lookup stops at the first match, so if a vendor id were
     * added twice the earlier entry would win.
     */
    private static ArrayList<USBDeviceMap> mUsbDeviceMapList = new ArrayList<USBDeviceMap>();

    /**
     * The first call creates the instance and fills the table; every later call returns that same
     * object.
     */
    public static USBDeviceTable getInstance() {
        if (sMe == null) {
            sMe = new USBDeviceTable();
            sMe.init();
        }

        return sMe;
    }

    /**
     * A linear search through the shared list, e.g. 4817 returns "HUAWEI", while 1282 returns null
     * because that id is never added to the list.
     */
    public static String getVendorName(int vendorId) {
        String Name = null;
        // init is static, so calling it through sMe does not dereference sMe, and this line works
        // even when getInstance has never run.
        sMe.init();

        for (USBDeviceMap d : mUsbDeviceMapList) {
            // intValue() unboxes mVID, so every entry in the list must have a non-null mVID; each
            // entry added in init sets one.
            if (vendorId == d.mVID.intValue()) {
                Name = d.mVendorName;
                break;
            }
        }

        return Name;
    }

    /**
     * Safe to call repeatedly: after the first run the flag skips the body. Entries get only a
     * vendor id and a name, so their mPID and mProductId stay null.
     */
    public static void init() {
        if (mIsInited == false) {
            mIsInited = true;

            // A new USBDeviceMap is created for each vendor; reusing one object would add the same
            // reference seven times, and every entry would then show the last vendor's values.
            USBDeviceMap m = new USBDeviceMap();
            m.mVID = VENDOR_ID_APPLE;
            m.mVendorName = "APPLE";
            mUsbDeviceMapList.add(m);

            m = new USBDeviceMap();
            m.mVID = VENDOR_ID_SAMSUNG;
            m.mVendorName = "SAMSUNG";
            mUsbDeviceMapList.add(m);

            m = new USBDeviceMap();
            m.mVID = VENDOR_ID_XIAOMI;
            m.mVendorName = "XIAOMI";
            mUsbDeviceMapList.add(m);

            m = new USBDeviceMap();
            m.mVID = VENDOR_ID_HUAWEI;
            m.mVendorName = "HUAWEI";
            mUsbDeviceMapList.add(m);

            m = new USBDeviceMap();
            m.mVID = VENDOR_ID_MEIZU;
            m.mVendorName = "MEIZU";
            mUsbDeviceMapList.add(m);

            m = new USBDeviceMap();
            m.mVID = VENDOR_ID_OPPO;
            m.mVendorName = "OPPO";
            mUsbDeviceMapList.add(m);

            m = new USBDeviceMap();
            m.mVID = VENDOR_ID_VIVO;
            m.mVendorName = "VIVO";
            mUsbDeviceMapList.add(m);
        }
    }


}
