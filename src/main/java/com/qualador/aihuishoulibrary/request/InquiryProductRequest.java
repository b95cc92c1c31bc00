/*
 * Builds and sends a price inquiry (a POST, per the method comment) and reads the resulting top
 * price and inquiry key from the reply. Callers fill the request through setters before the body
 * is built. getJsonRequest then takes one of two paths. If no app units were set, it merges
 * threshold units from the stored property configuration into the inquiry units. If app units were
 * set, it sends app and manual groups instead. The merged string is written back into
 * mStrInquiryUnits, so a second build starts from the merged result. resetParameters clears the
 * per-request fields but keeps both feature flags.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryProductRequest extends BaseRequest {
    private l              gLogger                  = l.a(getClass());                // 输出调试信息类

    /**
     * Id lists are held as strings and parsed with BaseUtil.convertStringIDS2List only when the
     * body is built.
     */
    private String         mStrInquiryUnits;
    private String         mStrExtUnits;
    /**
     * Any non-null value, even an empty string, switches getJsonRequest to the app/manual split
     * and skips the threshold merge.
     */
    private String         mStrAppInquiryUnits;
    private String         mStrThresholdInquiryUnits;
    private String         mProductId;
    /**
     * Both feature flags survive resetParameters, so a reused instance keeps whatever the caller
     * last chose.
     */
    private boolean        isEnableThresholdFeature = true;
    private boolean        isEnableHiddenFeature    = false;
    /**
     * Stays -1 until a successful reply arrives. If the reply's data lacks topPrice, optInt yields
     * 0 rather than -1.
     */
    private int            mIntNewPrice             = -1; // 最新价格
    private String         mInquiryKey              = null;
    private Integer        mAgentId                 = null;
    private Integer        mMerchantId              = null;

    public InquiryProductRequest(IRequestListener listener) {
        super(listener);
    }

    /**
     * 启用隐藏因子功能，默认是false
     * 
     * @param enable true启用, false关闭
     */
    public void enableHiddenFeature(boolean enable) {
        isEnableHiddenFeature = enable;
    }

    /**
     * 启用threshold询价单元功能，默认是true
     * 
     * @param enable true启用, false关闭
     */
    public void enableThresholdFeature(boolean enable) {
        isEnableThresholdFeature = enable;
    }

    /*
     * 检测inquiry和threshold中的id是否合法
     */
    String filterInvalidPpn(String strThresholdUnits, String strInquiryUnits) {
        List<Integer> listFilteredIds = new ArrayList<>();
        List<Integer> listThresholdIds = BaseUtil.convertStringIDS2List(strThresholdUnits);
        List<Integer> listInquiryIDs = BaseUtil.convertStringIDS2List(strInquiryUnits);

        // Filtering runs only when both lists are non-empty; otherwise the inquiry string is
        // returned as given.
        if (!BaseUtil.isListEmpty(listThresholdIds) && !BaseUtil.isListEmpty(listInquiryIDs)) {
            String strProductList = BaseConfig.getPropertyString(
                    "origin_product_property_list", null);
            List<ProductProperty> listProductProperty = null;
            if (!TextUtils.isEmpty(strProductList)) {
                listProductProperty = GsonUtils
                        .getInstance()
                        .fromJson(
                                strProductList,
                                new TypeToken<List<ProductProperty>>() {
                                }.getType());
                // A missing or empty stored list returns the input unchanged.
                if (BaseUtil.isListEmpty(listProductProperty)) {
                    return strInquiryUnits;
                }
                boolean isThis = true;
                for (Integer inquiryID : listInquiryIDs) {
                    // Each id starts as kept and any rejection clears it. The inner loop keeps
                    // scanning after a match, but that cannot change the outcome.
                    isThis = true;
                    if (BaseUtil.isInList(inquiryID, listThresholdIds)) {
                        gLogger.a(inquiryID + " is in threshold array, continue");
                        listFilteredIds.add(inquiryID);
                        continue;
                    }
                    ProductProperty property = BaseUtil.getProductPropertyByPpdiId(inquiryID,
                            listProductProperty);
                    if (property != null) {
                        List<ProductPropertyDetailItem> items = property.getPricePropertyValues();
                        if (!BaseUtil.isListEmpty(items)) {
                            for (ProductPropertyDetailItem item : items) {
                                gLogger.a(item.getValue() + ":" + item.getId());
                                if (BaseUtil.isInList(item.getId(), listThresholdIds)) {
                                    gLogger.a("Invalid id found, remove it now");
                                    isThis = false;
                                }
                            }
                        }
                    } else {
                        gLogger.a("Remove id not in price property list");
                        isThis = false;
                    }
                    if (isThis) {
                        listFilteredIds.add(inquiryID);
                    }
                }
            } else {
                // With no stored origin list there is nothing to check against, so the input
                // passes through unchanged.
                return strInquiryUnits;
            }
            // Rebuilt from the surviving ids in their original inquiry order.
            strInquiryUnits = BaseUtil.convertIntegerList2String(listFilteredIds);
        }

        return strInquiryUnits;
    }

    public Integer getAgentId() {
        return mAgentId;
    }

    public String getInquiryKey() {
        return mInquiryKey;
    }

    // 返回“询价”请求的JSON对象
    @Override
    public JSONObject getJsonRequest() {
        JSONObject object = new JSONObject();
        // Only null counts as unset; this one flag picks the branch both for the merge below and
        // for the extra fields at the end.
        boolean isAppInquiryKeySetByCaller = (mStrAppInquiryUnits != null);
        try {
            // A null product id leaves the key out, because org.json removes a mapping when put is
            // given null; getRequestUrl then targets the gap endpoint.
            object.put("productId", mProductId);
            // Merchant and agent ids are written only when set, so the server never sees explicit
            // nulls for them.
            if (mMerchantId != null) {
                object.put("merchantId", mMerchantId);
            }
            if (mAgentId != null) {
                object.put("agentId", mAgentId);
            }

            gLogger.a("isAppInquiryKeySetByCaller = " + isAppInquiryKeySetByCaller);
            // The parsed origin list is used only for dumping and as input to addInquiryUnits; it
            // may stay null when nothing is stored.
            String strProductList = BaseConfig.getPropertyString(
                    "origin_product_property_list", null);
            List<ProductProperty> listProductProperty = null;
            if (!TextUtils.isEmpty(strProductList)) {
                listProductProperty = GsonUtils
                        .getInstance()
                        .fromJson(
                                strProductList,
                                new TypeToken<List<ProductProperty>>() {
                                }.getType());
            }
            BaseUtil.dumpPriceProperty(listProductProperty);
            String strThreshildInquiryUnits = null;
            if (!isAppInquiryKeySetByCaller) {
                if (isEnableThresholdFeature) {
                    String strThresholdProperty = BaseConfig.getPropertyString(
                            "threshold_hidden_product_property_list", null);
                    List<ProductProperty> listThresholdProperty = null;
                    // With no stored threshold list, the inquiry units go out unchanged and
                    // strThreshildInquiryUnits stays null.
                    if (!TextUtils.isEmpty(strThresholdProperty)) {
                        listThresholdProperty = GsonUtils
                                .getInstance()
                                .fromJson(
                                        strThresholdProperty,
                                        new TypeToken<List<ProductProperty>>() {
                                        }.getType());
                        gLogger.a("listProductProperty = " + listThresholdProperty);
                        strThreshildInquiryUnits = BaseUtil
                                .getThresholdInquiryUnits(listThresholdProperty);
                        List<Integer> listInquiryCodes = BaseUtil
                                .convertStringIDS2List(mStrInquiryUnits);
                        // listInquiryCodes is handed to addInquiryUnits and then converted back,
                        // so the merged units are whatever that call leaves in the list.
                        BaseUtil.addInquiryUnits(strThreshildInquiryUnits, listInquiryCodes,
                                listProductProperty);
                        // Overwrites the caller's string with the merged units, which is why
                        // repeated builds work on already merged input.
                        mStrInquiryUnits = BaseUtil.convertIntegerList2String(listInquiryCodes);
                    }
                }
            } else {
                gLogger.a("mStrAppInquiryUnits = " + mStrAppInquiryUnits);
                gLogger.a("mStrThresholdInquiryUnits = " + mStrThresholdInquiryUnits);
            }
            gLogger.a("Dump inquiry units");
            BaseUtil.dumpInquiryUnits(mStrInquiryUnits, listProductProperty);
            object.put("pricePropertyValueIds",
                    BaseUtil.convertStringIDS2JsonArray(mStrInquiryUnits));
            object.put("extensionPricePropertyValueIds",
                    BaseUtil.convertStringIDS2JsonArray(mStrExtUnits));

            if (isAppInquiryKeySetByCaller) {
                // App units are sent as the raw caller string, while the manual units below are
                // sent as a JSON array.
                object.put("idPricePropertyValuesByApp", mStrAppInquiryUnits);
                List<Integer> listInquiryUnits = BaseUtil
                        .convertStringIDS2List(mStrInquiryUnits);
                List<Integer> listAppInquiryUnits = BaseUtil
                        .convertStringIDS2List(mStrAppInquiryUnits);
                // Manual units are what listSubtract leaves of the inquiry ids after taking out
                // the app ids and then the threshold ids.
                List<Integer> listManualinquiryUnits = BaseUtil.listSubtract(listInquiryUnits,
                        listAppInquiryUnits);
                gLogger.a("Dump App units");
                BaseUtil.dumpInquiryUnits(mStrAppInquiryUnits, listProductProperty);
                List<Integer> listThresholdInquiryUnits = BaseUtil
                        .convertStringIDS2List(mStrThresholdInquiryUnits);
                listManualinquiryUnits = BaseUtil.listSubtract(listManualinquiryUnits,
                        listThresholdInquiryUnits);
                gLogger.a("Dump Threshold units");
                BaseUtil.dumpInquiryUnits(mStrThresholdInquiryUnits, listProductProperty);
                object.put("idPricePropertyValuesByManual",
                        BaseUtil.convertList2JsonArray(listManualinquiryUnits));
                gLogger.a("Dump Manual units");
                BaseUtil.dumpInquiryUnits(listManualinquiryUnits, listProductProperty);
            } else if (isEnableThresholdFeature) {
                object.put("threshold_inquiry_units",
                        BaseUtil.convertStringIDS2JsonArray(strThreshildInquiryUnits));
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still logged and returned.
            e.printStackTrace();
        }
        gLogger.a("getJsonRequest = " + object.toString());
        return object;
    }

    public Integer getMerchantId() {
        return mMerchantId;
    }

    // “询价”采用POST请求
    @Override
    public int getMethod() {
        return 1;
    }

    public int getNewPrice() {
        return this.mIntNewPrice;
    }

    // “询价”请求的URL地址
    @Override
    public String getRequestUrl() {
        String strUrl = null;
        // A set product id selects the inquiry endpoint; a null one selects
        // inspection/inquiry-gap.
        if (mProductId != null) {
            gLogger.a("InquiryProductRequest URL = " + BaseConfig.getServerUrl(4)
                    + "inquiry");
            strUrl = BaseConfig.getServerUrl(4) + "inquiry";
        } else {
            gLogger.a("InquiryProductRequest URL = " + BaseConfig.getServerUrl(4)
                    + "inspection/inquiry-gap");
            strUrl = BaseConfig.getServerUrl(4)
                    + "inspection/inquiry-gap";
        }
        return strUrl;
    }

    public boolean isEnableHiddenFeature() {
        return isEnableHiddenFeature;
    }

    public boolean isEnableThresholdFeature() {
        return isEnableThresholdFeature;
    }

    @Override
    public void onRequestResponse(JSONObject object) {
        gLogger.a("InquiryProductRequest onRequestResponse response = " + object.toString());
        int status = mIntErrorCode;
        // Results are read only when the inherited error code is 0; otherwise the previous price
        // and key are kept.
        if (object != null && status == 0) {
            JSONObject objectPrice = object.optJSONObject("data");
            if (objectPrice != null) {
                mIntNewPrice = objectPrice.optInt("topPrice");
                // optString gives an empty string when key is absent, so a successful reply never
                // leaves mInquiryKey null.
                mInquiryKey = objectPrice.optString("key");
                gLogger.a("InquiryProductRequest onRequestResponse mIntNewPrice = " + mIntNewPrice);
            }
        }
    }

    @Override
    public void resetParameters() {
        // Clears every per-request field, including results, but not the two feature flags.
        super.resetParameters();

        mProductId = null;
        mStrInquiryUnits = null;
        mStrExtUnits = null;
        mStrAppInquiryUnits = null;
        mStrThresholdInquiryUnits = null;
        mIntNewPrice = -1;
        mInquiryKey = null;
        mAgentId = null;
        mMerchantId = null;
    }

    public void setAgentId(Integer agentId) {
        mAgentId = agentId;
    }

    // 设置扩展信息的ID
    public void setExtUnits(String strUnits) {
        mStrExtUnits = strUnits;
    }

    // 设置询价单元
    public void setInquiryUnits(String strUnits) {
        mStrInquiryUnits = strUnits;
    }

    public void setMerchantId(Integer merchantId) {
        mMerchantId = merchantId;
    }

    // 产品ID
    public void setProductId(int intProductId) {
        // Stores the decimal text of the int, so both overloads feed the same string field.
        mProductId = "" + intProductId;
    }

    public void setProductId(String strProductId) {
        mProductId = strProductId;
    }

    public void setStrAppInquiryUnits(String mStrAppInquiryUnits) {
        this.mStrAppInquiryUnits = mStrAppInquiryUnits;
    }

    public void setStrThresholdInquiryUnits(String mStrThresholdInquiryUnits) {
        this.mStrThresholdInquiryUnits = mStrThresholdInquiryUnits;
    }
}
