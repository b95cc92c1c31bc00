package com.qualador.phonechecksystem.command;

import org.json.JSONObject;

/**
 * A command received from the command server (a request line of the command channel, see
 * CommandClient): its command id (TestBase command ids: 1 ping, 2 device info, 100 test report,
 * 101 set test items, 102 create order, 103 map app results to price properties), serial number
 * and JSON payload.
 */
public class Command {
    protected int commandId;
    protected int serialNo;
    protected String payload;

    /** command id */
    public int b() {
        return commandId;
    }

    /** serial number */
    public int c() {
        return serialNo;
    }

    /** JSON payload, or null */
    public String e() {
        return payload;
    }

    static Command fromJson(JSONObject json) {
        Command command = new Command();
        command.commandId = json.optInt("id");
        command.serialNo = json.optInt("serialNo");
        command.payload = json.isNull("payload") ? null : json.optString("payload", null);
        return command;
    }

    @Override
    public String toString() {
        return "Command{id=" + commandId + ", serialNo=" + serialNo + ", payload=" + payload + "}";
    }
}
