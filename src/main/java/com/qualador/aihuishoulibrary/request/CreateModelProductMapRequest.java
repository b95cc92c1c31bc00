/*
 * Sends a product id, brand and model, with osType fixed to android, as a JSON body using method
 * code 1 to inspection/amm/create under server URL 4. The setters must be called before
 * executeAsync, because getJsonRequest reads the fields while the request is built. A failed reply
 * leaves its reason readable through getReason.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateModelProductMapRequest extends BaseRequest {
    private l gLogger = l.a(getClass());
    private String mBrand;
    private String mModel;
    private Integer mProductId;

    public CreateModelProductMapRequest(IRequestListener listener) {
        super(listener);
    }

    public String getBrand() {
        return mBrand;
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing null, so unset
            // fields are simply absent from the body.
            jsonRequest.put("productId", mProductId);
            jsonRequest.put("brand", mBrand);
            jsonRequest.put("model", mModel);
            jsonRequest.put("osType", "android");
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

    public String getModel() {
        return mModel;
    }

    public Integer getProductId() {
        return mProductId;
    }

    @Override
    public String getRequestUrl() {
        return BaseConfig.getServerUrl(4) + "inspection/amm/create";
    }

    @Override
    public void onRequestResponse(JSONObject responseData) {
        gLogger.a("CreateModelProductMapRequest onRequestResponse response = " + responseData.toString());
        // onResponseInBase has already set mIntErrorCode before this runs. On failure, the reason
        // field replaces any reason taken from resultMessage, and optString gives an empty string
        // when it is missing.
        if (responseData != null && mIntErrorCode != 0) {
            setReason(responseData.optString("reason"));
        }
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setProductId(Integer productId) {
        mProductId = productId;
    }
}
