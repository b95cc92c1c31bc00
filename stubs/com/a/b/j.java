// Stand-in for Volley's NetworkResponse under its renamed (R8) name com.a.b.j (field c = headers);
// extends com.android.volley.NetworkResponse.
package com.a.b;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class j extends NetworkResponse {
    /** headers */
    public final Map<String, String> c;

    public j(NetworkResponse response) {
        super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
        this.c = response.headers;
    }

    public static j of(NetworkResponse response) {
        if (response == null || response instanceof j) {
            return (j) response;
        }
        return new j(response);
    }
}
