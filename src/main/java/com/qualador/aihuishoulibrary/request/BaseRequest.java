/*
 * Abstract base for JSON API calls. executeAsync builds a signed URL from getRequestUrl, adds the
 * token, and sends getJsonRequest with getMethod through the shared request queue. Replies go to
 * onResponseInBase and errors to onErrorResponseInBase. Those two methods turn the reply into an
 * error code and reason, call the subclass hooks onRequestResponse or onRequestErrorResponse,
 * apply the cache policy, and report failures to the tracker. They then notify the listener with
 * this request. A reply with code 901 fixes the clock offset and triggers one resend.
 */
package com.qualador.aihuishoulibrary.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.a.b.a.k;
import com.a.b.d_2;
import com.a.b.i;
import com.a.b.n;
import com.a.b.o;
import com.a.b.r;
import com.a.b.s;
import com.a.b.t;
import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.mockdata.MockService;
import com.qualador.aihuishoulibrary.model.ReLoginEvent;
import com.qualador.aihuishoulibrary.model.TimeAuthFailedEvent;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.b.l;
import org.greenrobot.eventbus.c_2;
import org.json.JSONObject;
import org.piwik.sdk.e_2;
import org.piwik.sdk.g;

public abstract class BaseRequest {
    private static l gLogger = l.a(BaseRequest.class);
    /**
     * Server clock minus device clock in milliseconds, passed to appendAuthInfoToUrl. It is
     * static, so an offset set by handleTimeInvalidError for one request applies to every later
     * request.
     */
    private static long mTimeOffset = 0;
    /**
     * 0 or 200 means success. The local values 100001 to 100008 come from resetParameters,
     * onRequestErrorResponse and a failing onRequestResponse.
     */
    protected int mIntErrorCode;
    protected Object mTag;
    /**
     * Per instance, not shared. It stays Integer.MIN_VALUE until executeAsync first stores a
     * number from BaseUtil.getNextSerialNumber.
     */
    private int sSerialNumber = Integer.MIN_VALUE;
    private boolean mShouldRetryForInvalidTime = true;
    protected String resultMessage = null;
    protected Integer code = null;
    protected String mStrReason = null;
    protected String mStrDebug = null;
    protected String mStrDownloadStr = null;
    // 缓存策略
    public static final int CACHE_POLICY_NONE = 1;
    /**
     * EARLY serves a valid cache before the network reply and then keeps that reply from reaching
     * the listener. LATER reads the cache only when the network call fails.
     */
    public static final int CACHE_POLICY_EARLY = 2;
    public static final int CACHE_POLICY_LATER = 3;
    private int mCachePolicy = CACHE_POLICY_NONE;
    // 缓存文件路径
    private String mCacheFilePath = null;
    // 是否缓存命中
    private boolean isCacheHitSuccess = false;
    // 缓存有效期
    private long mCacheValidDuration = -1;

    /**
     * Captured once per object and used only for the session-expired broadcast.
     */
    protected Context mContext = BaseApplication.getAppContext();
    protected n mRequestQueue;
    protected AHSJsonObjectRequest mJsonObjectRequest;
    /**
     * Held weakly, so a pending request does not keep the listener alive. Every callback is
     * skipped once the listener has been collected.
     */
    protected WeakReference<IRequestListener> mListener;

    /**
     * mJsonObjectRequest stays null until executeAsync runs, so calling cancel before then does
     * nothing.
     */
    protected BaseRequest(IRequestListener listener) {
        mListener = new WeakReference<>(listener);
        mRequestQueue = BaseApplication.getVolleyRequestQueue();
        mJsonObjectRequest = null;
    }

    public void cancel() {
        if (mJsonObjectRequest != null) {
            mJsonObjectRequest.cancel();
        }
    }

    public int executeAsync() {
        return executeAsync(true);
    }

    /**
     * Returns a fresh serial number on every call, including mock calls and the 901 resend. With
     * mock data or an early cache hit, the listener has already run before this returns.
     */
    public int executeAsync(final boolean shouldRetryForInvalidTime) {
        try {
            // mock数据
            MockService mockService = MockService.getInstance();
            // A non-empty mock string for this class name is handled as a network reply, skipping
            // the cache, the URL and the network. The listener therefore runs before the new
            // serial number is stored.
            if (mockService != null) {
                String data = mockService.getJsonData(this.getClass().toString());
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    onResponseInBase(jsonObject);
                    sSerialNumber = BaseUtil.getNextSerialNumber();
                    return sSerialNumber;
                }
            }

            // 检查是否需要读缓存
            if (mCachePolicy == CACHE_POLICY_EARLY) {
                if (FileUtil.isCacheExpired(mCacheFilePath, mCacheValidDuration)) {
                    gLogger.a("Cache file " + mCacheFilePath + " is expired!");
                    isCacheHitSuccess = false;
                } else {
                    String strJsonData = FileUtil.loadFromDisc(mCacheFilePath, null);
                    if (!TextUtils.isEmpty(strJsonData)) {
                        isCacheHitSuccess = handleHitCache(strJsonData);
                        if (isCacheHitSuccess) {
                            if (mCachePolicy == CACHE_POLICY_EARLY) {
                                // 如果命中，则回调方法设置为成功
                                setErrorCode(0);
                                // The network request below still runs. Its reply refreshes the
                                // cache, but onResponseInBase skips the listener because
                                // isCacheHitSuccess is true.
                                if (mListener != null && mListener.get() != null) {
                                    gLogger.a("Call OnRequestResponse because of hit cache");
                                    mListener.get().OnRequestResponse(this);
                                }
                            }
                        }
                    } else {
                        isCacheHitSuccess = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isCacheHitSuccess = false;
        }

        String strUrl = getRequestUrl();
        // 日志中不输出鉴权信息和token
        String strLogUrl = strUrl;
        // URLs under server URL 1 get the outlets auth info. All others get the general auth info
        // computed with mTimeOffset.
        if (strUrl.startsWith(BaseConfig.getServerUrl(1))) {
            strUrl = BaseUtil.appendOutletsAuthInfoToUrl(strUrl);
        } else {
            strUrl = BaseUtil.appendAuthInfoToUrl(strUrl, mTimeOffset);
        }

        // The token is joined with & when the URL already has a query and with ? otherwise. For
        // example, .../list gains ?token= and .../list?page=2 gains &token=.
        if (!TextUtils.isEmpty(BaseConfig.getToken())) {
            if (strUrl.contains("?"))
                strUrl += "&token=" + BaseConfig.getToken();
            else
                strUrl += "?token=" + BaseConfig.getToken();
        }

        gLogger.a("executeAsync url = " + strLogUrl);
        // Builds a new request on every call and stores it in mJsonObjectRequest, which cancel and
        // handleTimeInvalidError read. getMethod and getJsonRequest are evaluated at this moment.
        mJsonObjectRequest = new AHSJsonObjectRequest(getMethod(), strUrl, getJsonRequest(), new o.b_2<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // handleTimeInvalidError has already updated mTimeOffset, so the resend signs its
                // URL with the corrected clock. Passing false allows only one resend.
                if (shouldRetryForInvalidTime && handleTimeInvalidError(response)) {
                    gLogger.a("Retry for 901");
                    executeAsync(false);
                } else {
                    onResponseInBase(response);
                }
            }
        }, new o.a_2() {
            @Override
            public void onErrorResponse(t error) {
                onErrorResponseInBase(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Adds no headers of its own and returns a new empty map on each call. The log
                // prints *** in place of a set token.
                HashMap<String, String> map = new HashMap<>();
                gLogger.a("PHPSESSID = " + (TextUtils.isEmpty(BaseConfig.getToken()) ? "" : "***"));
                return map;
            }
        };

        // 增加超时时间
        mJsonObjectRequest.setRetryPolicy(new d_2(30000, 1, 1.0f));

        if (mTag != null) {
            mJsonObjectRequest.setTag(mTag);
        }
        mRequestQueue.a(mJsonObjectRequest);
        sSerialNumber = BaseUtil.getNextSerialNumber();

        return sSerialNumber;
    }

    public void executeSync(final k<JSONObject> responseListener) {
    }

    /**
     * 取得请求的method
     *
     * @return
     */
    public int getMethod() {
        // Default method code 0. Failure reports add the JSON body only when a subclass returns 1.
        return 0;
    }

    /**
     * 取得请求的json数据
     */
    public JSONObject getJsonRequest() {
        return null;
    }

    /**
     * 取得请求的地址
     *
     * @return
     */
    public abstract String getRequestUrl();

    /**
     * 是否成功
     *
     * @return
     */
    public boolean isSuccess() {
        /**
         * 有的项目的Success code 代表来自status:0,有的来自code:200
         */
        return (mIntErrorCode == 0 || mIntErrorCode == 200);
    }

    /**
     * 设置错误码
     *
     * @param code
     */
    public void setErrorCode(int code) {
        mIntErrorCode = code;
    }

    /**
     * 取得错误号
     *
     * @return
     */
    public int getErrorCode() {
        return mIntErrorCode;
    }

    /**
     * 设置原因
     *
     * @param reason
     */
    public void setReason(String reason) {
        mStrReason = reason;
    }

    /**
     * 取得原因
     *
     * @return
     */
    public String getReason() {
        return mStrReason;
    }

    /**
     * 请求成功，解析responseData中的数据
     *
     * @param responseData
     */
    public abstract void onRequestResponse(JSONObject responseData);

    /**
     * Runs first in onErrorResponseInBase, so a LATER cache hit may still replace this code with
     * 0. Only the fallback branch writes mStrReason, so the three matched types keep any earlier
     * reason.
     */
    public void onRequestErrorResponse(t error) {
        gLogger.a("onRequestErrorResponse err = " + error);
        if (error instanceof s) {
            setErrorCode(100003);
        } else if (error instanceof r) {
            setErrorCode(100004);
        } else if (error instanceof i) {
            setErrorCode(100005);
        } else {
            gLogger.a("onRequestErrorResponse err = " + error);
            setErrorCode(100002);
            mStrReason = error.toString();
        }
    }

    /**
     * 请求失败，处理错误
     *
     * @param error
     */
    public void onErrorResponseInBase(com.a.b.t error) {
        // The error code must be set before the cache fallback, which may override it with 0, and
        // before the tracker report, which reads it.
        onRequestErrorResponse(error);

        // 检查是否需要读缓存
        try {
            // handleHitCache returns whether the cached text was usable. If it was, the listener
            // sees error code 0 instead of the failure. Any exception counts as a miss.
            if (mCachePolicy == CACHE_POLICY_LATER) {
                if (FileUtil.isCacheExpired(mCacheFilePath, mCacheValidDuration)) {
                    gLogger.a("Cache file " + mCacheFilePath + " is expired!");
                    isCacheHitSuccess = false;
                } else {
                    String strJsonData = FileUtil.loadFromDisc(mCacheFilePath, null);
                    if (!TextUtils.isEmpty(strJsonData)) {
                        isCacheHitSuccess = handleHitCache(strJsonData);
                        if (isCacheHitSuccess) {
                            gLogger.a("Change error code to success, because hit cache");
                            setErrorCode(0);
                        }
                    } else {
                        isCacheHitSuccess = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isCacheHitSuccess = false;
        }

        // 发送统计信息
        g t = BaseApplication.getTracker();
        if (t != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Time: " + BaseUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            stringBuilder.append(", Code: " + getErrorCode());
            stringBuilder.append(", Reason: " + getReason());
            stringBuilder.append(", Url: " + getRequestUrl());
            stringBuilder.append(", Volley Error: " + error.toString());
            if (getMethod() == 1) {
                stringBuilder.append(", Body: " + getJsonRequest());
            }
            ((e_2.a_2) e_2.a().a("API Service", "API Call Failed").a(stringBuilder.toString()).a(1.0f)).a(t);
            t.c();
        }

        if (mListener != null && mListener.get() != null) {
            // An EARLY cache hit already notified the listener from executeAsync, so this failure
            // is not passed on.
            if (mCachePolicy == CACHE_POLICY_EARLY && isCacheHitSuccess) {
                gLogger.a("Cache hit early and success, does not call OnRequestResponse");
            } else {
                mListener.get().OnRequestResponse(this);
            }
        }
    }

    /**
     * 请求成功，解析responseData中的数据
     *
     * @param responseData
     */
    public void onResponseInBase(JSONObject responseData) {
        // 保存错误信息
        int status = responseData.optInt("status", Integer.MIN_VALUE);
        // Integer.MIN_VALUE marks a missing or non-numeric status. A present status becomes the
        // error code, and a non-zero one also copies reason.
        if (status != Integer.MIN_VALUE) {
            setErrorCode(status);
            if (status != 0) {
                setReason(responseData.optString("reason"));
            }
        }
        // code is applied after status, so code wins when both exist. For example, status 0 with
        // code 500 leaves 500, and code 200 or 0 becomes 0.
        int code = responseData.optInt("code", Integer.MIN_VALUE);
        if (code != Integer.MIN_VALUE) {
            if (code == 200) {
                setErrorCode(0);
            } else {
                setErrorCode(code);
                // 602 and 901 each create an event object that is handed to c_2.a().c. 602 also
                // sends the ACTION_SESSION_EXPIRED broadcast.
                if (code == 602) {
                    c_2.a().c(new ReLoginEvent());
                } else if (code == 901) {
                    c_2.a().c(new TimeAuthFailedEvent());
                }
                // False only for code 0, which becomes success with no reason copied.
                if (code != 0) {
                    setReason(responseData.optString("resultMessage"));
                }

                if (code == 602) {
                    Intent intent = new Intent();
                    intent.setAction("ACTION_SESSION_EXPIRED");
                    mContext.sendBroadcast(intent);
                }
            }
        }
        // Any exception from the subclass parser is swallowed and sets error code 100008. That
        // code blocks caching and triggers the failure report.
        try {
            onRequestResponse(responseData);
        } catch (Exception e2) {
            setErrorCode(100008);
        }

        // Only error code 0 is cached, so a status of 200 passes isSuccess but is not saved. An
        // unoverridden saveContentToCache throws, and the exception is caught, so that subclass
        // simply gets no cache.
        if (getErrorCode() == 0) {
            // 请求成功，数据有效，缓存该数据
            if (mCachePolicy != CACHE_POLICY_NONE) {
                try {
                    saveContentToCache(responseData);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // 发送统计信息
            g t = BaseApplication.getTracker();
            if (t != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Time: " + BaseUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                stringBuilder.append(", Code: " + getErrorCode());
                stringBuilder.append(", Reason: " + getReason());
                stringBuilder.append(", Url: " + getRequestUrl());
                if (getMethod() == 1) {
                    stringBuilder.append(", Body: " + getJsonRequest());
                }
                ((e_2.a_2) e_2.a().a("API Service", "API Call Failed").a(stringBuilder.toString()).a(1.0f)).a(t);
                t.c();
            }
        }

        // After an EARLY cache hit, this network reply only refreshed the cache, because the
        // listener was already called.
        if (mListener != null && mListener.get() != null) {
            if (mCachePolicy == CACHE_POLICY_EARLY && isCacheHitSuccess) {
                gLogger.a("Cache hit early and success, does not call OnRequestResponse");
            } else {
                mListener.get().OnRequestResponse(this);
            }
        }
    }

    /**
     * 设置缓存策略
     */
    public void setCachePolicy(int policy) {
        // Takes one of the CACHE_POLICY constants. Set it together with the file path and duration
        // before executeAsync, because both cache paths read them at run time.
        mCachePolicy = policy;
    }

    /**
     * 设置缓存文件路径
     */
    public void setCacheFilePath(String path) {
        mCacheFilePath = path;
    }

    /**
     * 设置缓存文件有效时长
     */
    public void setCacheValidDuration(long interval) {
        mCacheValidDuration = interval;
    }

    /**
     * 取得缓存策略
     */
    public int getCachePolicy() {
        return mCachePolicy;
    }

    public String getCacheFilePath() {
        return mCacheFilePath;
    }

    public long getCacheValidDuration() {
        return mCacheValidDuration;
    }

    /**
     * 返回请求序号
     *
     * @return
     */
    public int getSerialNumber() {
        return sSerialNumber;
    }

    public String getmStrDebug() {
        return mStrDebug;
    }

    public void setmStrDebug(String mStrDebug) {
        this.mStrDebug = mStrDebug;
    }

    public String getmStrDownloadStr() {
        return mStrDownloadStr;
    }

    public void setmStrDownloadStr(String mStrDownloadStr) {
        this.mStrDownloadStr = mStrDownloadStr;
    }

    /**
     * saveContentToCache
     * <p/>
     * 保存返回的数据到缓存里
     *
     * @param responseData
     */
    public void saveContentToCache(JSONObject responseData) {
        // Must be overridden by subclasses that use EARLY or LATER. It is called only after a
        // reply with error code 0.
        throw new RuntimeException("Please save cache yourself ");
    }

    /**
     * handleHitCache
     * <p/>
     * 如果命中缓存，需要处理数据
     *
     * @param strJsonData
     */
    public boolean handleHitCache(String strJsonData) {
        // Overrides parse the cached text and return true only when it is usable. Returning false
        // or throwing counts as a miss.
        throw new RuntimeException("Please handle cache yourself ");
    }

    /**
     * 处理上传文件的操作
     */
    public void executeUploadAsync(String fileStrPath, String fileKey, String policyName) {
        final File file = new File(fileStrPath);
        Map<String, String> params = new HashMap<>();
        params.put("folder", policyName);
    }

    /**
     * 901-Unauthenticated Invalid Time
     *
     * @param jsonObject
     * @return
     */
    private boolean handleTimeInvalidError(JSONObject jsonObject) {
        // Only a reply whose code field is 901 qualifies. The headers come from the last response
        // parsed by mJsonObjectRequest.
        if (jsonObject != null && jsonObject.optInt("code", 0) == 901) {
            Map<String, String> headers = mJsonObjectRequest.headers;
            if (headers != null) {
                String date = headers.get("Date");
                if (!TextUtils.isEmpty(date)) {
                    gLogger.a("Date is " + date);
                    // Parses the HTTP date in US locale and GMT, so the device's locale and time
                    // zone do not affect the result.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    try {
                        Date d = format.parse(date);
                        // Example: a server time of 1,000,000 ms and a device time of 995,000 ms
                        // give an offset of +5000. A missing header or an unparseable date returns
                        // false, and the reply is then handled normally.
                        mTimeOffset = d.getTime() - System.currentTimeMillis();
                        gLogger.a("Time offset is " + mTimeOffset);
                        return true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the object to its unsent state with error code 100001 and no cache. Dropping
     * mJsonObjectRequest also means cancel no longer reaches a request already queued.
     */
    public void resetParameters() {
        mCachePolicy = BaseRequest.CACHE_POLICY_NONE;
        mCacheFilePath = null;
        isCacheHitSuccess = false;
        mCacheValidDuration = -1;
        mIntErrorCode = 100001;
        mJsonObjectRequest = null;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }
}
