/*
 * Sends an account and password to the login endpoint. On a zero status it copies the session
 * token and the employee and region details from the reply's data object into BaseConfig.
 * onRequestResponse sets the error code from that status and marks success only when the token is
 * also non-empty; on any other outcome it keeps the reply's reason for getFailedReason. A
 * transport error arriving through onRequestErrorResponse also clears the success flag.
 */
package com.qualador.aihuishoulibrary.request;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
    private String mStrUserName;
    private String mStrPassword;
    /**
     * Only stored and returned by its accessors; the request body does not include it.
     */
    private String mMinValue;

    private boolean mIsLoginSuccess = false;
    private String mLoginFailedReason = null;
    private l gLogger = l.a(this.getClass());

    public LoginRequest(IRequestListener listener) {
        super(listener);
    }

    public String getFailedReason() {
        return mLoginFailedReason;
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject request = new JSONObject();

        try {
            // org.json's put with a null value removes the key, so an unset credential is left out
            // of the body rather than sent as null.
            request.put("account", mStrUserName);
            request.put("password", mStrPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("LoginRequest getJsonRequest account = " + mStrUserName);
        return request;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getRequestUrl() {
        String serverHost = BaseConfig.getServerUrl(1);
        String requestUrl = serverHost + "site/login";
        gLogger.a("login URL = " + requestUrl);
        return requestUrl;
    }

    public String getmMinValue() {
        return mMinValue;
    }

    @Override
    public void onRequestErrorResponse(t error) {
        // The base handling runs first, then the flag is forced false so that a failed transport
        // never reads as a successful login.
        super.onRequestErrorResponse(error);
        mIsLoginSuccess = false;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("LoginRequest onRequestResponse response = " + response.toString());
        String sessionId = null;
        String name = null;
        // Starts at -1 so that a null reply falls into the failure branch below.
        int status = -1;

        if (response != null) {
            status = response.optInt("status");
            // The raw status becomes the request's error code whether or not the login succeeds.
            setErrorCode(status);
            if (status == 0) {
                JSONObject jsonData = response.optJSONObject("data");

                sessionId = jsonData.optString("token");
                // The token is written to BaseConfig before the non-empty check below, so an empty
                // token still overwrites the stored one even though the login then counts as
                // failed.
                BaseConfig.setToken(sessionId);

                BaseConfig.setRegionId(jsonData.optInt("id_region"));
                BaseConfig.setRegionName(jsonData.optString("region_name"));
                BaseConfig.setEmployeeId(jsonData.optInt("employee_id"));
                BaseConfig.setEmployeeType(jsonData.optInt("employee_type"));

                gLogger.a("onRequestResponse region id = " + BaseConfig.getRegionId());
                gLogger.a("onRequestResponse region name = " + BaseConfig.getRegionName());

                name = jsonData.optString("name");
                BaseConfig.setEmployeeName(name);
            }
        }

        gLogger.a("status = " + status + " name = " + name);

        // Success needs both status 0 and a non-empty token. For example, status 0 with token ""
        // goes to the failure branch, where reason reads as "" if the reply has none.
        if (status == 0 && sessionId != null && sessionId.length() > 0) {
            gLogger.a("login success");
            mIsLoginSuccess = true;
        } else {
            mLoginFailedReason = response.optString("reason");
            gLogger.a("login failed, reason = " + mLoginFailedReason);
        }
    }

    public void setPassword(String mStrPassword) {
        this.mStrPassword = mStrPassword;
    }

    public void setUserName(String mStrUserName) {
        this.mStrUserName = mStrUserName;
    }

    public void setmMinValue(String mMinValue) {
        this.mMinValue = mMinValue;
    }
}
