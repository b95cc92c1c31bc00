/*
 * Asks the server for a price range for one product, given its inquiry and extension units, and
 * keeps the minimum and maximum from the reply. Callers set the product id and both unit strings
 * before getJsonRequest builds the body. getMinPrice and getMaxPrice are read after
 * onRequestResponse. The reply's status becomes the error code unchanged, so 0 means success, and
 * any other value also stores the reply's reason.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class RangeInquiryProductRequest extends BaseRequest{

    private l gLogger = l.a(this.getClass());

    /**
     * Boxed, so an unset id stays null; JSONObject.put with a null value removes the key, so the
     * body then has no id_product, and the same holds for a null unit string.
     */
    private Integer mProductId;
    private String mStrInquiryUnits;
    private String mStrExtUnits;

    public String getInquiryKey() {
        return mInquiryKey;
    }

    private int mMinPrice = 0;
    private int mMaxPrice = 0;
    private String mInquiryKey = null;

    public RangeInquiryProductRequest(IRequestListener requestListener) {
        super(requestListener);
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonReq = new JSONObject();

        try {
            jsonReq.put("id_product",mProductId);
            jsonReq.put("inquiry_units",mStrInquiryUnits);
            jsonReq.put("extension_units",mStrExtUnits);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("getJsonRequest = " + jsonReq.toString());
        return jsonReq;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * The stored int is widened to long on return.
     */
    public long getMinPrice() {
        return mMinPrice;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("InquiryRangeProductRequest URL = " + BaseConfig.getServerUrl(1) + "test/inquiry-range");
        return BaseConfig.getServerUrl(1) + "test/inquiry-range";
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("RangeInquiryProductRequest onRequestResponse response = " + response);
        // Preset to failure so that a null response is reported as an error.
        setErrorCode(100001);

        if(response != null) {

            // A missing status reads as 0 and is treated as success.
            int iStatus = response.optInt("status");
            setErrorCode(iStatus);

            if(iStatus == 0) {
                JSONObject jsonObj = response.optJSONObject("data");
                // If the status is 0 but data is missing, both prices keep whatever they held
                // before.
                if(jsonObj != null){
                    // getInt throws when a key is missing or not numeric, and the exception is
                    // swallowed. The order matters: for data {"minPrice":100} the minimum becomes
                    // 100 while the maximum keeps its old value.
                    try {
                        mMinPrice = jsonObj.getInt("minPrice");
                        mMaxPrice = jsonObj.getInt("maxPrice");
                    } catch (Exception e) {
                    }
                }
            }else{
                setReason(response.optString("reason"));
            }
        }
    }

    public void setExtUnits(String strExtUnits) {
        mStrExtUnits = strExtUnits;
    }

    public void setInquiryUnits(String strInquiryUnits) {
        mStrInquiryUnits = strInquiryUnits;
    }

    public void setMaxPrice(int maxPrice) {
        mMaxPrice = maxPrice;
    }

    public void setMinPrice(int minPrice) {
        mMinPrice = minPrice;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }
}
