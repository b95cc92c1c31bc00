// Stand-in for Volley's TimeoutError under its renamed (R8) name com.a.b.s (wraps a com.android.volley.TimeoutError).
package com.a.b;

import com.android.volley.VolleyError;

public class s extends t {
    public s() {
        super();
    }

    protected s(VolleyError origin) {
        super(origin);
    }
}
