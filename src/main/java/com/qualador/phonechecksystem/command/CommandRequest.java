package com.qualador.phonechecksystem.command;

import com.qualador.aihuishoulibrary.devicemanager.TestBase;

import org.json.JSONException;
import org.json.JSONObject;

/** A request the app sends on the command channel (an indication such as a mapping request). */
public class CommandRequest {
    private int commandId;
    private int serialNo;
    private String payload;

    /** command id */
    public void b(int commandId) {
        this.commandId = commandId;
    }

    /** JSON payload */
    public void b(String payload) {
        this.payload = payload;
    }

    void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", TestBase.TYPE_REQUEST);
        json.put("id", commandId);
        json.put("serialNo", serialNo);
        json.put("payload", payload == null ? JSONObject.NULL : payload);
        return json;
    }
}
