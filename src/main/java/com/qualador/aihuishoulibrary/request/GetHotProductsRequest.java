/*
 * Requests a page of hot products, optionally limited to one category, and parses the reply into
 * ProductInfo objects. The three setters fill nullable fields, and getJsonRequest turns them into
 * a body holding only the keys that were set. onRequestResponse takes the error code from the
 * reply's status and stores the parsed list in mList when that status is 0.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.ProductInfo;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHotProductsRequest extends BaseRequest {
    private l gLogger = l.a(getClass());
    /**
     * Null means unset, and getJsonRequest leaves out any key whose field is still null.
     */
    private Integer mCategoryId = null;
    private Integer page = null;
    private Integer pageSize = null;
    private List<ProductInfo> mList;

    public GetHotProductsRequest(IRequestListener listener) {
        super(listener);
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject json = new JSONObject();

        // For example, after setPage(2) and setPageSize(20) alone the body is
        // {"page":2,"page_size":20}, with no id_category key.
        try {
            if (mCategoryId != null) {
                json.put("id_category", mCategoryId);
            }
            if (page != null) {
                json.put("page", page);
            }
            if (pageSize != null) {
                json.put("page_size", pageSize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("SearchProductsRequest getJsonRequest = " + json.toString());

        return json;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * Valid only after setPage, because page starts null and unboxing null into int throws
     * NullPointerException; getPageSize needs setPageSize in the same way.
     */
    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("SearchProductsRequest URL = " + BaseConfig.getServerUrl(
                1) + "product/search-hot");

        return BaseConfig.getServerUrl(1) + "product/search-hot";
    }

    /**
     * Unboxes like getPage, so setmCategoryId must have run first.
     */
    public int getmCategoryId() {
        return mCategoryId;
    }

    public List<ProductInfo> getmList() {
        return mList;
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("SearchProductsRequest onRequestResponse = " + json.toString());

        // Kept only when json is null; a non-null reply overwrites it with status, and optInt
        // reads a missing status as 0.
        setErrorCode(100001);

        if (json != null) {
            int status = json.optInt("status");
            setErrorCode(status);
            if (status == 0) {
                gLogger.a("onRequestResponse list = " + json.optString("data"));

                Type type = new TypeToken<List<ProductInfo>>() {
                }.getType();
                // Only status 0 replaces mList, and the parse may give null, which the loop below
                // checks for.
                mList = (List<ProductInfo>) GsonUtils.getInstance()
                        .fromJson(json.optString("data"), type);

                if (mList != null) {
                    for (ProductInfo pi : mList) {
                        gLogger.a("pi: " + pi);
                    }
                }
            }
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setmCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setmList(List<ProductInfo> mList) {
        this.mList = mList;
    }
}
