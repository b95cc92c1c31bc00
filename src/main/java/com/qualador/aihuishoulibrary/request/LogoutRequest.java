/*
 * Sends the session token held in BaseConfig to the logout endpoint and records the reply's status
 * as the request's error code. Nothing in BaseConfig is changed here, so the stored token stays
 * set after the reply arrives.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends BaseRequest {
    private l gLogger = l.a(this.getClass());

    public LogoutRequest(IRequestListener listener) {
        super(listener);
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject request = new JSONObject();

        try {
            request.put("token", BaseConfig.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("getJsonRequest");
        return request;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getRequestUrl() {
        String serverHost = BaseConfig.getServerUrl(1);
        String requestUrl = serverHost + "site/logout";
        gLogger.a("logout URL = " + requestUrl);
        return requestUrl;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("onRequestResponse response = " + response.toString());

        if (response != null) {
            // optInt gives 0 when status is missing, so a reply without a status is recorded as
            // error code 0.
            setErrorCode(response.optInt("status"));
        }
    }
}
