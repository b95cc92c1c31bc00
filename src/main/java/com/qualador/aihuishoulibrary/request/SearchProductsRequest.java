/*
 * Sends a product search with optional keyword, category, manufacturer and paging filters, and
 * decodes the matching products with Gson. Each filter is a nullable field, and getJsonRequest
 * adds a key only for the filters a setter has filled, so unset ones are left out of the body.
 * onRequestResponse copies the reply's status into the error code. When that status is 0, it
 * replaces mList with the decoded data array, which getmList then returns.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.ProductInfo;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProductsRequest extends BaseRequest{

    private l gLogger = l.a(this.getClass());
    /**
     * Null means the filter was never set; the setters box their int argument into these fields.
     */
    private Integer mManufacturerId = null;
    private Integer mCategoryId = null;
    private String keyWord = null;
    private Integer page = null;
    private Integer pageSize = null;

    public String getKeyWord() {
        return keyWord;
    }

    private List<ProductInfo> mList;

    public SearchProductsRequest(IRequestListener requestListener) {
        super(requestListener);

    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonReq = new JSONObject();

        try {
            if(keyWord != null){
                jsonReq.put("keywords",keyWord);
            }
            if(mCategoryId != null){
                jsonReq.put("id_category",mCategoryId);
            }
            if(mManufacturerId != null){
                jsonReq.put("id_manufacturer",mManufacturerId);
            }
            if(page != null){
                jsonReq.put("page",page);
            }
            if(pageSize != null){
                jsonReq.put("page_size",pageSize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("SearchProductsRequest getJsonRequest = " + jsonReq.toString());
        return jsonReq;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * Unboxes the stored Integer, so call it only after setPage; the same precondition holds for
     * getPageSize, getmCategoryId and getmManufacturerId and their setters.
     */
    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("SearchProductsRequest URL = " + BaseConfig.getServerUrl(1) + "product/search");
        return BaseConfig.getServerUrl(1) + "product/search";
    }

    public int getmCategoryId() {
        return mCategoryId;
    }

    public List<ProductInfo> getmList() {
        return mList;
    }

    public int getmManufacturerId() {
        return mManufacturerId;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("SearchProductsRequest onRequestResponse = " + response);
        // Preset to failure so that a null response is reported as an error.
        setErrorCode(100001);

        if(response != null) {
            // A missing status reads as 0 and counts as success.
            int iStatus = response.optInt("status");
            setErrorCode(iStatus);

            // On a nonzero status mList keeps its previous contents and no reason is recorded.
            if(iStatus == 0) {
                String strData = response.optString("data");
                gLogger.a("onRequestResponse list = " + strData);
                // Replaces any earlier list. data must be a JSON array of product objects,
                // otherwise Gson throws, and the exception is not caught here. If data is absent,
                // optString gives "" and Gson returns null.
                mList = GsonUtils.getInstance().fromJson(response.optString("data"), new TypeToken<List<ProductInfo>>() {
                }.getType());

                // Guards the loop against the null list that an absent or empty data value
                // produces.
                if(mList != null){
                    for (ProductInfo pi : mList){
                        gLogger.a("pi: " + pi);
                    }
                }
            }
        }
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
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

    public void setmManufacturerId(int mManufacturerId) {
        this.mManufacturerId = mManufacturerId;
    }
}
