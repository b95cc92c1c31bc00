// Stand-in for Volley's ServerError under its renamed (R8) name com.a.b.r (wraps a com.android.volley.ServerError).
package com.a.b;

import com.android.volley.VolleyError;

public class r extends t {
    public r() {
        super();
    }

    protected r(VolleyError origin) {
        super(origin);
    }
}
