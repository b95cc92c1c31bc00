/*
 * Fetches the SKU list for one product. The product id travels in the URL query string, and
 * onRequestResponse decodes the response's data array into skuList. getSkuList hands out that same
 * list object on every call.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.model.SKU;
import com.qualador.aihuishoulibrary.util.BaseConfig;
import com.qualador.aihuishoulibrary.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONObject;

public class GetSkuListRequest extends BaseRequest
{
	private l gLogger = l.a(getClass());
	/**
	 * Defaults to -1, so without setProductId the URL asks for productId=-1.
	 */
	private int productId = -1;
	private ArrayList<SKU> skuList = new ArrayList<SKU>();

	public GetSkuListRequest(IRequestListener listener)
	{
		super(listener);
	}

	public JSONObject getJsonRequest()
	{
		return null;
	}

	public int getProductId()
	{
		return this.productId;
	}

	public String getRequestUrl()
	{
	    return BaseConfig.getServerUrl(4)+"sku/product?productId=" + this.productId;
	}

	public ArrayList<SKU> getSkuList()
	{
		return this.skuList;
	}

	/**
	 * Clears skuList first, so a failed or data-less response leaves it empty. The reason is
	 * stored only when the inherited mIntErrorCode, which this method never sets, is non-zero.
	 */
	public void onRequestResponse(JSONObject response)
	{
		this.gLogger.a("onRequestResponse response = " + response);
		this.skuList.clear();
		List skus;
		if (response != null)
			if (this.mIntErrorCode == 0)
				if (response.optJSONArray("data") != null)
				{
					skus = ((List)GsonUtils.getInstance().fromJson(
							response.optString("data"), 
							new TypeToken<List<SKU>>()
							{}.getType()));
					if (skus != null)
						this.skuList.addAll(skus);
				}
				else
				{
					return;
				}
			
				else 
					setReason(response.optString("reason"));
	}

	public void setProductId(int productId)
	{
		this.productId = productId;
	}
}
