/*
 * Looks up a device's warranty by passing its serial number as a query parameter to an external
 * service, with no JSON body. onRequestResponse starts from error code 100001. It switches to 0
 * only when the reply has a non-empty sn and an integer daysleft, and that number then decides
 * mIsExpired.
 */
package com.qualador.aihuishoulibrary.request;

import android.net.Uri;
import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;

import org.apache.b.l;
import org.json.JSONObject;

public class QueryWarrantyApiStoreRequest extends BaseRequest {
    private l gLogger = l.a(this.getClass());
    private String mSerialNumber = null;
    private boolean mIsExpired = false;

    public QueryWarrantyApiStoreRequest(IRequestListener listener) {
        super(listener);
    }

    @Override
    public JSONObject getJsonRequest() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public String getPhoneSerialNumber() {
        return mSerialNumber;
    }

    @Override
    public String getRequestUrl() {
        String requestUrl = "http://apis.baidu.com/3023/imei/applemobile?imei=" + Uri.encode(mSerialNumber);
        gLogger.a("URL = " + requestUrl);
        return requestUrl;
    }

    public boolean isExpired() {
        return mIsExpired;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("onRequestResponse response = " + response.toString());
        // Failure is preset so that a reply without sn keeps it; the code becomes 0 only after
        // daysleft parses.
        setErrorCode(100001);

        if (response != null) {
            String strSerialNum = response.optString("sn", "");

            if (!TextUtils.isEmpty(strSerialNum)) {
                // A missing daysleft defaults to "-1", which parses. Such a reply counts as a
                // success with expired set true, so the isEmpty check below fails only for an
                // explicit empty string.
                String strDaysLeft = response.optString("daysleft", "-1");

                if (!TextUtils.isEmpty(strDaysLeft)) {
                    try {
                        // A non-numeric value such as "30 days" throws here, and the code falls
                        // back to 100001. mIsExpired is never reset, so in that case it keeps the
                        // result of an earlier reply.
                        int iTemp = Integer.parseInt(strDaysLeft);
                        setErrorCode(0);
                        // fewer than 30 days of warranty left counts as expired
                        mIsExpired = (iTemp >= 30) ? false : true;
                    } catch (Exception ex) {
                        setErrorCode(100001);
                    }
                } else {
                    setErrorCode(100001);
                }
            }
        }
    }

    public void setExpired(boolean mIsExpired) {
        this.mIsExpired = mIsExpired;
    }

    public void setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }
}
