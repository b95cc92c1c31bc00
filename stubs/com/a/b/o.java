// Stand-in for Volley's Response<T> (with nested Listener = b_2, ErrorListener = a_2) under its renamed (R8) name
// com.a.b.o; wraps a real com.android.volley.Response.
package com.a.b;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class o<T> {
    public final Response<T> response;

    public o(Response<T> response) {
        this.response = response;
    }

    /** Response.Listener */
    public interface b_2<T> extends Response.Listener<T> {
    }

    /** Response.ErrorListener, called with the renamed VolleyError type t */
    public interface a_2 {
        void onErrorResponse(t error);
    }

    /** Adapts a renamed error listener to Volley's. */
    public static Response.ErrorListener toVolley(final a_2 listener) {
        if (listener == null) {
            return null;
        }
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(t.wrap(error));
            }
        };
    }

    public boolean isSuccess() {
        return response != null && response.isSuccess();
    }
}
