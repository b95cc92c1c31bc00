/*
 * Sends a uuid and a trade number to the inspection update endpoint. It reads nothing from the
 * reply except a failure reason. Both values are set through setters before getJsonRequest builds
 * the body.
 */
package com.qualador.aihuishoulibrary.request;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTradeNoInAppTestReportRequest extends BaseRequest {
    private l gLogger = l.a(this.getClass());

    private String uuid;
    private String tradeNo;

    public UpdateTradeNoInAppTestReportRequest(IRequestListener requestListener) {
        super(requestListener);
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject jsonReq = new JSONObject();

        try {
            // A null uuid or tradeNo makes put remove that key, so the body then omits it.
            jsonReq.put("uuid",uuid);
            jsonReq.put("tradeNo",tradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gLogger.a("getJsonRequest = " + jsonReq.toString());
        return jsonReq;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetProductIdRequest URL = " + BaseConfig.getServerUrl(4) + "inspection/appinspection/update");
        return BaseConfig.getServerUrl(4) + "inspection/appinspection/update";
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("InquiryProductRequest onRequestResponse response = " + response);

        // No status is read and the error code is not preset here, unlike the other requests. The
        // inherited mIntErrorCode is used as it stands when this runs, and a nonzero value copies
        // the reply's reason.
        if(response != null) {

            if(mIntErrorCode != 0){
                setReason(response.optString("reason"));
            }
        }
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
