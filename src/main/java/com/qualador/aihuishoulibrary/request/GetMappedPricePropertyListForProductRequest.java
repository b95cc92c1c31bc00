/*
 * Fetches the integer ids mapped to one product and keeps them in mListAppPropertyId. setProductId
 * supplies the number that getRequestUrl puts in the query. onRequestResponse fills the list only
 * when the inherited error code is 0 and the reply carries non-empty data.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetMappedPricePropertyListForProductRequest extends BaseRequest {
    /**
     * Defaults to 0, so without setProductId the query is productId=0.
     */
    private int mProductId;
    private List<Integer> mListAppPropertyId = null;
    private l gLogger = l.a(getClass());

    public GetMappedPricePropertyListForProductRequest(IRequestListener listener) {
        super(listener);
    }

    public List<Integer> getListAppPropertyId() {
        return mListAppPropertyId;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetMappedPricePropertyListForProductRequest URL = "
                + BaseConfig.getServerUrl(4)
                + "inspection/apm/pricenameid/product?productId=" + mProductId);

        return BaseConfig.getServerUrl(4)
                + "inspection/apm/pricenameid/product?productId=" + mProductId;
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse = " + json.toString());

        int errCode = mIntErrorCode;

        if (json != null && errCode == 0) {
            // The null fallback lets TextUtils.isEmpty reject a missing key as well as an empty
            // string.
            String strData = json.optString("data", null);
            if (!TextUtils.isEmpty(strData)) {
                Type type = new TypeToken<List<Integer>>() {
                }.getType();
                // On a rejected reply the previous list, null at first, stays in place.
                mListAppPropertyId = (List<Integer>) GsonUtils.getInstance()
                        .fromJson(strData, type);
            }
        }
    }

    public void setListAppPropertyId(List<Integer> mListAppPropertyId) {
        this.mListAppPropertyId = mListAppPropertyId;
    }

    public void setProductId(int productId) {
        this.mProductId = productId;
    }
}
