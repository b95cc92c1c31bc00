/*
 * Base type for mock sources; each subclass supplies its JSON text through getJsonData.
 */
package com.qualador.aihuishoulibrary.mockdata;

public abstract class MockRequest {

    public abstract String getJsonData();
}
