/*
 * Loads price properties either for a product or for a trade, using the v2 product endpoint. That
 * endpoint adds includePropertyIllustration=true to the query. When the product id is non-null,
 * getMethod returns 0, getRequestUrl targets the v2 product URL and getJsonRequest sends
 * id_product. With a null product id they return 1, target inspection/trade-properties and send
 * id_trade. onRequestResponse decodes the response's data array, sorts it with
 * ProductPropertyComparator and fills mProductPropertyList.
 */
package com.qualador.aihuishoulibrary.request;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.Manufactor;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyComparator;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTradePropertyV2Request extends BaseRequest
{
	private l gLogger = l.a(getClass());
	private Integer mTradeId;
	/**
	 * Stored as text; while non-null it wins over mTradeId in all three request methods, and
	 * setProductId(String) with null is the only way back to trade mode.
	 */
	private String mProductId;
	/**
	 * Threshold feature starts enabled and hidden feature disabled; the enable methods change
	 * them.
	 */
	private boolean isEnableThresholdFeature = true;
	private boolean isEnableHiddenFeature = false;
	private Manufactor mManufactor = null;

	List<ProductProperty> mProductPropertyList = null;
	List<ProductProperty> mHiddenProductPropertyList = null;
    List<ProductProperty> mThresholdHiddenProductPropertyList = null;
    LinkedHashMap<String, String> mModelInfo = null;
	
	public GetTradePropertyV2Request(IRequestListener listener)
	{
		super(listener);
	}

	/**
	 * Sets every property's threshold to 100 and every value item's percent to 0, then replaces
	 * them with map entries looked up by id as decimal text. Example: an item with id 12 and
	 * percentMap {"12": 15.5} gets 15.5; an unlisted item stays at 0. Both maps are dereferenced
	 * for each property, so they must not be null when the list has entries.
	 */
	private void updatePercentInfo(List<ProductProperty> properties, LinkedHashMap<String, Double> thresholdMap, LinkedHashMap<String, Double> percentMap)
	{
		if (properties == null)
			return;
		Iterator propertyIterator = properties.iterator();
		while (true)
		{
			// Leaving both loops happens only through the return once no properties remain.
			while (true)
			{
				if (!propertyIterator.hasNext())
					return;

				ProductProperty property = (ProductProperty)propertyIterator.next();
				property.setThreshold(100.0D);
				Double threshold = (Double)thresholdMap.get(property.getId() + "");
				if (threshold != null)
					property.setThreshold(threshold.doubleValue());

				List<ProductPropertyDetailItem> pricePropertyValues = property.getPricePropertyValues();
				// Without value items only the threshold is set.
				if (pricePropertyValues != null)
				{
					Iterator itemIterator = pricePropertyValues.iterator();
					while (itemIterator.hasNext())
					{
						ProductPropertyDetailItem item = (ProductPropertyDetailItem)itemIterator.next();
						item.setPercent(0.0D);
						Double percent = (Double)percentMap.get(item.getId() + "");
						if (percent != null)
							item.setPercent(percent.doubleValue());
					}
				}
			}
		}
	}

	public void enableHiddenFeature(boolean isEnableHiddenFeature)
	{
		this.isEnableHiddenFeature = isEnableHiddenFeature;
	}

	public void enableThresholdFeature(boolean isEnableThresholdFeature)
	{
		this.isEnableThresholdFeature = isEnableThresholdFeature;
	}

	public List<ProductProperty> getHiddenProductPropertyList()
	{
		return this.mHiddenProductPropertyList;
	}

	public JSONObject getJsonRequest()
	{
	    JSONObject requestJson = new JSONObject();

	    try
	    {
	    	if(this.mProductId != null)
	    		requestJson.put("id_product", this.mProductId);
	    	else
	    		requestJson.put("id_trade", this.mTradeId);
	        // Added in both modes together with return_manufactor.
	        requestJson.put("includeExtensionProperties", true);
	        requestJson.put("return_manufactor", true);
	    }
	    catch (JSONException e)
	    {
	        // A JSONException is printed and swallowed; keys put earlier stay in the returned
	        // body.
	        e.printStackTrace();
	    }
	    this.gLogger.a("getJsonRequest = " + requestJson.toString());
	    return requestJson;
	}

	public Manufactor getManufactor()
	{
		return mManufactor;
	}

	/**
	 * Uses the same mProductId null test as getRequestUrl and getJsonRequest, so the method, URL
	 * and body always describe the same mode.
	 */
	public int getMethod()
	{
		if(this.mProductId != null)
            return 0;
		else
			return 1;
	}
	
	public LinkedHashMap<String, String> getModelInfo() {
		return mModelInfo;
	}

	public List<ProductProperty> getProductPropertyList()
	{
		return mProductPropertyList;
	}

	public String getRequestUrl() {
		String url;
		if(this.mProductId != null) {
			this.gLogger.a("GetTradePropertyRequest URL = " + BaseConfig.getServerUrl(4) + "priceproperty/product/v2?includePropertyIllustration=true&id=" + this.mProductId);
			// Example: product id "42" gives
			// priceproperty/product/v2?includePropertyIllustration=true&id=42; the id comes last,
			// after the fixed flag.
			url = BaseConfig.getServerUrl(4)+"priceproperty/product/v2?includePropertyIllustration=true&id=" + this.mProductId;
		}else {
			this.gLogger.a("GetTradePropertyRequest URL = "+BaseConfig.getServerUrl(4)+"inspection/trade-properties");
			url = BaseConfig.getServerUrl(4)+"inspection/trade-properties";
		}
	    return url;
	}

	public List<ProductProperty> getThresholdHiddenProductPropertyList()
	{
		return this.mThresholdHiddenProductPropertyList;
	}

	public boolean isEnableHiddenFeature()
	{
		return this.isEnableHiddenFeature;
	}

	public boolean isEnableThresholdFeature()
	{
		return this.isEnableThresholdFeature;
	}

	public void onRequestErrorResponse(t error)
	{
	    this.gLogger.a("onRequestErrorResponse err = " + error);
	    // The error callback records code 100002.
	    setErrorCode(100002);
	}

	public void onRequestResponse(JSONObject response) {
		this.gLogger.a("onRequestResponse");

		// Fresh lists are installed before the response is examined, so a failed response still
		// clears any earlier properties.
		this.mProductPropertyList = new ArrayList();
		this.mHiddenProductPropertyList = new ArrayList();
		this.mThresholdHiddenProductPropertyList = new ArrayList();

		if (response != null) {
			// Uses the inherited mIntErrorCode without updating it from this response's body.
			if (this.mIntErrorCode == 0) {
				// The data array is fetched as text so GsonUtils can decode it into
				// ProductProperty objects.
				String str = response.optString("data");
				this.gLogger.a("onRequestResponse dataJson = " + str);
				List properties = (List)GsonUtils.getInstance().fromJson(str, new TypeToken<List<ProductProperty>>()
				{
				}.getType());

				if (properties != null) {
					this.gLogger.a("onRequestResponse product property count = " + properties.size());
				}
				if (properties != null) {
					// Sorting happens in place before each property is tagged and added, so the
					// stored list keeps the comparator's order.
					Collections.sort(properties, new ProductPropertyComparator());
					for (ProductProperty property : (List<ProductProperty>) properties) {
						// Every entry gets tag 1, as price properties do in GetSkuPropertyRequest.
						property.setProductProperty(1);
						this.gLogger.a("pp = " + property);
						this.mProductPropertyList.add(property);
					}
				}
			} else {
				// optString turns a missing reason into an empty string.
				setReason(response.optString("reason"));
			}
		}
	}
	
	public void setProductId(int productId)
	{
		// Example: 42 is stored as "42" and puts the request into product mode.
		this.mProductId = productId+"";
	}

	public void setProductId(String productId)
	{
		this.mProductId = productId;
	}

	public void setTradeId(int tradeId)
	{
		this.mTradeId = Integer.valueOf(tradeId);
	}

	public void setTradeId(Integer tradeId)
	{
		this.mTradeId = tradeId;
	}
}
