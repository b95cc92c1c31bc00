/*
 * Asks the server whether an app version needs updating. appId and version travel in the URL query
 * of a request whose JSON body is empty. onRequestResponse stores the server's need_update flag
 * and download url for isUpdate and getUpdateUrl.
 */
package com.qualador.aihuishoulibrary.request;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONObject;

public class GetUpdateInfoRequest extends BaseRequest {

	private l gLogger = l.a(getClass());

	private int appId;
	private String version;
	private boolean isUpdate = false;
	private String updateUrl = null;

	public GetUpdateInfoRequest(IRequestListener listener)
	{
		super(listener);
	}

	public JSONObject getJsonRequest()
	{
	    JSONObject requestJson = new JSONObject();
	    return requestJson;
	}

	public int getMethod()
	{
		return 0;
	}

	public String getRequestUrl()
	{
	    this.gLogger.a("ShopRecycleTradeSearchListRequest URL = " + BaseConfig.getServerUrl(1) + "app/version");
	    this.gLogger.a("appId="+this.appId+"&version="+this.version);
	    // Example: appId 3 and version "1.2.0" give app/version?appId=3&version=1.2.0; the version
	    // is appended unencoded.
	    return BaseConfig.getServerUrl(1) + "app/version?appId="+this.appId+"&version="+this.version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Whether a newer version is available to update to.
	 */
	public boolean isUpdate() {
		return isUpdate;
	}

	public void onRequestErrorResponse(t error)
	{
	    this.gLogger.a("onRequestErrorResponse err = " + error);
	    setErrorCode(100002);
	}

	public void onRequestResponse(JSONObject response) {
		this.gLogger.a("onRequestResponse = " + response);
		// 100001 remains only for a null response; otherwise status replaces it, and optInt reads
		// a missing status as 0.
		setErrorCode(100001);
		if (response != null) {
			this.gLogger.a("onRequestResponse response = " + response.toString());
			int status = response.optInt("status");
			setErrorCode(status);
			if (status == 0)
			{
				JSONObject dataJson = response.optJSONObject("data");
				// A missing flag reads as false and a missing url as empty text; on a non-zero
				// status both keep their earlier values.
				this.isUpdate = dataJson.optBoolean("need_update");
				setIsUpdate(this.isUpdate);
				this.updateUrl = dataJson.optString("url");
				setUpdateUrl(this.updateUrl);
	        }
		}
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
