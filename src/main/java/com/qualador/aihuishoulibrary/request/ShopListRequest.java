/*
 * Fetches the list of shops with no request body and decodes the reply's data array into Shop
 * objects with Gson. The list starts empty and is replaced only when a reply arrives with status
 * 0. getShopList returns whatever the latest successful reply produced, or the initial empty list.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.Shop;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class ShopListRequest extends BaseRequest{

    private l gLogger = l.a(this.getClass());

    public List<Shop> getShopList() {
        return mList;
    }

    /**
     * Starts empty so that getShopList returns a non-null list before any reply arrives.
     */
    private List<Shop> mList = new ArrayList<Shop>();

    public ShopListRequest(IRequestListener requestListener) {
        super(requestListener);
    }

    @Override
    public JSONObject getJsonRequest() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("ShopListRequest URL = " + BaseConfig.getServerUrl(1) + "shop/list");
        return BaseConfig.getServerUrl(1) + "shop/list";
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("ShopListRequest onRequestResponse = " + response);
        // Preset to failure so that a null response is reported as an error; a missing status then
        // reads as 0, which counts as success.
        setErrorCode(100001);

        if(response != null) {
            int iStatus = response.optInt("status");
            setErrorCode(iStatus);

            if(iStatus == 0) {
                String strData = response.optString("data");
                gLogger.a("onRequestResponse list = " + strData);
                // When data is absent, optString gives "" and Gson returns null, so getShopList
                // returns null after such a reply.
                mList = GsonUtils.getInstance().fromJson(response.optString("data"), new TypeToken<List<Shop>>() {
                }.getType());

                if(mList != null){
                    for (Shop pi : mList){
                        gLogger.a("shop: " + pi);
                    }
                }
            }
        }
    }
}
