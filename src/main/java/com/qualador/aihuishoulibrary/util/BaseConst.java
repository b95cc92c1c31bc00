/*
 * Holds the library's shared constant codes (categories, device and server types, property display
 * types, order states, test results and error codes) and maps some of the error codes to Chinese
 * user messages. getErrorString fills the message table on first use through init, so callers need
 * no separate setup step. The table and its flag are static and live for the whole process.
 */
package com.qualador.aihuishoulibrary.util;

import android.util.SparseArray;

/**
 * The constant used
 */
public class BaseConst {

    public static final boolean DEBUG_VIEW_PAGER = false;
    public static final boolean DEBUG_SCROLL_VIEW = false;

    /**
     * Integer.MIN_VALUE is the lowest int, so this marker is negative and cannot equal any zero or
     * positive id.
     */
    public static final int INVALID_PRODUCT_ID = Integer.MIN_VALUE;

    public static final int CATEGORY_PHONE = 1;
    public static final int CATEGORY_GAME = 3;
    public static final int CATEGORY_PAD = 6;
    public static final int CATEGORY_ALL = -1;

    public static final String STATIC_IMAGE_FILES_SERVER_URL = "http://static.example/image?file=";

    public static final int HTTP_TIMEOUT = 20000;//20s

    public static final int INFO_TYPE_UNKNOWN = 0;
    public static final int INFO_TYPE_ORDER = 1;
    public static final int INFO_TYPE_PRODUCT = 2;
    public static final int INFO_TYPE_PRODUCT_XIAO_MI = 3;

    public static final int HTTP_SUCCESS = 200;
    public static final int CANCEL_CHECK_IN = 103;
    public static final int WAIT_FOR_CHECK_IN = 101;
    public static final int HAS_CHECK_IN = 102;

    public static final int PROPERTY_TYPE_BASIC_QUESTION = 1;
    public static final int PROPERTY_TYPE_FUNCTION_QUESTION = 2;

    public static final int ORDER_MODIFY_DAY_BEFORE_COUNT = 2;

    //主观题 属性问题
    public static final int PROPERTY_TYPE_SUBJECTIVE_QUESTION = 3;

    public static final int ANDROID_DEVICE = 1;
    public static final int IOS_DEVICE = 2;

    //渠道服务器
    public static final int SERVER_TYPE_OUTLETS = 1;

    //库存服务器
    public static final int SERVER_TYPE_INVENTORY = 2;

    //运营中心
    public static final int SERVER_TYPE_OPERATION_CENTER = 3;

    //寄修系统
    public static final int SERVER_TYPE_SERVICE_FACTORY = 4;

    public static final String STORE_SYSTEM_APP_ID = "YOUR_STORE_SYSTEM_APP_ID";
    public static final String STORE_SYSTEM_APP_KEY = "YOUR_STORE_SYSTEM_APP_KEY";

    public static final String ACTION_LOGIN_IN = "ACTION_LOGIN_IN";

    /**
     * Test result codes run from 0 to 9 with no gaps, and each value is distinct, so a stored int
     * maps back to exactly one outcome.
     */
    public static int TEST_RESULT_UNKNOWN = 0;
    public static int TEST_RESULT_PASS = 1;
    public static int TEST_RESULT_FAILED = 2;
    public static int TEST_RESULT_UNSUPPORTED = 3;
    public static int TEST_RESULT_SKIPED = 4;
    public static int TEST_RESULT_HAVE_LIANG_DIAN_SE_CHA = 5;  //有亮点、色差
    public static int TEST_RESULT_DISPLAY_ERROR = 6;  //显示不全
    public static int TEST_RESULT_CAMERA_FOCUS_ISSUE = 7;  //相机对焦问题
    public static int TEST_RESULT_CAMERA_PHOTO_ISSUE = 8;  //有脏点、暗影
    public static int TEST_RESULT_CAMERA_OTHER_ISSUE = 9;   //其它问题

    public static int TELEPHONY_SIM_STATUS_NOT_TEST = 0;
    public static int TELEPHONY_SIM_STATUS_NOT_SUPPORT = 3;

    public static final String ACTION_SESSION_EXPIRED = "ACTION_SESSION_EXPIRED";

    public static final int SUCCESS = 0;

    public static final int RESULT_CODE_NO_NEED_UPDATE = 0;

    public static final int RESULT_CODE_NEED_UPDATE = 1;

    //基础属性
    public static final int PRODUCT_PROPERTY_BASIC = 1;

    //扩展属性
    public static final int PRODUCT_PROPERTY_EXTENSION = 2;

    //下拉列表
    public static final int PROPERTY_SHOW_TYPE_DROP_DOWN = 1;

    //复选框
    public static final int PROPERTY_SHOW_TYPE_CHECK_BOX = 2;

    //单选按钮
    public static final int PROPERTY_SHOW_TYPE_RADIO_BUTTON = 3;

    public static final int PROPERTY_SHOW_TYPE_SLIDER = 4;

    //文本框
    public static final int PROPERTY_SHOW_TYPE_TEXT_BOX = 5;

    //文本域
    public static final int PROPERTY_SHOW_TYPE_TEXT_AREA = 6;

    //预发布环境
    public static final int ENVIRONMENT_PRE = 3;

    //测试环境
    public static final int ENVIRONMENT_TEST = 2;

    //线上环境
    public static final int ENVIRONMENT_ONLINE = 1;

    //门店类型：门户店
    public static final int TYPE_PORTAL = 1;

    //门店类型：上门
    public static final int TYPE_ONDOOR = 2;

    //门店类型：表面
    public static final int TYPE_OUTLETS_SURFACE = 3;

    public static final int PAY_FAILED = 110;

    //order status
    public static final int ORDER_STATUS_TO_VERIFY_PRICE_BY_DOOR = 2;
    /**
     * Every order status value here is a distinct power of two (2, 4, 8, 16, 64, 128, 16384,
     * 65536, 131072), so several can be OR-ed into one mask and tested with &; for example, TO_PAY
     * | PAYING is 16 + 16384 = 16400.
     */
    public static final int ORDER_STATUS_TO_ASSIGN = 4;
    public static final int ORDER_STATUS_TO_ONDOOR = 8;
    public static final int ORDER_STATUS_TO_PAY = 16;
    public static final int ORDER_STATUS_TO_RECYCLE_BY_VENDOR = 64;
    public static final int ORDER_STATUS_TO_VERIFY = 128;
    public static final int ORDER_STATUS_SUCCESS = 65536;
    public static final int ORDER_STATUS_FAILED = 131072;
    public static final int ORDER_STATUS_PAYING = 16384;


    /**
     * Client-side error codes are ERROR_CODE_BASE plus a small offset, which keeps them clear of
     * HTTP and server codes such as 200, 602 or 901. ERROR_QUERY_NOT_EXITS is written as that sum,
     * 100000 + 7 = 100007, and falls between IN_PROGRESS and JSON_PARSE_ERROR.
     */
    public static final int ERROR_CODE_BASE = 100000;//错误码基础数字
    public static final int UNKNOWN_ERROR = 100001;//未知错误
    public static final int NETWORK_OR_SERVER_ERROR = 100002;//网络或服务器错误
    public static final int TIMEOUT_ERROR = 100003;//访问超时
    public static final int SERVER_ERROR = 100004;//服务器错误
    public static final int NETWORK_ERROR = 100005;//网络错误
    public static final int IN_PROGRESS = 100006;//正在网络请求中

    public static final int ERROR_QUERY_NOT_EXITS = ERROR_CODE_BASE + 7;// 不支持该型号
    public static final int JSON_PARSE_ERROR = 100008;//返回的json值解析错误

    /**
     * These two codes lie outside the 100000 range and have no entry in the message table, so
     * getErrorString returns null for them.
     */
    public static final int TIME_AUTH_FAILED = 901;//鉴权失败
    public static final int ERROR_CODE_SESSION_EXPIRED = 602;//会话过期


    /**
     * Raw SparseArray from error code to message text; only init writes to it, and getErrorString
     * reads it and casts each value back to String.
     */
    private static SparseArray mSparseArray = new SparseArray();
    private static boolean mIsSparseArrayInited = false;

    /**
     * Calls init first, so the table is filled on the first call from anywhere. Codes with no
     * entry, such as IN_PROGRESS (100006) or ERROR_CODE_SESSION_EXPIRED, give null rather than a
     * default message.
     */
    public static String getErrorString(int errorCode) {
        init();
        return (String) mSparseArray.get(errorCode);
    }

    public static void init() {
        // The flag makes repeat calls do nothing; it is set only after all seven entries are
        // stored.
        if (!mIsSparseArrayInited) {
            mSparseArray.put(UNKNOWN_ERROR, "未知错误");
            mSparseArray.put(NETWORK_OR_SERVER_ERROR, "网络或服务器错误");
            mSparseArray.put(TIMEOUT_ERROR, "访问服务器超时");
            mSparseArray.put(SERVER_ERROR, "服务器错误");
            mSparseArray.put(NETWORK_ERROR, "网络错误");
            mSparseArray.put(ERROR_QUERY_NOT_EXITS, "不支持该型号");
            mSparseArray.put(JSON_PARSE_ERROR, "服务器返回的数据格式错误");

            mIsSparseArrayInited = true;
        }
    }
}
