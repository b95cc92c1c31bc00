/*
 * Logs a user in with a POST carrying the account and password. A successful reply's data supplies
 * a token and the user profile fields. The token is stored through BaseConfig.setToken, and the
 * profile is exposed by getters. The server's reason is read from every reply that reaches
 * onRequestResponse and is returned by getFailedReason. mMinValue is set and read only through its
 * accessors.
 */
package com.qualador.aihuishoulibrary.request;

import com.a.b.t;
import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class JRRLoginRequest extends BaseRequest {
    private boolean mIsLoginSuccess = false;       // 是否登录成功
    private String  mLoginFailedReason = null;
    private l       gLogger         = l.a(getClass());      // 输出调试信息类

    private String  mStrUserName;
    private String  mStrPassword;
    private String  mMinValue;



    // 登录返回的用户数据
    private Integer id; 
    private String name; 
    private String mobile; 
    private Integer regionId; 
    private String address; 

    public JRRLoginRequest(IRequestListener listener) {
        super(listener);
    }

    public String getAddress() {
        return address;
    }

    public String getFailedReason() {
        return mLoginFailedReason;
    }

    public Integer getId() {
        return id;
    }

    // 返回“登录”请求的JSON对象
    @Override
    public JSONObject getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("account", mStrUserName);
            object.put("password", mStrPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the account is logged; the password stays out of the log.
        gLogger.a("LoginRequest getJsonRequest account = " + mStrUserName);
        return object;
    }

    // “登录”采用POST请求
    @Override
    public int getMethod() {
        return 1;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public Integer getRegionId() {
        return regionId;
    }

    // “登录”请求的URL地址
    @Override
    public String getRequestUrl() {
        gLogger.a("login URL = " + BaseConfig.getServerUrl(4)
                + "vender/jirenren/login");
        return BaseConfig.getServerUrl(4)
                + "vender/jirenren/login";
    }

    public String getmMinValue() {
        return mMinValue;
    }

    @Override
    public void onRequestErrorResponse(t error) {
        super.onRequestErrorResponse(error);
        // Calls the parent's error handling first, then marks the login as not successful.
        mIsLoginSuccess = false;
    }

    @Override
    public void onRequestResponse(JSONObject object) {
        gLogger.a("LoginRequest onRequestResponse response = " + object.toString());

        String sessionId = null;
        if (object != null) {
            int status = mIntErrorCode;
            if (status == 0) {
                JSONObject objectData = object.optJSONObject("data");
                
                sessionId = objectData.optString("token");
                // The token is saved globally through BaseConfig, so later requests can use it.
                BaseConfig.setToken(sessionId);//保存登录接口返回的token
                gLogger.a("onRequestResponse sessionId = " + sessionId);
                // optInt yields 0 for a missing field, so id and regionId become 0 rather than
                // null.
                id = objectData.optInt("id");
                name =  objectData.optString("name");
                mobile =  objectData.optString("mobile");
                regionId =  objectData.optInt("regionId");
                address =  objectData.optString("address");
                BaseConfig.setToken(objectData.optString("token"));

            }
        }
        gLogger.a("status = " + -1 + ", sessionId = " + sessionId + " name = " + name);
        // Read on every reply, not only on failures; optString gives an empty string when reason
        // is absent.
        mLoginFailedReason = object.optString("reason");
        gLogger.a("login failed, reason = " + mLoginFailedReason);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Account and password are held only until the next getJsonRequest builds the body from them.
     */
    public void setPassword(String strPassword) {
        mStrPassword = strPassword;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    // 用户名和密码
    public void setUserName(String strUserName) {
        mStrUserName = strUserName;
    }

    public void setmMinValue(String mMinValue) {
        this.mMinValue = mMinValue;
    }

}
