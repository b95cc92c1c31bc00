/*
 * Fetches version information for the app from a URL the caller supplies, and exposes the parsed
 * fields. setAppVersionInfoFileUrl must run first, since getRequestUrl returns that field
 * unchanged and there is no body. onRequestResponse sets the error code from the reply's status
 * and, on status 0, fills the version, readme, force-update flag and download URL.
 * onRequestErrorResponse only records code 100002.
 */
package com.qualador.aihuishoulibrary.request;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;

import org.apache.b.l;
import org.json.JSONObject;

public class GetLatestAppVersionInfoRequest extends BaseRequest {
    private String version;
    private String readme;
    private l gLogger = l.a(getClass());
    /**
     * Null until set, and getRequestUrl then returns null as the URL.
     */
    private String appVersionInfoFileUrl = null;
    private boolean isForceUpdate = false;
    private String updateUrl = null;

    public GetLatestAppVersionInfoRequest(IRequestListener listener) {
        super(listener);
    }

    public String getAppVersionInfoFileUrl() {
        return appVersionInfoFileUrl;
    }

    @Override
    public JSONObject getJsonRequest() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public String getReadme() {
        return readme;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("URL = " + appVersionInfoFileUrl);

        return appVersionInfoFileUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    @Override
    public void onRequestErrorResponse(t error) {
        gLogger.a("onRequestErrorResponse err = " + error);

        setErrorCode(100002);
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse = " + json.toString());

        // Kept only when json is null; otherwise the reply's status replaces it.
        setErrorCode(100001);

        if (json != null) {
            gLogger.a("onRequestResponse response = " + json.toString());

            int status = json.optInt("status");
            setErrorCode(status);

            if (status == 0) {
                // optBoolean and optString give false and empty text for missing keys, so a sparse
                // reply leaves blank fields rather than failing.
                isForceUpdate = json.optBoolean("is_force_update");
                String urlBase = json.optString("url_base");
                String filename = json.optString("file_name");
                version = json.optString("version_name");
                readme = json.optString("readme");
                // The parts are joined with one slash: url_base "files/apk" and file_name
                // "app.apk" give "files/apk/app.apk", and with both keys missing the result is
                // just "/".
                String url = urlBase + "/" + filename;
                setUpdateUrl(url);
            }
        }
    }

    public void setAppVersionInfoFileUrl(String appVersionInfoFileUrl) {
        this.appVersionInfoFileUrl = appVersionInfoFileUrl;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
