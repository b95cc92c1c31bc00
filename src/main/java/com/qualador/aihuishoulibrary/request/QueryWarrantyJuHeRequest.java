/*
 * Looks up a device's warranty state by serial number and reduces the reply to an expired flag
 * plus an error code. The serial goes into the query string that getRequestUrl builds, and there
 * is no body, so setSerialNumber must be called first; a null serial is concatenated as the text
 * null. onRequestResponse starts from error code 100001, clears it when the reply's error_code is
 * 0, and sets it back for an unrecognised warranty status. Callers read isExpired after the
 * response has been handled.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseUtil;

import org.apache.b.l;
import org.json.JSONObject;

public class QueryWarrantyJuHeRequest extends BaseRequest{

    private l gLogger = l.a(this.getClass());

    private String mSerialNumber = null;
    private boolean mIsExpired = false;


    public QueryWarrantyJuHeRequest(IRequestListener requestListener) {
        super(requestListener);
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
        // The logged copy masks the key value, so only the returned string carries it.
        gLogger.a("URL = " + "https://apis.juhe.cn/appleinfo/index?sn="+mSerialNumber + "&key=***");
        return "https://apis.juhe.cn/appleinfo/index?sn="+mSerialNumber + "&key=YOUR_JUHE_APP_KEY";
    }

    public boolean isExpired() {
        return mIsExpired;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("onRequestResponse response = " + response);
        // Preset to the failure code so that a null response leaves the request marked as failed.
        setErrorCode(100001);

        if(response != null) {

            // optInt yields 0 when error_code is absent, so a reply without that key counts as
            // success.
            int errorCode = response.optInt("error_code");
            if(errorCode == 0){
                setErrorCode(0);
            }else{
                setErrorCode(100001);
            }

            if(errorCode == 0) {
                JSONObject jsonResult = response.optJSONObject("result");
                // With no result object the error code stays 0 and mIsExpired keeps its previous
                // value, which is false unless setExpired or an earlier response changed it.
                if(jsonResult != null){
                    String strWarrantyStatus = jsonResult.optString("warranty_status","");
                    if(strWarrantyStatus.equals("已过期")){
                        mIsExpired = true;
                    }else if(strWarrantyStatus.equals("未过期")){
                        String strExpDate = jsonResult.optString("warranty","");
                        // An empty or missing warranty date leaves the flag unchanged.
                        if(!TextUtils.isEmpty(strExpDate)){
                            strExpDate = strExpDate.trim();
                            // treated as expired when the warranty ends within 30 days
                            mIsExpired = BaseUtil.isDateBeforeInterval(strExpDate,30);
                        }
                    }else{
                        // Any other status counts as both expired and failed, including the ""
                        // default used when warranty_status is absent.
                        mIsExpired = true;
                        setErrorCode(100001);
                    }
                }
            }else{
                // The reason is copied only for a nonzero error_code.
                setReason(response.optString("reason"));
            }
        }
    }

    public void setExpired(boolean expired) {
        mIsExpired = expired;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }
}
