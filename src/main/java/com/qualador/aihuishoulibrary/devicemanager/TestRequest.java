/*
 * A request message: the type is set to TYPE_REQUEST, and it carries a JSON payload string that
 * stays null until set.
 */
package com.qualador.aihuishoulibrary.devicemanager;

public class TestRequest extends TestBase {
    String mJsonPayload = null;

    public TestRequest() {
        mType = TYPE_REQUEST;
    }

    public String getJsonPayload() {
        return mJsonPayload;
    }

    public void setJsonPayload(String json) {
        mJsonPayload = json;
    }

}
