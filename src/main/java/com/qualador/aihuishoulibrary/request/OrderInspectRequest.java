/*
 * Submits an order number, inquiry key and IMEI to the order inspection endpoint and exposes the
 * boolean that the server returns in data. onRequestResponse first resets the result to false. It
 * then sets the result only when the inherited error code is zero; otherwise it stores the reply's
 * reason through setReason.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInspectRequest extends BaseRequest {
    private l gLogger = l.a(this.getClass());
    private String mTradeNo = null;
    private String imei;
    private String inquiryKey;
    /**
     * Kept by its accessors only; getJsonRequest does not send it.
     */
    private String remark;
    private boolean mInspectionResult = false;

    public OrderInspectRequest(IRequestListener listener) {
        super(listener);
    }

    public String getImei() {
        return imei;
    }

    public String getInquiryKey() {
        return inquiryKey;
    }

    public boolean getInspectionResult() {
        return mInspectionResult;
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonRequest = new JSONObject();

        try {
            // An unset field is put as null, which org.json treats as removing the key, so it is
            // omitted from the body.
            jsonRequest.put("orderNo", mTradeNo);
            jsonRequest.put("inquiryKey", inquiryKey);
            jsonRequest.put("imei", imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("getJsonRequest = " + jsonRequest.toString());
        return jsonRequest;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String getRequestUrl() {
        String requestUrl = BaseConfig.getServerUrl(4) + "order/inspect";
        gLogger.a("URL = " + requestUrl);
        return requestUrl;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("CreateTradeRequest onRequestResponse response = " + response.toString());
        // Reset before parsing so that an error reply or a null reply reads as false, not as the
        // earlier result.
        mInspectionResult = false;

        if (response != null) {
            if (mIntErrorCode == 0) { // 操作成功
                // optBoolean returns true only for a boolean true or the text "true"; a missing or
                // other value gives false.
                mInspectionResult = response.optBoolean("data");
            } else { // 操作错误
                String reason = response.optString("reason");
                setReason(reason);
            }
        }
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInquiryKey(String inquiryKey) {
        this.inquiryKey = inquiryKey;
    }

    public void setInspectionResult(boolean mInspectionResult) {
        this.mInspectionResult = mInspectionResult;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTradeNo(String mTradeNo) {
        this.mTradeNo = mTradeNo;
    }
}
