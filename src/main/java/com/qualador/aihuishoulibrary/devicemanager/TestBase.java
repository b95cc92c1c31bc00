/*
 * Defines the message header codes, the test-item and key bit flags, and the result codes shared
 * by the device-manager messages, along with static helpers for 4-byte big-endian integer
 * conversion and for mapping test-item flags to and from JSON key strings. Each instance carries
 * the header fields (version, format, type, command id, serial number) and an attached Android
 * Message. Subclasses choose their message type by assigning mType while they are constructed; the
 * other fields keep the defaults below until a setter changes them.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.os.Message;
import android.text.TextUtils;

public class TestBase {
    /**
     * Default for mVersion on every new instance.
     */
    public static final int VERSION = 1;

    public static final int FORMAT_JSON = 1;

    /**
     * Message kinds stored in mType; TestRequest sets TYPE_REQUEST and TestIndication sets
     * TYPE_INDICATION during construction.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;
    public static final int TYPE_INDICATION = 3;

    /**
     * Default for mCommandId; it has the same value, 0, as TYPE_INVALID and SUCCESS, so a field's
     * meaning depends on which field holds it.
     */
    public static final int COMMAND_INVALID = 0;
    public static final int PING = 0x01;
    public static final int GET_DEVICE_INFO = 0x02;

    /**
     * Status codes, numbered from 0 apart from the command ids.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int ERROR_NO_NETWORK = 2;
    public static final int ERROR_DEVICE_DISCONNECTED = 3;

    /**
     * Command ids from 100 up, kept apart from the low-numbered PING and GET_DEVICE_INFO.
     */
    public static final int TEST_REPORT = 100;
    public static final int SET_TEST_ITEMS = 101;
    public static final int CREATE_NEW_ORDER = 102;
    public static final int MAP_APP_PROPERTY_TO_PRICE_PROPERTY = 103;

    /**
     * Sequential test ids from 3 to 21; they are not the TEST_ITEM_ bit flags, so passing one of
     * these to getJsonKeyById finds no key unless its value happens to equal a flag.
     */
    public static final int TEST_TOUCH_SCREEN = 3;
    public static final int TEST_MULTI_TOUCH = 4;
    public static final int TEST_SCREEN = 5;
    public static final int TEST_KEY = 6;
    public static final int TEST_MAIN_CAMERA = 7;
    public static final int TEST_FRONT_CAMERA = 8;
    public static final int TEST_MIC_AND_SPEAKER = 9;
    public static final int TEST_EARPHONE = 10;
    public static final int TEST_EARPHONE_MIC_AND_RECEIVER = 11;
    public static final int TEST_VIBRATOR = 12;
    public static final int TEST_GSENSOR = 13;
    public static final int TEST_PSENSOR = 14;
    public static final int TEST_WIFI = 15;
    public static final int TEST_BLUETOOTH = 16;
    public static final int TEST_GPS = 17;
    public static final int TEST_TELEPHONY = 18;
    public static final int TEST_STORAGE = 19;
    public static final int TEST_CHARGER = 20;
    public static final int TEST_COMPASS = 21;

    /**
     * Each item is one bit, so a set of items can be ORed into a mask, e.g. TOUCH_SCREEN | SCREEN
     * = 0x01 | 0x08 = 0x09; the fields are not final, so they are not constants and cannot serve
     * as switch labels, which is why the lookups below use if/else chains.
     */
    public static int TEST_ITEM_TOUCH_SCREEN = 0x01;
    public static int TEST_ITEM_MULTI_TOUCH = 0x04;
    public static int TEST_ITEM_SCREEN = 0x08;
    public static int TEST_ITEM_KEY = 0x10;
    public static int TEST_ITEM_MAIN_CAMERA = 0x20;
    public static int TEST_ITEM_FRONT_CAMERA = 0x40;
    public static int TEST_ITEM_MIC_AND_SPEAKER = 0x80;
    public static int TEST_ITEM_EARPHONE_MIC_AND_SPEAKER = 0x100;
    public static int TEST_ITEM_EARPHONE_KEY = 0x200;
    public static int TEST_ITEM_VIBRATOR = 0x400;
    public static int TEST_ITEM_GSENSOR = 0x800;
    public static int TEST_ITEM_PSENSOR = 0x1000;
    public static int TEST_ITEM_WIFI = 0x2000;
    public static int TEST_ITEM_BLUETOOTH = 0x4000;
    public static int TEST_ITEM_GPS = 0x8000;
    public static int TEST_ITEM_TELEPHONY = 0x010000;
    public static int TEST_ITEM_STORAGE = 0x020000;
    public static int TEST_ITEM_USB_CHARGE = 0x040000;
    public static int TEST_ITEM_DEVICE_INFO = 0x080000;
    public static int TEST_ITEM_COMPASS_SENSOR = 0x100000;
    public static int TEST_ITEM_FLASH_LIGHT = 0x200000;

    /**
     * Result codes; values 5 to 9 record specific kinds of failure beyond plain PASS and FAILED.
     */
    public static int TEST_RESULT_UNKNOWN = 0;
    public static int TEST_RESULT_PASS = 1;
    public static int TEST_RESULT_FAILED = 2;
    public static int TEST_RESULT_UNSUPPORTED = 3;
    public static int TEST_RESULT_SKIPED = 4;
    public static int TEST_RESULT_HAVE_SE_CHA = 5;
    public static int TEST_RESULT_HAVE_LIANG_DIAN = 6;
    public static int TEST_RESULT_CAMERA_FOCUS_ISSUE = 7;
    public static int TEST_RESULT_CAMERA_PHOTO_ISSUE = 8;
    public static int TEST_RESULT_CAMERA_OTHER_ISSUE = 9;

    /**
     * SIM status codes; 0 means the telephony check has not been run.
     */
    public static int TELEPHONY_SIM_STATUS_NOT_TEST = 0;
    public static int TELEPHONY_SIM_STATUS_SINGLE_SIM = 1; // single sim installed.
    public static int TELEPHONY_SIM_STATUS_DOUBLE_SIM = 2;// double sim installed;
    public static int TELEPHONY_SIM_STATUS_NOT_SUPPORT = 3;

    /**
     * Key flags are single bits, like the test items, so several keys fit in one int, e.g.
     * VOLUME_UP | POWER = 0x11.
     */
    public static int KEY_VOLUME_UP = 0x01;
    public static int KEY_VOLUME_DOWN = 0x02;
    public static int KEY_MENU = 0x04;
    public static int KEY_BACK = 0x08;
    public static int KEY_POWER = 0x10;
    public static int KEY_HOME = 0x20;
    public static int KEY_CAMERA = 0x40;

    protected int mVersion = VERSION;
    protected int mFormat = FORMAT_JSON;
    protected int mType = TYPE_INVALID;
    protected int mCommandId = COMMAND_INVALID;
    protected int mSerialNo = 0;
    /**
     * Android Message attached to this object; it is only stored and returned here, never read.
     */
    private Message mMessage = null;

    /**
     * Reads b[0] as the most significant byte (big-endian). Masking each byte with 0xFF stops sign
     * extension, so {0x00,0x00,0x01,0x02} gives 258 and {0xFF,0xFF,0xFF,0xFF} gives -1. The array
     * needs at least four elements, or an ArrayIndexOutOfBoundsException is thrown; bytes after
     * index 3 are ignored.
     */
    public static int bytesToInt(byte[] b) {
        return b[3] & 0xFF | (b[2] & 0xFF) << 8 | (b[1] & 0xFF) << 16 | (b[0] & 0xFF) << 24;
    }

    /**
     * Inverse of bytesToInt: 258 becomes {0,0,1,2}, and feeding the result back through bytesToInt
     * returns the original int for any value, negative ones included.
     */
    public static byte[] intToBytes(int a) {
        byte[] ret = new byte[4];
        ret[3] = (byte) (a & 0xFF);
        ret[2] = (byte) ((a >> 8) & 0xFF);
        ret[1] = (byte) ((a >> 16) & 0xFF);
        ret[0] = (byte) ((a >> 24) & 0xFF);
        return ret;
    }

    /**
     * Matches the argument against exactly one flag, so a combined mask such as 0x09, the value 0,
     * TEST_ITEM_FLASH_LIGHT or any other unlisted value returns null; callers must split masks
     * into single bits first.
     */
    public static String getJsonKeyById(int testItem) {
        String jsonKey = null;
        if (testItem == TEST_ITEM_TOUCH_SCREEN) {
            jsonKey = "TouchScreen";
        } else if (testItem == TEST_ITEM_MULTI_TOUCH) {
            jsonKey = "MultiTouch";
        }  else if (testItem == TEST_ITEM_SCREEN) {
            jsonKey = "Screen";
        }  else if (testItem == TEST_ITEM_KEY) {
            jsonKey = "Key";
        }  else if (testItem == TEST_ITEM_MAIN_CAMERA) {
            jsonKey = "MainCamera";
        }  else if (testItem == TEST_ITEM_FRONT_CAMERA) {
            jsonKey = "FrontCamera";
        }  else if (testItem == TEST_ITEM_MIC_AND_SPEAKER) {
            jsonKey = "MicAndSpeaker";
        }  else if (testItem == TEST_ITEM_EARPHONE_MIC_AND_SPEAKER) {
            jsonKey = "EarphoneMicAndSpeaker";
        }  else if (testItem == TEST_ITEM_EARPHONE_KEY) {
            jsonKey = "EarphoneKey";
        }  else if (testItem == TEST_ITEM_VIBRATOR) {
            jsonKey = "Vibrator";
        }  else if (testItem == TEST_ITEM_GSENSOR) {
            jsonKey = "GSensor";
        }  else if (testItem == TEST_ITEM_PSENSOR) {
            jsonKey = "PSensor";
        } else if (testItem == TEST_ITEM_COMPASS_SENSOR) {
            jsonKey = "Compass";
        }  else if (testItem == TEST_ITEM_WIFI) {
            jsonKey = "WIFI";
        }  else if (testItem == TEST_ITEM_BLUETOOTH) {
            jsonKey = "Bluetooth";
        }  else if (testItem == TEST_ITEM_GPS) {
            jsonKey = "GPS";
        }  else if (testItem == TEST_ITEM_USB_CHARGE) {
            jsonKey = "USBCharge";
        }  else if (testItem == TEST_ITEM_DEVICE_INFO) {
            jsonKey = "DeviceInfo";
        }  else if (testItem == TEST_ITEM_STORAGE) {
            jsonKey = "Storage";
        }  else if (testItem == TEST_ITEM_TELEPHONY) {
            jsonKey = "Telephony";
        }

        return jsonKey;
    }

    /**
     * Inverse of getJsonKeyById, e.g. "GPS" becomes 0x8000, which maps back to "GPS". Matching is
     * exact and case-sensitive, so "gps", an unknown key, null or "" all return 0, a value with no
     * flag bit set.
     */
    public static int getValueByJsonKey(String jsonKey) {
        int testItem = 0;

        // TextUtils.isEmpty returns true for both null and "", so equals is never called on a null
        // reference.
        if (TextUtils.isEmpty(jsonKey) == false) {
            if (jsonKey.equals("TouchScreen") == true) {
                testItem =  TEST_ITEM_TOUCH_SCREEN;
            } else if (jsonKey.equals("MultiTouch") == true) {
                testItem =  TEST_ITEM_MULTI_TOUCH;
            } else if (jsonKey.equals("Screen") == true) {
                testItem =  TEST_ITEM_SCREEN;
            } else if (jsonKey.equals("Key") == true) {
                testItem =  TEST_ITEM_KEY;
            } else if (jsonKey.equals("MainCamera") == true) {
                testItem =  TEST_ITEM_MAIN_CAMERA;
            } else if (jsonKey.equals("FrontCamera") == true) {
                testItem =  TEST_ITEM_FRONT_CAMERA;
            } else if (jsonKey.equals("MicAndSpeaker") == true) {
                testItem =  TEST_ITEM_MIC_AND_SPEAKER;
            } else if (jsonKey.equals("EarphoneMicAndSpeaker") == true) {
                testItem =  TEST_ITEM_EARPHONE_MIC_AND_SPEAKER;
            } else if (jsonKey.equals("EarphoneKey") == true) {
                testItem =  TEST_ITEM_EARPHONE_KEY;
            } else if (jsonKey.equals("Vibrator") == true) {
                testItem =  TEST_ITEM_VIBRATOR;
            } else if (jsonKey.equals("GSensor") == true) {
                testItem =  TEST_ITEM_GSENSOR;
            } else if (jsonKey.equals("PSensor") == true) {
                testItem =  TEST_ITEM_PSENSOR;
            } else if (jsonKey.equals("Compass") == true) {
                testItem =  TEST_ITEM_COMPASS_SENSOR;
            } else if (jsonKey.equals("WIFI") == true) {
                testItem =  TEST_ITEM_WIFI;
            } else if (jsonKey.equals("Bluetooth") == true) {
                testItem =  TEST_ITEM_BLUETOOTH;
            } else if (jsonKey.equals("GPS") == true) {
                testItem =  TEST_ITEM_GPS;
            } else if (jsonKey.equals("USBCharge") == true) {
                testItem =  TEST_ITEM_USB_CHARGE;
            } else if (jsonKey.equals("DeviceInfo") == true) {
                testItem =  TEST_ITEM_DEVICE_INFO;
            }  else if (jsonKey.equals("Storage") == true) {
                testItem =  TEST_ITEM_STORAGE;
            }  else if (jsonKey.equals("Telephony")) {
                testItem =  TEST_ITEM_TELEPHONY;
            }
        }

        return testItem;
    }

    /**
     * Does nothing itself; the field initializers above supply every default.
     */
    public TestBase() {

    }

    public int getCommandId() {
        return mCommandId;
    }

    public int getFormat() {
        return mFormat;
    }

    public Message getMessage() {
        return mMessage;
    }

    public int getSerialNo() {
        return mSerialNo;
    }

    public int getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setCommandId(int id) {
        mCommandId = id;
    }

    public void setFormat(int format) {
        mFormat = format;
    }

    public void setMessage(Message msg) {
        mMessage = msg;
    }

    public void setSerialNo(int serialNo) {
        mSerialNo = serialNo;
    }

    /**
     * Changing the type after construction overrides the value the subclass chose.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setVersion(int version) {
        mVersion = version;
    }
}
