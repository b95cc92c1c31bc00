/*
 * Requests the brands of one category and parses the reply into CategoryBrand objects.
 * setIdCategory must run before the URL is built, because the id is the last segment of the path,
 * and the request body is an empty object. onRequestResponse sets the error code from the reply's
 * status and fills mList only when that status is 0.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.CategoryBrand;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetCategoryBrandListRequest extends BaseRequest {
    private l gLogger = l.a(getClass());
    private List<CategoryBrand> mList;
    /**
     * Stays -1 until setIdCategory runs, and an unset id gives a path ending in category-brand/-1.
     */
    private int idCategory = -1;

    public GetCategoryBrandListRequest(IRequestListener listener) {
        super(listener);
    }

    public int getIdCategory() {
        return idCategory;
    }

    @Override
    public JSONObject getJsonRequest() {
        // The body is always an empty object; the category travels only in the URL.
        JSONObject json = new JSONObject();

        gLogger.a("getJsonRequest = " + json.toString());

        return json;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetCategoryBrandListRequest URL = " + BaseConfig.getServerUrl(
                1) + "product/category-brand/" + idCategory);

        return BaseConfig.getServerUrl(1) + "product/category-brand/"
                + getIdCategory();
    }

    public List<CategoryBrand> getmList() {
        return mList;
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse = " + json.toString());

        // This preset code survives only when json is null; otherwise the reply's status replaces
        // it.
        setErrorCode(100001);

        if (json != null) {
            // optInt reads a missing status as 0, which is then handled as success.
            int status = json.optInt("status");
            setErrorCode(status);
            if (status == 0) {
                gLogger.a("onRequestResponse list = " + json.optString("data"));

                Type type = new TypeToken<List<CategoryBrand>>() {
                }.getType();
                // mList is replaced only on status 0; other statuses keep the earlier list, null
                // at first, and a parse that gives null is checked below.
                mList = (List<CategoryBrand>) GsonUtils.getInstance()
                        .fromJson(json.optString("data"), type);

                if (mList != null) {
                    for (CategoryBrand cb : mList) {
                        gLogger.a("cb: " + cb);
                    }
                }
            }
        }
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public void setmList(List<CategoryBrand> mList) {
        this.mList = mList;
    }
}
