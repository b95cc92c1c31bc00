/*
 * Loads the price properties of one product, together with its manufacturer and model info. The
 * product id is the last path segment of the URL. It is also sent as id_product in a JSON body
 * that asks for extension properties and the manufacturer. onRequestResponse rebuilds
 * mProductPropertyList from the price properties, then appends the extension properties unless
 * setIsNeedExtensionPriceProperties(false) was called. It also stores the manufacturer and model
 * info for their getters, and the response status drives the error code and reason.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.Manufactor;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSkuPropertyRequest extends BaseRequest
{
	private l gLogger = l.a(getClass());

	/**
	 * Null until a setter runs; while null, getJsonRequest leaves id_product out of the body.
	 */
	private Integer mProductId;
	private Manufactor mManufactor = null;
	private boolean readonly;
	// Whether extension price properties are added to the property list
	private boolean isNeedExtensionPriceProperties = true;

	List<ProductProperty> mProductPropertyList = null;
	/**
	 * Holds the productModelInfo object's entries in the order its keys are read.
	 */
	LinkedHashMap<String, String> mModelInfo = null;
	
	public GetSkuPropertyRequest(IRequestListener listener)
	{
		super(listener);
	}

	public JSONObject getJsonRequest()
	{
	    JSONObject requestJson = new JSONObject();

	    try
	    {
		    if (this.mProductId != null)
	            requestJson.put("id_product", this.mProductId);
	        requestJson.put("includeExtensionProperties", true);
	        requestJson.put("return_manufactor", true);
	    }
	    catch (JSONException e)
	    {
	        // A put failure is only printed; the body is returned with whatever keys were added
	        // before it.
	        e.printStackTrace();
	    }
	    this.gLogger.a("getJsonRequest = " + requestJson.toString());
	    return requestJson;
	}

	public Manufactor getManufactor()
	{
		return mManufactor;
	}

	public int getMethod()
	{
		return 0;
	}
	
	public LinkedHashMap<String, String> getModelInfo() {
		return mModelInfo;
	}

	public List<ProductProperty> getProductPropertyList()
	{
		return mProductPropertyList;
	}

	public String getRequestUrl()
	{
		this.gLogger.a("GetTradePropertyRequest URL = " + BaseConfig.getServerUrl(1) + "inspection/sku-properties/" + this.mProductId);
		// Example: product id 42 yields a URL ending in inspection/sku-properties/42.
		return BaseConfig.getServerUrl(1) + "inspection/sku-properties/" + this.mProductId;
	}

	public boolean isNeedExtensionPriceProperties() {
		return this.isNeedExtensionPriceProperties;
	}

	public void onRequestErrorResponse(t error)
	{
	    this.gLogger.a("onRequestErrorResponse err = " + error);
	    // Sets code 100002 on this callback, distinct from the 100001 that onRequestResponse uses
	    // for a missing body.
	    setErrorCode(100002);
	}

	public void onRequestResponse(JSONObject response) {
		this.gLogger.a("onRequestResponse");
		// The list is replaced before anything else, so an earlier result is dropped even when
		// this response fails.
		this.mProductPropertyList = null;
		this.mProductPropertyList = new ArrayList();
		// 100001 survives only when response is null; otherwise the status below overwrites it.
		setErrorCode(100001);
		if (response != null) {
			// optInt yields 0 for a missing status, so such a response takes the success path.
			int status = response.optInt("status");
			setErrorCode(status);
			this.gLogger.a("onRequestResponse status = " + status);
			if (status == 0) {
				JSONObject dataJson = response.optJSONObject("data");
				this.gLogger.a("onRequestResponse dataJson = " + dataJson.toString());

				// Replaced on every successful response; the manufactor field is passed to
				// GsonUtils as JSON text.
				this.mManufactor = ((Manufactor)GsonUtils.getInstance().fromJson(dataJson.optString("manufactor"), Manufactor.class));
				if (this.mManufactor != null) {
					this.gLogger.a("mManufactor id = " + this.mManufactor.getId() + ", name = " + this.mManufactor.getName());
				}

				List priceProperties = (List)GsonUtils.getInstance().fromJson(dataJson.optString("priceProperties"), new TypeToken<List<ProductProperty>>()
		        {
		        }.getType());
				List extensionProperties = (List)GsonUtils.getInstance().fromJson(dataJson.optString("extensionPriceProperties"), new TypeToken<List<ProductProperty>>()
		        {
		        }.getType());

				if (dataJson.optString("productModelInfo") != null) {
					// This null check is the working guard: if productModelInfo is missing or not
					// an object, mModelInfo keeps its earlier map, or null.
					JSONObject modelInfoJson = dataJson.optJSONObject("productModelInfo");
					if (modelInfoJson != null) {
						this.mModelInfo = new LinkedHashMap();

						Iterator keyIterator = modelInfoJson.keys();
						while (true) { String key;
							if (!keyIterator.hasNext()) {
								break;
							}
							key = keyIterator.next().toString();

							// Empty keys are skipped, and values go through optString, so numbers
							// or booleans are stored in their text form.
							if (!TextUtils.isEmpty(key)) {
								this.gLogger.a("Model info key = " + key + ", value = " + modelInfoJson.optString(key));
								this.mModelInfo.put(key, modelInfoJson.optString(key));
							}
						}
					}

				}

				// A response lacking the price properties throws here; one lacking the extension
				// properties reads them as an empty list.
				if (extensionProperties == null) {
					extensionProperties = new ArrayList();
				}
				this.gLogger.a("onRequestResponse product property count = " + priceProperties.size());
				this.gLogger.a("onRequestResponse extent product property count = " + extensionProperties.size());

				Iterator propertyIterator = priceProperties.iterator();
				ProductProperty property;
				while (propertyIterator.hasNext()) {
					property = (ProductProperty)propertyIterator.next();
					// Price properties get tag 1 and extension properties get tag 2 below, so the
					// two kinds stay distinguishable in the combined list.
					property.setProductProperty(1);
					this.gLogger.a("pp = " + property);
					this.mProductPropertyList.add(property);
				}

				this.gLogger.a("Extension property, isNeedExtensionPriceProperties = " + this.isNeedExtensionPriceProperties);
				// Example: 3 price and 2 extension properties give five entries, price ones first;
				// with the flag false, only the three price ones are kept.
				if (this.isNeedExtensionPriceProperties) {
					propertyIterator = extensionProperties.iterator();
					while (propertyIterator.hasNext()) {
						property = (ProductProperty)propertyIterator.next();
						property.setProductProperty(2);
						this.gLogger.a("pp = " + property);
						this.mProductPropertyList.add(property);
					}
				}
			} else {
				// optString gives an empty reason when the response has none.
				setReason(response.optString("reason"));
			}
		}
	}

	public void setIsNeedExtensionPriceProperties(boolean isNeedExtensionPriceProperties)
	{
		this.isNeedExtensionPriceProperties = isNeedExtensionPriceProperties;
	}

	public void setProductId(int productId) {
		this.mProductId = productId;
	}

	/**
	 * Accepts null, which clears the id so getJsonRequest omits id_product and the URL ends in the
	 * text null.
	 */
	public void setProductId(Integer productId)
	{
		this.mProductId = productId;
	}
}
