/*
 * Creates a recycle trade. getJsonRequest combines the mobile, contact, region, inquiry key and
 * IMEI set beforehand with fixed pickup, payment and handler values, and sends them with method
 * code 1 to recycletrade under server URL 4. onRequestResponse first clears the previous results.
 * On success it reads the total price and the first trade item's number, which getSumPrice and
 * getTradeNo return.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.enum_model.EnumPaymentType;
import com.qualador.aihuishoulibrary.enum_model.EnumPickupAddressType;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTradeRequest extends BaseRequest {
    private l gLogger = l.a(getClass());
    private String mobile;
    private String inquiryKey;
    private String imei;
    private String contact;
    private Integer regionId;
    /**
     * Both stay null until a successful reply with a data object arrives. Each new reply resets
     * them to null before parsing.
     */
    private String mTradeNo = null;
    private Integer mSumPrice = null;

    public CreateTradeRequest(IRequestListener listener) {
        super(listener);
    }

    public String getContact() {
        return contact;
    }

    public String getImei() {
        return imei;
    }

    public String getInquiryKey() {
        return inquiryKey;
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("mobile", mobile);
            jsonRequest.put("contact", contact);
            // regionId is taken from setRegionId, and is sent as 1 when it has not been set.
            jsonRequest.put("regionId", regionId != null ? regionId : 1);
            // The ONDOOR pickup id, the WECHAT payment id and handlerType 3 are always sent,
            // whatever the caller has set.
            jsonRequest.put("pickUpType", EnumPickupAddressType.ONDOOR.getId());
            jsonRequest.put("paymentType", EnumPaymentType.WECHAT.getId());
            jsonRequest.put("handlerType", 3);

            JSONObject jsonOndoorInfo = new JSONObject();
            jsonOndoorInfo.put("address", "address");
            jsonRequest.put("ondoorInfo", jsonOndoorInfo);

            // The items array always holds exactly one entry, built from inquiryKey and imei.
            JSONArray jsonItems = new JSONArray();

            JSONObject jsonItem = new JSONObject();
            jsonItem.put("inquiryKey", inquiryKey);
            jsonItem.put("imei", imei);
            jsonItem.put("merchantOrderNo", "1234567890");

            jsonItems.put(jsonItem);

            jsonRequest.put("items", jsonItems);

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

    public Integer getRegionId() {
        return regionId;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetProductIdRequest URL = " + BaseConfig.getServerUrl(4) + "recycletrade");
        return BaseConfig.getServerUrl(4) + "recycletrade";
    }

    public Integer getSumPrice() {
        return mSumPrice;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    @Override
    public void onRequestResponse(JSONObject responseData) {
        gLogger.a("CreateTradeRequest onRequestResponse response = " + responseData.toString());
        mTradeNo = null;
        mSumPrice = null;
        JSONObject jsonData = null;

        if (responseData != null) {
            if (mIntErrorCode == 0) {
                jsonData = responseData.optJSONObject("data");
                if (jsonData != null) {
                    gLogger.a("CreateTradeRequest onRequestResponse");
                    mTradeNo = null;
                    // optInt yields 0 when sumPrice is missing or not numeric, so a success
                    // without a price reports 0 rather than null.
                    mSumPrice = jsonData.optInt("sumPrice");
                    JSONArray jsonArray = jsonData.optJSONArray("tradeItems");
                    // Only the first entry's tradeNo is kept. A missing or empty tradeItems array
                    // leaves mTradeNo null, and an entry without tradeNo gives an empty string.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            mTradeNo = jsonObject.optString("tradeNo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Replaces whatever reason onResponseInBase stored, and becomes an empty string
                // when the reply has no reason.
                setReason(responseData.optString("reason"));
            }
        }
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInquiryKey(String inquiryKey) {
        this.inquiryKey = inquiryKey;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public void setSumPrice(Integer sumPrice) {
        mSumPrice = sumPrice;
    }

    public void setTradeNo(String tradeNo) {
        mTradeNo = tradeNo;
    }
}
