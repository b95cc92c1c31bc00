/*
 * Subclass of h that copies the map from a response's c field into the public headers field before
 * the superclass parses the body. BaseRequest reads the Date entry of that map after a 901 reply.
 * The constructors only forward their arguments to h.
 */
package com.qualador.aihuishoulibrary.request;

import com.a.b.a.h;
import com.a.b.j;
import com.a.b.o;

import java.util.Map;

import org.json.JSONObject;

public class AHSJsonObjectRequest extends h {
    /**
     * Null until a response has been parsed. Each parsed response overwrites it, and a null
     * response leaves the previous value in place.
     */
    public Map<String, String> headers;

    public AHSJsonObjectRequest(int method, String url, String requestBody, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public AHSJsonObjectRequest(int method, String url, JSONObject jsonRequest, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public AHSJsonObjectRequest(String url, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        super(url, listener, errorListener);
    }

    public AHSJsonObjectRequest(String url, JSONObject jsonRequest, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    public AHSJsonObjectRequest(int method, String url, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected o<JSONObject> parseNetworkResponse(j response) {
        if (response != null) {
            headers = response.c;
        }
        return super.parseNetworkResponse(response);
    }
}
