/*
 * Confirms an order with a POST whose body holds only the order number. A successful reply's data
 * is only logged, and a failure stores the server's reason through setReason. The trade number
 * must be set before the body is built.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class JRROrderConfirmRequest extends BaseRequest {
    private l         gLogger      = l.a(getClass());     // 输出调试信息类

    private String    mTradeNo     = null;

    public JRROrderConfirmRequest(IRequestListener listener) {
        super(listener);
    }

    // 返回“确认订单”请求的JSON对象
    @Override
    public JSONObject getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            // A null trade number leaves orderNo out, since org.json drops a key put with null.
            object.put("orderNo", mTradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gLogger.a("getJsonRequest = " + object.toString());
        return object;
    }

    // “确认订单”采用POST请求
    @Override
    public int getMethod() {
        return 1;
    }

    // “确认订单”请求的URL地址
    @Override
    public String getRequestUrl() {
        gLogger.a("URL = " + BaseConfig.getServerUrl(4)
                + "order/confirm");
        return BaseConfig.getServerUrl(4)
                + "order/confirm";
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    @Override
    public void onRequestResponse(JSONObject object) {
        gLogger.a("onRequestResponse response = " + object.toString());
        if (object != null) {
            int status = mIntErrorCode;
            if (status == 0) {
                // Nothing from data is kept; callers check the inherited error code.
                String strTradeNo = object.optString("data");
                gLogger.a("Dat string = " + strTradeNo);
            } else {
                setReason(object.optString("reason"));
            }
        }
    }

    @Override
    public void resetParameters() {
        // Resets only the trade number; the parent's reset is not called.
        mTradeNo = null;
    }

    public void setTradeNo(String strTradeNo) {
        mTradeNo = strTradeNo;
    }

}
