/*
 * Fetches a list of AppPropertyMap entries for one product id and keeps it for the caller to read.
 * The product id, set as text or as a number, goes into the query string built by getRequestUrl.
 * onRequestResponse fills mListAppPropertyMap from the reply's data array only when the inherited
 * error code is 0, and getListAppPropertyMap returns that list afterwards.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.AppProperty;
import com.qualador.aihuishoulibrary.model.AppPropertyMap;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetAppKeysMapForProductRequest extends BaseRequest {
    private String mProductId;
    /**
     * Null until a response with error code 0 arrives; from then on it is a list, possibly empty.
     */
    private List<AppPropertyMap> mListAppPropertyMap = null;
    private l gLogger = l.a(getClass());

    public GetAppKeysMapForProductRequest(IRequestListener listener) {
        super(listener);
    }

    public List<AppPropertyMap> getListAppPropertyMap() {
        return mListAppPropertyMap;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetAppKeysForProductRequest URL = " + BaseConfig.getServerUrl(4)
                + "inspection/pricename2appname/product?productId=" + mProductId);

        // mProductId is joined in as it stands, so if neither setter ran the query ends in
        // productId=null.
        return BaseConfig.getServerUrl(4)
                + "inspection/pricename2appname/product?productId=" + mProductId;
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse = " + json.toString());

        int errCode = mIntErrorCode;
        if (json != null && errCode == 0) {
            // A fresh list replaces any earlier one, so a successful reply without a data array
            // leaves an empty list rather than the previous results.
            mListAppPropertyMap = new ArrayList<AppPropertyMap>();
            if (json.optJSONArray("data") != null) {
                Type type = new TypeToken<List<AppPropertyMap>>() {
                }.getType();
                List<AppPropertyMap> pmList = (List<AppPropertyMap>) GsonUtils.getInstance().fromJson(json.optString("data"), type);
                // The parse may give null; the empty list then stays as the result.
                if (pmList != null) {
                    mListAppPropertyMap.addAll(pmList);
                }
            }
        }
    }

    public void setListAppPropertyMap(List<AppPropertyMap> mListAppPropertyMap) {
        this.mListAppPropertyMap = mListAppPropertyMap;
    }

    public void setProductId(int productId) {
        // Stored as text, so 42 becomes "42" and both overloads build the same URL.
        this.mProductId = productId + "";
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    private boolean isInList(List<AppProperty> list, String key) {
        for (AppProperty item : list) {
            if (item.getJsonKey().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
