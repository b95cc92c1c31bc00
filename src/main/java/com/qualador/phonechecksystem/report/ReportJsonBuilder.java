package com.qualador.phonechecksystem.report;

import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.TestSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to the command server's device info command: the device (brand, model, RAM, storage,
 * id) with the test report of TestReportJson.
 */
public class ReportJsonBuilder {
    private String report;

    /** Builds the test report part from the stored results. */
    public void a() {
        TestReportJson testReport = new TestReportJson();
        testReport.a();
        report = testReport.b();
    }

    /** The device info with the report built by a(). */
    public JSONObject b() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("brand", CheckHelper.a());
        json.put("model", CheckHelper.b());
        json.put("ram", CheckHelper.q());
        json.put("rom", CheckHelper.h());
        json.put("uuid", TestSettings.getUuid() == null ? JSONObject.NULL : TestSettings.getUuid());
        json.put("report", report == null ? new JSONObject() : new JSONObject(report));
        return json;
    }
}
