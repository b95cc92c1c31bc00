/*
 * Posts the serial number, IMEI and an HTML page text to the warranty query endpoint and reads
 * color, warranty and A_number from the reply's data object. The reply's status becomes the error
 * code. When that status is zero and data is present, mIsExpired is decided from the warranty
 * text, and mANumber is kept if the reply gives a usable value. In every other case both fields
 * keep their previous values.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryWarrantyApple110Request extends BaseRequest {
    private l gLogger = l.a(this.getClass());
    private String mSerialNumber = null;
    private String mIMEI = null;
    private boolean mIsExpired = false;
    private String mHtmlContent = null;
    private String mANumber = null;
    private String mColor = null;

    public QueryWarrantyApple110Request(IRequestListener listener) {
        super(listener);
    }

    public String getANumber() {
        return mANumber;
    }

    public String getHtmlContent() {
        return mHtmlContent;
    }

    public String getIMEI() {
        return mIMEI;
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("serial_number", mSerialNumber);
            jsonRequest.put("IMEI", mIMEI);
            jsonRequest.put("html_content", mHtmlContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("jsonRequest = " + jsonRequest);
        return jsonRequest;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public String getPhoneSerialNumber() {
        return mSerialNumber;
    }

    @Override
    public String getRequestUrl() {
        String serverHost = BaseConfig.getServerUrl(1);
        String requestUrl = serverHost + "app-inspection/query-warranty";
        gLogger.a("login URL = " + requestUrl);
        return requestUrl;
    }

    public boolean isExpired() {
        return mIsExpired;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("LoginRequest onRequestResponse response = " + response.toString());
        // The preset failure code covers a null reply; otherwise the reply's status replaces it.
        setErrorCode(100001);

        if (response != null) {
            // optInt gives 0 when status is absent, so such a reply is handled as a success.
            int status = response.optInt("status");
            setErrorCode(status);

            if (status == 0) {
                JSONObject resultJson = response.optJSONObject("data");

                if (resultJson != null) {
                    // Each field defaults to "", so the emptiness checks below also cover missing
                    // keys.
                    String color = resultJson.optString("color", "");
                    String warranty = resultJson.optString("warranty", "");
                    String ANumber = resultJson.optString("A_number", "");

                    gLogger.a("Color: " + color);
                    gLogger.a("warranty: " + warranty);
                    gLogger.a("ANumber: " + ANumber);

                    // A value containing the "未知" (unknown) marker is ignored, so mANumber keeps
                    // its previous value instead of being cleared.
                    if (!TextUtils.isEmpty(ANumber) && !ANumber.contains("未知")) {
                        mANumber = ANumber;
                    }

                    // Expired is the default; only a warranty text that starts with a date can
                    // turn it false.
                    mIsExpired = true;

                    if (!TextUtils.isEmpty(warranty) && !warranty.contains("未知")) {
                        // A text marked "已过期" (expired) stays expired without any date parsing.
                        if (warranty.contains("已过期")) {
                            mIsExpired = true;
                        } else if (BaseUtil.isStringStartWithDate(warranty)) {
                            // The first ten characters are taken as the date and checked against a
                            // 30-day interval by BaseUtil.isDateBeforeInterval; a true result
                            // marks the warranty expired.
                            mIsExpired = BaseUtil.isDateBeforeInterval(warranty.substring(0, 10), 30) ? true : false;
                        }
                    }
                }
            }
        }
    }

    public void setANumber(String mANumber) {
        this.mANumber = mANumber;
    }

    public void setExpired(boolean mIsExpired) {
        this.mIsExpired = mIsExpired;
    }

    public void setHtmlContent(String mHtmlContent) {
        this.mHtmlContent = mHtmlContent;
    }

    public void setIMEI(String mIMEI) {
        this.mIMEI = mIMEI;
    }

    public void setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }
}
