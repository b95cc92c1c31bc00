/*
 * Marks messages as indications whose serial number is always reset to zero.
 */
package com.qualador.aihuishoulibrary.devicemanager;

public class TestIndication extends TestResponse {

    public TestIndication() {
        super();
    }

    {
        mType = TYPE_INDICATION;
        mSerialNo = 0;
    }

}
