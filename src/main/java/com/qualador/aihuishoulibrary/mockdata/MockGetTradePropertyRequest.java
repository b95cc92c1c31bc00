/*
 * Mock source whose JSON data is the text of the asset file mock/MockGetTradePropertyRequest.json.
 */
package com.qualador.aihuishoulibrary.mockdata;

import com.qualador.aihuishoulibrary.util.BaseUtil;

public class MockGetTradePropertyRequest extends MockRequest {

    private static final String mockFileName = "mock/MockGetTradePropertyRequest.json";

    @Override
    public String getJsonData() {
        return BaseUtil.getFromAssets(mockFileName);
    }
}
