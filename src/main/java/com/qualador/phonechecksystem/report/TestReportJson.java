package com.qualador.phonechecksystem.report;

import com.qualador.aihuishoulibrary.devicemanager.TestBase;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The test report of the v1 item tests as JSON: "Version", the enabled tests ("TestItem1", the
 * TestBase.TEST_ITEM_* bits) and, under each test's json key (TestBase.getJsonKeyById), the result
 * of every enabled or tested item (TestBase.TEST_RESULT_* codes).
 */
public class TestReportJson {
    private JSONObject report = new JSONObject();

    /** Builds the report from the stored results. */
    public void a() {
        JSONObject json = new JSONObject();
        try {
            int enabled = TestSettings.getTestFlags();
            json.put("Version", TestBase.VERSION);
            json.put("TestItem1", enabled);
            for (int flag : TestSettings.sequenceFlags()) {
                int result = TestSettings.getResultOfFlag(flag);
                String key = TestBase.getJsonKeyById(flag);
                if (key != null && ((enabled & flag) != 0 || result != TestResult.NOT_TESTED)) {
                    json.put(key, result);
                }
            }
        } catch (JSONException e) {
            // plain values only: not reached
        }
        report = json;
    }

    /** The report built by a(), as text. */
    public String b() {
        return report.toString();
    }
}
