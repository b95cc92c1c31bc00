package com.qualador.aihuishoulibrary.devicemanager;

/**
 * A response of the phone under test over the socket protocol: the header fields of TestBase plus
 * a result code, three extra values and an optional JSON payload.
 */
public class TestResponse extends TestBase {
    protected int mResult = SUCCESS;
    protected int mExtra1 = 0;
    protected int mExtra2 = 0;
    protected int mExtra3 = 0;
    protected String mJsonPayload = null;

    public TestResponse() {
        mType = TYPE_RESPONSE;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public int getExtra1() {
        return mExtra1;
    }

    public void setExtra1(int extra1) {
        mExtra1 = extra1;
    }

    public int getExtra2() {
        return mExtra2;
    }

    public void setExtra2(int extra2) {
        mExtra2 = extra2;
    }

    public int getExtra3() {
        return mExtra3;
    }

    public void setExtra3(int extra3) {
        mExtra3 = extra3;
    }

    public String getJsonPayload() {
        return mJsonPayload;
    }

    public void setJsonPayload(String json) {
        mJsonPayload = json;
    }
}
