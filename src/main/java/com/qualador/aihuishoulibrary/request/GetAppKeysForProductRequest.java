/*
 * Fetches a list of dotted name strings for one product id and turns it into AppProperty objects,
 * one for each distinct first segment. The product id goes into the query string.
 * onRequestResponse parses the data array with GsonUtils and fills mListAppProperty, which
 * getListAppProperty returns.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.AppProperty;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetAppKeysForProductRequest extends BaseRequest {
    private l gLogger = l.a(getClass());
    /**
     * Null until a successful reply with non-empty data arrives. A failed reply keeps whatever
     * list was there before.
     */
    private List<AppProperty> mListAppProperty = null;
    private String mProductId;

    public GetAppKeysForProductRequest(IRequestListener listener) {
        super(listener);
    }

    /**
     * Linear scan by JSON key, used to keep each first segment only once.
     */
    private boolean isInList(List<AppProperty> list, String strName) {
        for (AppProperty property : list) {
            if (property.getJsonKey().equals(strName)) {
                return true;
            }
        }

        return false;
    }

    public List<AppProperty> getListAppProperty() {
        return mListAppProperty;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetAppKeysForProductRequest URL = " + BaseConfig.getServerUrl(4) + "inspection/apm/appnamecode/product?productId=" + mProductId);
        // setProductId must be called first, or the text null ends up in the query.
        return BaseConfig.getServerUrl(4) + "inspection/apm/appnamecode/product?productId=" + mProductId;
    }

    @Override
    public void onRequestResponse(JSONObject responseData) {
        gLogger.a("GetAppKeysForProductRequest onRequestResponse = " + responseData.toString());

        int status = mIntErrorCode;
        String dataString;

        if (responseData != null && status == 0) {
            dataString = responseData.optString("data", null);
            if (!TextUtils.isEmpty(dataString)) {
                List<String> data = GsonUtils.getInstance().fromJson(responseData.optString("data"), new TypeToken<List<String>>() {
                }.getType());

                if (data != null) {
                    mListAppProperty = new ArrayList<>();

                    for (String item : data) {
                        // Example: items a.b, a.c and d yield the keys a and d in that order. An
                        // item made only of dots splits into an empty array and is skipped.
                        String[] arrString = item.split("\\.");
                        if (arrString != null && arrString.length > 0) {
                            if (!isInList(mListAppProperty, arrString[0])) {
                                AppProperty appProperty = new AppProperty();
                                appProperty.setJsonKey(arrString[0]);
                                mListAppProperty.add(appProperty);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setListAppProperty(List<AppProperty> listAppProperty) {
        mListAppProperty = listAppProperty;
    }

    /**
     * Stores the number as text, so 42 becomes the string 42 in the query.
     */
    public void setProductId(int productId) {
        mProductId = "" + productId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
