/*
 * Requests payment details for an order with a POST carrying only the order number. It keeps the
 * returned payment url and payCode for the caller. Both results are cleared before each reply is
 * parsed. A failed status stores the server's reason through setReason.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class JRRGetPayInfoRequest extends BaseRequest {
    private l    gLogger  = l.a(getClass()); // 输出调试信息类
    private String mTradeNo = null;
    /**
     * Both payment fields are outputs from the reply, though the setters let a caller prefill
     * them.
     */
    private String mPayUrl;                 // 支付地址
    private String mPayPassword;

    public JRRGetPayInfoRequest(IRequestListener listener) {
        super(listener);
    }

    // 返回“支付信息”请求的JSON对象
    @Override
    public JSONObject getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("orderNo", mTradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gLogger.a("getJsonRequest = " + object.toString());
        return object;
    }

    // “支付信息”采用POST请求
    @Override
    public int getMethod() {
        return 1;
    }

    public String getPayPassword() {
        return mPayPassword;
    }

    public String getPayUrl() {
        return mPayUrl;
    }

    // “支付信息”请求的URL地址
    @Override
    public String getRequestUrl() {
        gLogger.a("URL = " + BaseConfig.getServerUrl(4)
                + "order/payinfo/generate");
        return BaseConfig.getServerUrl(4)
                + "order/payinfo/generate";
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    @Override
    public void onRequestResponse(JSONObject object) {
        gLogger.a("onRequestResponse response = " + object.toString());
        // Cleared before parsing, so a failed reply or one without data never exposes stale
        // payment details.
        mPayUrl = null;
        mPayPassword = null;
        if (object != null) {
            int status = mIntErrorCode;
            if (status == 0) {
                JSONObject objectPayinfo = object.optJSONObject("data");
                if (objectPayinfo != null) {
                    mPayUrl = objectPayinfo.optString("url");
                    // The reply's payCode is kept under the password name. optString yields an
                    // empty string when it is missing.
                    mPayPassword = objectPayinfo.optString("payCode");
                }
            } else {
                setReason(object.optString("reason"));
            }
        }
    }

    @Override
    public void resetParameters() {
        // Clears the payment results after the parent's reset but leaves mTradeNo in place.
        super.resetParameters();
        mPayUrl = null;
        mPayPassword = null;
    }

    public void setPayPassword(String payPassword){
        this.mPayPassword = payPassword;
    }

    public void setPayUrl(String payUrl) {
        this.mPayUrl = payUrl;
    }

    public void setTradeNo(String strTradeNo) {
        mTradeNo = strTradeNo;
    }
}
