/*
 * Fetches one order's details (a GET, per the method comment) by appending the trade number to the
 * URL query. A successful reply's data is parsed with Gson into a JRROrderCar, which callers read
 * through getItem. A failed status instead stores the server's reason through setReason. Set the
 * trade number before the URL is requested.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.JRROrderCar;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;

import org.apache.b.l;
import org.json.JSONObject;

public class JRRGetOrderDetailRequest extends BaseRequest {
    private l         gLogger     = l.a(getClass());     // 输出调试信息类
    private String    mTradeNo    = null;
    private JRROrderCar item      = null;

    public JRRGetOrderDetailRequest(IRequestListener listener) {
        super(listener);
    }

    public JRROrderCar getItem() {
        return item;
    }

    // “订单详情”采用GET请求
    @Override
    public int getMethod() {
        return 0;
    }

    // “订单详情”请求的URL地址
    @Override
    public String getRequestUrl() {
        gLogger.a("URL = " + BaseConfig.getServerUrl(4)
                + "order/orderno?orderNo=");
        // The trade number is appended exactly as stored.
        return BaseConfig.getServerUrl(4)
                + "order/orderno?orderNo=" + mTradeNo;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    @Override
    public void onRequestResponse(JSONObject object) {
        gLogger.a("onRequestResponse response = " + object.toString());
        // Cleared first, so a failed or empty reply leaves null instead of the previous order.
        item = null;
        if (object != null) {
            int status = mIntErrorCode;
            if (status == 0) {
                // optString returns the JSON text of data even when it is an object, which is what
                // GsonUtils.parseJson then reads.
                String stOrderCars = object.optString("data");
                if(!TextUtils.isEmpty(stOrderCars)){
                    item = GsonUtils.parseJson(stOrderCars, JRROrderCar.class);
                }
            } else {
                setReason(object.optString("reason"));
            }
        }
    }

    @Override
    public void resetParameters() {
        // Clears only this class's fields and does not call the parent's reset.
        item = null;
        mTradeNo = null;
    }

    public void setItem(JRROrderCar _item) {
        item = _item;
    }

    public void setTradeNo(String strTradeNo) {
        mTradeNo = strTradeNo;
    }

}
