// Stand-in for Volley's toolbox.JsonObjectRequest under its renamed (R8) name com.a.b.a.h, with the constructor
// set of the build the app used (incl. a String body); extends com.android.volley.toolbox.JsonRequest and parses
// like the real JsonObjectRequest. parseNetworkResponse(j) is the renamed hook subclasses override.
package com.a.b.a;

import com.a.b.j;
import com.a.b.o;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class h extends JsonRequest<JSONObject> {

    public h(int method, String url, String requestBody, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        super(method, url, requestBody, listener, o.toVolley(errorListener));
    }

    public h(int method, String url, JSONObject jsonRequest, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        this(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    public h(String url, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        this(Request.Method.GET, url, (String) null, listener, errorListener);
    }

    public h(String url, JSONObject jsonRequest, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        this(jsonRequest == null ? Request.Method.GET : Request.Method.POST, url, jsonRequest, listener, errorListener);
    }

    public h(int method, String url, o.b_2<JSONObject> listener, o.a_2 errorListener) {
        this(method, url, (String) null, listener, errorListener);
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        o<JSONObject> result = parseNetworkResponse(j.of(response));
        return result == null ? null : result.response;
    }

    /** The renamed parse hook: JSON body in the charset of the headers. */
    protected o<JSONObject> parseNetworkResponse(j response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return new o<JSONObject>(Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response)));
        } catch (UnsupportedEncodingException e) {
            return new o<JSONObject>(Response.<JSONObject>error(new ParseError(e)));
        } catch (JSONException je) {
            return new o<JSONObject>(Response.<JSONObject>error(new ParseError(je)));
        }
    }
}
