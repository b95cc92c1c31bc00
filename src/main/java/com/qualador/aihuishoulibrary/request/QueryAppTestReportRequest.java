/*
 * Fetches an app test report by trade number or, when no trade number is set, by device UUID.
 * getJsonRequest returns null, so the key travels only in the query string. A successful reply
 * fills the product id, the trade number, three integer lists parsed from comma-separated unit
 * strings, the raw report text and the IMEI found under DeviceInfo, and then sets mHasGotReport.
 * resetParameters clears the lists, the trade number, the IMEI and the flag, while mProductId,
 * mUUID and the report text are kept.
 */
package com.qualador.aihuishoulibrary.request;

import android.net.Uri;
import android.text.TextUtils;

import com.qualador.aihuishoulibrary.listener.IRequestListener;
import com.qualador.aihuishoulibrary.util.BaseConfig;

import java.util.ArrayList;

import org.apache.b.l;
import org.json.JSONObject;

public class QueryAppTestReportRequest extends BaseRequest {

    private l gLogger = l.a(this.getClass());
    /**
     * This and the next two lists are only appended to in onRequestResponse and cleared in
     * resetParameters. Without a reset between queries, units from earlier replies accumulate.
     */
    private ArrayList<Integer> mInquiryUnits = new ArrayList<Integer>();
    private ArrayList<Integer> mAppMappedUnits = new ArrayList<Integer>();
    private ArrayList<Integer> mExtensionUnits = new ArrayList<Integer>();
    /**
     * Stays null until a data object arrives.
     */
    private Integer mProductId = null;
    private String mAppTestReport = null;
    private String mTradeNo = null;
    private String mUUID = null;
    private String mIMEI = null;
    private boolean mHasGotReport = false;
    private long clickStartAppCheckBtnTime = 0;
    private long queryTestReportTime = 0;

    public QueryAppTestReportRequest(IRequestListener listener) {
        super(listener);
    }

    public ArrayList<Integer> getAppMappedUnits() {
        return mAppMappedUnits;
    }

    public String getAppTestReport() {
        return mAppTestReport;
    }

    public long getClickStartAppCheckBtnTime() {
        return clickStartAppCheckBtnTime;
    }

    public ArrayList<Integer> getExtensionUnits() {
        return mExtensionUnits;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public ArrayList<Integer> getInquiryUnits() {
        return mInquiryUnits;
    }

    @Override
    public JSONObject getJsonRequest() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * String concatenation turns 123 into "123" and an unset id into "null".
     */
    public String getProductId() {
        return mProductId + "";
    }

    public long getQueryTestReportTime() {
        return queryTestReportTime;
    }

    @Override
    public String getRequestUrl() {
        String requestUrl = null;

        // Query by trade number when known, otherwise by device UUID
        if (mTradeNo != null) {
            // Uri.encode percent-escapes the value, so characters such as & or spaces cannot split
            // the query string.
            requestUrl = BaseConfig.getServerUrl(4) + "inspection/appinspection/tradeno?tradeNo=" + Uri.encode(mTradeNo);
            gLogger.a("QueryAppTestReportRequest URL = " + requestUrl);
        } else {
            requestUrl = BaseConfig.getServerUrl(4) + "inspection/appinspection/uuid?uuid=" + Uri.encode(mUUID);
            gLogger.a("QueryAppTestReportRequest URL = " + requestUrl);
        }

        return requestUrl;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    public boolean hasGotReport() {
        return mHasGotReport;
    }

    @Override
    public void onRequestResponse(JSONObject response) {
        gLogger.a("onRequestResponse response = " + response.toString());
        mHasGotReport = false;
        // mTradeNo is cleared here and then taken from the reply, so the next getRequestUrl
        // chooses its path from the server's tradeNo. A data object without tradeNo sets it to "",
        // and the next URL still takes the trade-number branch.
        mTradeNo = null;

        // Only the success path with a data object changes the report fields. A non-zero error
        // code leaves mHasGotReport false from the reset above.
        if (response != null) {
            if (mIntErrorCode == 0) {
                JSONObject jsonData = response.optJSONObject("data");

                if (jsonData != null) {
                    // optInt gives 0 when idProduct is missing, so getProductId then returns "0".
                    mProductId = jsonData.optInt("idProduct");
                    mTradeNo = jsonData.optString("tradeNo");
                    String strAppTestReport = jsonData.optString("appTestReport");
                    JSONObject jsonAppTestReport = null;

                    // The report text is parsed here only to check that it is valid JSON. Empty or
                    // malformed report text makes the whole reply count as having no report, and
                    // the unit lists stay untouched.
                    try {
                        jsonAppTestReport = new JSONObject(strAppTestReport);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonAppTestReport != null) {
                        // The unit strings come from the data object itself, not from the parsed
                        // report.
                        String strInquiryUnits = jsonData.optString("otherInquiryUnits");

                        if (!TextUtils.isEmpty(strInquiryUnits)) {
                            // Each comma-separated piece is parsed on its own, and a piece that is
                            // not a plain integer is skipped. For example, "3, 5,x" yields only 3,
                            // because Integer.parseInt does not trim the space in " 5".
                            String[] units = strInquiryUnits.split(",");

                            if (units != null) {
                                for (String unit : units) {
                                    try {
                                        int unitId = Integer.parseInt(unit);
                                        mInquiryUnits.add(unitId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        String strExtensionUnits = jsonData.optString("otherExtensionUnits");

                        if (!TextUtils.isEmpty(strExtensionUnits)) {
                            String[] units = strExtensionUnits.split(",");

                            if (units != null) {
                                for (String unit : units) {
                                    try {
                                        int unitId = Integer.parseInt(unit);
                                        mExtensionUnits.add(unitId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // mappedProperty fills mAppMappedUnits by the same split-and-parse rule.
                        String mappedProperty = jsonData.optString("mappedProperty");
                        if (!TextUtils.isEmpty(mappedProperty)) {
                            String[] units = mappedProperty.split(",");

                            if (units != null) {
                                for (String unit : units) {
                                    try {
                                        int unitId = Integer.parseInt(unit);
                                        mAppMappedUnits.add(unitId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        try {
                            // The report is parsed a second time to reach DeviceInfo.IMEI. mIMEI
                            // keeps its earlier value when DeviceInfo is absent, and becomes ""
                            // when DeviceInfo has no IMEI.
                            mAppTestReport = jsonData.optString("appTestReport");
                            JSONObject jsonAppTestReport1 = new JSONObject(mAppTestReport);

                            if (jsonAppTestReport1 != null) {
                                JSONObject jsonDeviceInfo = jsonAppTestReport1.optJSONObject("DeviceInfo");
                                if (jsonDeviceInfo != null) {
                                    mIMEI = jsonDeviceInfo.optString("IMEI");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        gLogger.a("onRequestResponse mInquiryUnits = " + mInquiryUnits);
                        gLogger.a("onRequestResponse mExtensionUnits = " + mExtensionUnits);
                        // The flag is set once the report parses, even if every unit string was
                        // empty or no IMEI was found.
                        mHasGotReport = true;
                    } else {
                        mHasGotReport = false;
                    }
                } else {
                    mHasGotReport = false;
                }
            }
        }
    }

    @Override
    public void resetParameters() {
        // The base reset runs first; this class then clears its own lists and report state.
        super.resetParameters();
        mInquiryUnits.clear();
        mAppMappedUnits.clear();
        mExtensionUnits.clear();
        mTradeNo = null;
        mIMEI = null;
        mHasGotReport = false;
    }

    public void setClickStartAppCheckBtnTime(long clickStartAppCheckBtnTime) {
        this.clickStartAppCheckBtnTime = clickStartAppCheckBtnTime;
    }

    public void setQueryTestReportTime(long queryTestReportTime) {
        this.queryTestReportTime = queryTestReportTime;
    }

    public void setTradeNo(String mTradeNo) {
        this.mTradeNo = mTradeNo;
    }

    public void setUUID(String mUUID) {
        this.mUUID = mUUID;
    }
}
