/*
 * Asks the server for the product id that matches a brand and model, and records a reason text
 * when the server reports an error. setBrand and setModel feed getRequestUrl, which form-encodes
 * both into the query. onRequestResponse resets the id to 0, then takes idProduct from the data
 * object only when the inherited error code is 0.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetProductIdRequest extends BaseRequest {
    private String mBrand;
    private Integer mProductId;
    private String mModel;
    private String mProductName;
    private l gLogger = l.a(getClass());

    public GetProductIdRequest(IRequestListener listener) {
        super(listener);
    }

    @Override
    public JSONObject getJsonRequest() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public int getProductId() {
        // mProductId starts null, so 0 is given until a response has arrived.
        return mProductId == null ? 0 : mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    @Override
    public String getRequestUrl() {
        // encodeParam turns a null field into the text "null", so an unset model sends model=null;
        // for model "A b" and brand "C" the query is ?model=A+b&brand=C.
        String realRequestString = "?model=" + encodeParam(mModel) + "&brand=" + encodeParam(mBrand);
        // Values are form-encoded, so "Galaxy S8" becomes "Galaxy+S8" and other reserved characters
        // are escaped.
        realRequestString = realRequestString.replace(' ', '+');

        gLogger.a("URL = " + BaseConfig.getServerUrl(4) + "inspection/amm/convert");

        return BaseConfig.getServerUrl(4) + "inspection/amm/convert" + realRequestString;
    }

    private static String encodeParam(String value) {
        try {
            // Java platforms must support UTF-8, so the fallback that returns the raw value should
            // not be hit.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse response = " + json.toString());

        // Cleared first, so every response, even a failed one, leaves getProductId at 0 unless
        // idProduct is read below.
        mProductId = 0;

        if (json != null) {
            int errCode = mIntErrorCode;
            if (errCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // optInt gives 0 when idProduct is absent, the same value as a failure.
                    mProductId = data.optInt("idProduct");
                    gLogger.a("onRequestResponse mProductId = " + mProductId);
                } else { //error
                    // A success code with no data object is turned into error 100007 with no
                    // reason.
                    setErrorCode(100007);
                    setReason(null);
                }
            } else {
                // For a non-zero code the server's reason text is kept; optString gives an empty
                // string when it is absent.
                setReason(json.optString("reason"));
            }
        }
    }

    public void setBrand(String mBrand) {
        this.mBrand = mBrand;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }
}
