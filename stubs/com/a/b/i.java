// Stand-in for Volley's NetworkError under its renamed (R8) name com.a.b.i (wraps a com.android.volley.NetworkError).
package com.a.b;

import com.android.volley.VolleyError;

public class i extends t {
    public i() {
        super();
    }

    protected i(VolleyError origin) {
        super(origin);
    }
}
