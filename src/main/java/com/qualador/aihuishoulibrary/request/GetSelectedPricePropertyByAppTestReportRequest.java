/*
 * Posts an app inspection report and reads back the integer ids the server mapped from it.
 * setTestReport supplies the report as JSON text, which getJsonRequest parses into the request
 * body. onRequestResponse resets mPricePropertyIdList and, when the inherited error code is 0,
 * fills it from the comma-separated mappedProperty string inside the data object.
 */
package com.qualador.aihuishoulibrary.request;

import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSelectedPricePropertyByAppTestReportRequest extends BaseRequest {
    /**
     * Starts empty and is only ever replaced by a new list, so it is never null.
     */
    private List<Integer> mPricePropertyIdList = new ArrayList<Integer>();
    private String mStrTestReport;
    private int type = -1;
    private l gLogger = l.a(getClass());

    public GetSelectedPricePropertyByAppTestReportRequest(IRequestListener listener) {
        super(listener);
    }

    @Override
    public JSONObject getJsonRequest() {
        JSONObject json = null;
        try {
            // Text that fails to parse is caught below and leaves json null as the body.
            json = new JSONObject(mStrTestReport);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        gLogger.a("getJsonRequest = " + json);

        return json;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public List<Integer> getPricePropertyIdList() {
        return mPricePropertyIdList;
    }

    @Override
    public String getRequestUrl() {
        gLogger.a("GetSelectedPricePropertyByAppTestReportRequest URL = " + BaseConfig
                .getServerUrl(4) + "inspection/appinspection/save");

        return BaseConfig.getServerUrl(4) + "inspection/appinspection/save";
    }

    public int getType() {
        return type;
    }

    @Override
    public void onRequestResponse(JSONObject json) {
        gLogger.a("onRequestResponse = " + json.toString());

        int errCode = mIntErrorCode;

        // Reset before the error check, so a failed reply yields an empty list rather than the
        // previous ids.
        mPricePropertyIdList = new ArrayList<Integer>();

        if (json != null && errCode == 0) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String strPpid = data.optString("mappedProperty");
                if (!TextUtils.isEmpty(strPpid)) {
                    gLogger.a("mappedProperty = " + strPpid);
                    // For "12,34,x" the ids are 12 and 34, and "x" is skipped by the catch below;
                    // an item with a space such as " 34" also fails parseInt and is skipped.
                    String[] strList = strPpid.split(",");
                    if (strList != null) {
                        for (String item : strList) {
                            try {
                                int ppid = Integer.parseInt(item);
                                mPricePropertyIdList.add(ppid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public void setTestReport(String strTestReport) {
        this.mStrTestReport = strTestReport;
    }

    public void setType(int type) {
        this.type = type;
    }
}
