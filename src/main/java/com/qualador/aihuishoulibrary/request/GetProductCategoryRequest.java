/*
 * Fetches all product categories and parses them into ProductCategory objects held in
 * mProductCategoryList. The request has an empty body and a fixed URL. onRequestResponse sets the
 * error code from the reply's status and replaces the list only when that status is 0.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.ProductCategory;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetProductCategoryRequest extends BaseRequest {
    private l gLogger = l.a(getClass());
    /**
     * Starts as an empty list so the getter gives a non-null value before any response; a reply
     * whose data parses to null can make it null later.
     */
    private List<ProductCategory> mProductCategoryList = new ArrayList<ProductCategory>();

    public GetProductCategoryRequest(IRequestListener listener) {
        super(listener);
    }

    @Override
    public JSONObject getJsonRequest() {
        // Always an empty object; only the URL identifies the request.
        JSONObject json = new JSONObject();
        gLogger.a("GetProductCategoryRequest getJsonRequest = " + json.toString());

        return json;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetProductCategoryRequest URL = " + BaseConfig.getServerUrl(
                1) + "category/all");

        return BaseConfig.getServerUrl(1) + "category/all";
    }

    public List<ProductCategory> getmProductCategoryList() {
        return mProductCategoryList;
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a(
                "GetProductCategoryRequest onRequestResponse response = " + json.toString());

        // No error code is preset here, so a null json leaves the inherited code as it was.
        if (json != null) {
            // optInt reads a missing status as 0, which is handled as success.
            int status = json.optInt("status");
            setErrorCode(status);

            if (status == 0) {
                gLogger.a("GetProductCategoryRequest onRequestResponse list = " + json
                        .optString("data"));
                Type type = new TypeToken<List<ProductCategory>>() {
                }.getType();
                // On a non-zero status the earlier list stays, so the list alone does not show
                // whether this reply succeeded.
                mProductCategoryList = (List<ProductCategory>) GsonUtils.getInstance().fromJson(
                        json.optString("data"), type);
                setmProductCategoryList(mProductCategoryList);
                if (mProductCategoryList != null) {
                    for (ProductCategory pc : mProductCategoryList) {
                        gLogger.a("ProductCategory: " + pc);
                    }
                }
            }
        }
    }

    public void setmProductCategoryList(List<ProductCategory> mProductCategoryList) {
        this.mProductCategoryList = mProductCategoryList;
    }
}
