/*
 * Builds the body of an order search and parses its paged result. Callers set any of the filter
 * fields through the setters. getJsonRequest then adds only the non-empty ones to a JSON object,
 * wrapping the single status value in an array. onRequestResponse fills mTotalCount and mOrderList
 * from the reply when the inherited error code is zero, and records the server's reason otherwise.
 * resetParameters clears every filter and the order list, so one instance can be reused for the
 * next search.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.enum_model.EnumOrderItemStatus;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.JRROrderCar;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JRROrderSearchRequest extends BaseRequest {
    private l gLogger = l.a(this.getClass());

    private String mobile = null;
    private String mTradeNo = null;
    private Integer mPageIndex = null;
    /**
     * This is the only filter that starts non-null, so a fresh instance sends pageSize 10 even if
     * no setter is called.
     */
    private Integer mPageSize = 10; // 每页数据数量, 默认值是10
    private EnumOrderItemStatus mOrderItemStatus = null;
    private String mStartTime = null;
    private String mEndTime = null;

    /**
     * Taken from the reply's totalCount. An error reply leaves it unchanged, and resetParameters
     * does not clear it.
     */
    private int mTotalCount = 0;
    /**
     * Holds the orders of the latest page only. It is cleared at the start of each response and
     * refilled only on success, so callers see an empty list after a failed search.
     */
    private List<JRROrderCar> mOrderList = new ArrayList<JRROrderCar>();

    public JRROrderSearchRequest(IRequestListener listener) {
        super(listener);
    }

    public String getEndTime() {
        return mEndTime;
    }

    @Override
    public JSONObject getJsonRequest() {
        // Each field is put only when set, so the server receives just the filters in use; for
        // example, a fresh instance with only a mobile set sends mobile and pageSize 10 and
        // nothing else.
        JSONObject jsonRequest = new JSONObject();

        try {
            // TextUtils.isEmpty treats null and "" alike, so an empty-string filter is left out
            // rather than sent blank.
            if (!TextUtils.isEmpty(mobile)) {
                jsonRequest.put("mobile", mobile);
            }
            if (!TextUtils.isEmpty(mTradeNo)) {
                jsonRequest.put("orderNo", mTradeNo);
            }
            if (mPageIndex != null) {
                jsonRequest.put("pageIndex", mPageIndex);
            }
            if (mPageSize != null) {
                jsonRequest.put("pageSize", mPageSize);
            }
            if (!TextUtils.isEmpty(mStartTime)) {
                jsonRequest.put("startDate", mStartTime);
            }
            if (!TextUtils.isEmpty(mEndTime)) {
                jsonRequest.put("endDate", mEndTime);
            }
            // The status filter goes out as a one-element array holding the enum's value, so one
            // request can search only one status.
            if (mOrderItemStatus != null) {
                JSONArray arr = new JSONArray();
                arr.put(mOrderItemStatus.getValue());
                jsonRequest.put("status", arr);
            }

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

    public String getMobile() {
        return mobile;
    }

    public EnumOrderItemStatus getOrderItemStatus() {
        return mOrderItemStatus;
    }

    public List<JRROrderCar> getOrderList() {
        return mOrderList;
    }

    public Integer getPageIndex() {
        return mPageIndex;
    }

    public Integer getPageSize() {
        return mPageSize;
    }

    @Override
    public String getRequestUrl() {
        String requestUrl = BaseConfig.getServerUrl(4) + "order/search";
        gLogger.a("URL = " + requestUrl);
        return requestUrl;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public int getTotalCount() {
        return mTotalCount;
    }


    public String getTradeNo() {
        return mTradeNo;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("onRequestResponse response = " + response.toString());
        // Clearing first means that a reply with no data, or an error reply, leaves the list empty
        // instead of still showing the previous page.
        mOrderList.clear();

        if (response != null) {
            // This reads the inherited mIntErrorCode, which nothing in this class assigns, so its
            // value is set outside this class.
            if (mIntErrorCode == 0) { // 操作成功
                // optInt gives 0 when totalCount is missing or not numeric.
                mTotalCount = response.optInt("totalCount");

                // The data array is read back as text and handed to Gson as a List of JRROrderCar.
                // optString returns "" when data is absent, and the isEmpty check then skips
                // parsing.
                String strOrderList = response.optString("data");
                if (!TextUtils.isEmpty(strOrderList)) {
                    gLogger.a("CreateTradeRequest onRequestResponse");
                    List<JRROrderCar> orderList = GsonUtils.getInstance().fromJson(strOrderList, new TypeToken<List<JRROrderCar>>(){}.getType());
                    // The parsed list is copied only when BaseUtil.isListEmpty reports it
                    // non-empty; the copy goes into mOrderList rather than replacing it.
                    if (!BaseUtil.isListEmpty(orderList)) {
                        mOrderList.addAll(orderList);
                    }
                }
            } else { // 操作错误
                String reason = response.optString("reason");
                setReason(reason);
            }
        }
    }

    @Override
    public void resetParameters() {
        mobile = null;
        mTradeNo = null;
        mPageIndex = null;
        // The field starts at 10, but a reset makes it null, so getJsonRequest omits pageSize
        // until setPageSize is called again.
        mPageSize = null;
        mOrderItemStatus = null;
        mStartTime = null;
        mEndTime = null;
        mOrderList.clear();
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderItemStatus(EnumOrderItemStatus mOrderItemStatus) {
        this.mOrderItemStatus = mOrderItemStatus;
    }

    /**
     * This replaces the list object itself, so later clear and addAll calls act on the caller's
     * list.
     */
    public void setOrderList(List<JRROrderCar> mOrderList) {
        this.mOrderList = mOrderList;
    }

    public void setPageIndex(Integer mPageIndex) {
        this.mPageIndex = mPageIndex;
    }

    public void setPageSize(Integer mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public void setTradeNo(String mTradeNo) {
        this.mTradeNo = mTradeNo;
    }
}
