/*
 * Fetches price details for one product: its name, its manufacturer, and two maps of named numbers
 * read from the ppnThreshold and ppvPercentage objects of the reply. The caller sets the product
 * id, which getRequestUrl puts in the query; there is no body. onRequestResponse resets both
 * property lists, then, only when the inherited error code is 0, reads the data object, parses the
 * manufacturer through GsonUtils and copies each map entry in the order keys() yields them.
 * onRequestErrorResponse only records code 100002.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.Manufactor;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetPricePropertyPercentageInfoRequest extends BaseRequest {
    private String mProductId;
    private l gLogger = l.a(getClass());
    /**
     * LinkedHashMap keeps entries in the order keys() returned them, so callers iterating the map
     * see that order.
     */
    private LinkedHashMap<String, Double> ppnThresholdMap;
    private LinkedHashMap<String, Double> ppvPercentageMap;
    private String productName;
    private Manufactor mManufactor;

    /**
     * Package-private, and replaced with empty lists at the start of every response.
     */
    List<ProductProperty> mProductPropertyList = null;
    List<ProductProperty> mThresholdHiddenProductPropertyList = null;

    /**
     * On by default; enableThresholdFeature changes it and isEnableThresholdFeature reads it.
     */
    private boolean isEnableThresholdFeature = true;

    public GetPricePropertyPercentageInfoRequest(IRequestListener listener) {
        super(listener);
        mManufactor = null;
    }

    public void enableThresholdFeature(boolean enable) {
        isEnableThresholdFeature = enable;
    }

    @Override
    public JSONObject getJsonRequest() {
        return null;
    }

    public Manufactor getManufactor() {
        return mManufactor;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public LinkedHashMap<String, Double> getPpnThresholdMap() {
        return ppnThresholdMap;
    }

    public LinkedHashMap<String, Double> getPpvPercentageMap() {
        return ppvPercentageMap;
    }

    public String getProductName() {
        return productName;
    }

    public List<ProductProperty> getProductPropertyList() {
        return mProductPropertyList;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("URL = " + BaseConfig.getServerUrl(4)
                + "priceproperty/percentage/product?id=" + mProductId);

        return BaseConfig.getServerUrl(4)
                + "priceproperty/percentage/product?id=" + mProductId;
    }

    public List<ProductProperty> getThresholdHiddenProductPropertyList() {
        return mThresholdHiddenProductPropertyList;
    }

    public boolean isEnableThresholdFeature() {
        return isEnableThresholdFeature;
    }

    @Override
    public void onRequestErrorResponse(t error) {
        gLogger.a("onRequestErrorResponse err = " + error);

        setErrorCode(100002);
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse");

        // Reset before the error check, so even a failed response leaves these lists empty rather
        // than null or stale.
        mProductPropertyList = new ArrayList<ProductProperty>();
        mThresholdHiddenProductPropertyList = new ArrayList<ProductProperty>();

        int errCode = mIntErrorCode;

        if (json != null && errCode == 0) {
            JSONObject data = json.optJSONObject("data");
            gLogger.a("onRequestResponse dataJson = " + data);

            // optString gives an empty name when productName is absent.
            String name = data.optString("productName");
            setProductName(name);

            // The manufactor value is taken as text with optString and then parsed into a
            // Manufactor; the null check below covers a parse that gives nothing.
            mManufactor = (Manufactor) GsonUtils.getInstance()
                    .fromJson(data.optString("manufactor"), Manufactor.class);
            if (mManufactor != null) {
                gLogger.a("mManufactor id = " + mManufactor.getId() + ", name = " + mManufactor
                        .getName());
            }

            JSONObject objThresholdMap = data.optJSONObject("ppnThreshold");

            // A new map is built on each successful response, so an absent ppnThreshold object
            // gives an empty map, while a non-zero error code keeps the old maps.
            ppnThresholdMap = new LinkedHashMap<String, Double>();
            if (objThresholdMap != null) {
                Iterator<?> keys = objThresholdMap.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    // Empty keys are dropped, and optDouble gives NaN for a value that is not a
                    // number, so {"a":0.5,"b":"x"} yields a=0.5 and b=NaN.
                    if (!TextUtils.isEmpty(key)) {
                        ppnThresholdMap.put(key, objThresholdMap.optDouble(key));
                    }
                }
            }

            JSONObject objPpvPercentageMap = data.optJSONObject("ppvPercentage");

            // Built the same way as ppnThresholdMap, from the ppvPercentage object.
            ppvPercentageMap = new LinkedHashMap<String, Double>();
            if (objPpvPercentageMap != null) {
                Iterator<?> ppvPercentageKeys = objPpvPercentageMap.keys();
                while (ppvPercentageKeys.hasNext()) {
                    String key = ppvPercentageKeys.next().toString();
                    if (!TextUtils.isEmpty(key)) {
                        ppvPercentageMap.put(key, objPpvPercentageMap.optDouble(key));
                    }
                }
            }
        }
    }

    public void setPpnThresholdMap(LinkedHashMap<String, Double> ppnThresholdMap) {
        this.ppnThresholdMap = ppnThresholdMap;
    }

    public void setPpvPercentageMap(LinkedHashMap<String, Double> ppvPercentageMap) {
        this.ppvPercentageMap = ppvPercentageMap;
    }

    public void setProductId(int productId) {
        // Stored as text, so 42 and "42" give the same query id=42.
        this.mProductId = productId + "";
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
