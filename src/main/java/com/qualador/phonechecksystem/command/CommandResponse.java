package com.qualador.phonechecksystem.command;

import com.qualador.aihuishoulibrary.devicemanager.TestBase;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's answer to a Command: same command id and serial number, a result code and a payload. */
public class CommandResponse {
    private int commandId;
    private int serialNo;
    private int result;
    private String payload;

    /** command id */
    public void b(int commandId) {
        this.commandId = commandId;
    }

    /** serial number of the command answered */
    public void c(int serialNo) {
        this.serialNo = serialNo;
    }

    /** JSON payload, or null */
    public void b(String payload) {
        this.payload = payload;
    }

    /** result code (TestResult) */
    public void f(int result) {
        this.result = result;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", TestBase.TYPE_RESPONSE);
        json.put("id", commandId);
        json.put("serialNo", serialNo);
        json.put("result", result);
        json.put("payload", payload == null ? JSONObject.NULL : payload);
        return json;
    }
}
