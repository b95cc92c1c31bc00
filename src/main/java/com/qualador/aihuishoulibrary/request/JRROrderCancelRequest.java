/*
 * Cancels an order with a POST carrying the order number and an optional numeric cancel reason. A
 * successful reply's data is only logged, and a failure stores the server's reason through
 * setReason. Callers set the trade number, and optionally the reason, before the body is built.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class JRROrderCancelRequest extends BaseRequest {
    private l         gLogger      = l.a(getClass());     // 输出调试信息类

    private String    mTradeNo     = null;
    /**
     * Optional. resetParameters leaves this value in place, so a reason set earlier is sent again
     * by a reused instance.
     */
    private Integer   mCancelReason = null;

    public JRROrderCancelRequest(IRequestListener listener) {
        super(listener);
    }

    public Integer getCancelReason() {
        return mCancelReason;
    }

    // 返回“取消订单”请求的JSON对象
    @Override
    public JSONObject getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("orderNo", mTradeNo);
            // The cancelReason key is included only when the caller set it.
            if (mCancelReason != null) {
                object.put("cancelReason", mCancelReason);
            }
        } catch (JSONException e) {
            // On a JSONException, whatever was already put is still returned.
            e.printStackTrace();
        }
        gLogger.a("getJsonRequest = " + object.toString());
        return object;
    }

    // “取消订单”采用POST请求
    @Override
    public int getMethod() {
        return 1;
    }

    // “取消订单”请求的URL地址
    @Override
    public String getRequestUrl() {
        gLogger.a("URL = " + BaseConfig.getServerUrl(4)
                + "order/cancel");
        return BaseConfig.getServerUrl(4)
                + "order/cancel";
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
                // Only logged; success is known from the inherited error code alone.
                String strTradeNo = object.optString("data");
                gLogger.a("Dat string = " + strTradeNo);
            } else {
                setReason(object.optString("reason"));
            }
        }
    }

    @Override
    public void resetParameters() {
        // Clears just the trade number, without calling the parent's reset.
        mTradeNo = null;
    }

    public void setCancelReason(Integer cancelReason) {
        mCancelReason = cancelReason;
    }

    public void setTradeNo(String strTradeNo) {
        mTradeNo = strTradeNo;
    }

}
