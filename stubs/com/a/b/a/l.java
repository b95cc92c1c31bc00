// Stand-in for Volley's toolbox.Volley under its renamed (R8) name com.a.b.a.l; hands on to com.android.volley.toolbox.Volley.
package com.a.b.a;

import android.content.Context;

import com.a.b.n;
import com.android.volley.toolbox.Volley;

public class l {
    /** Volley.newRequestQueue */
    public static n a(Context context) {
        return new n(Volley.newRequestQueue(context));
    }
}
