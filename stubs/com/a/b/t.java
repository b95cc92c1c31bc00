// Stand-in for Volley's VolleyError under its renamed (R8) name com.a.b.t (subclasses s = TimeoutError,
// r = ServerError, i = NetworkError); extends com.android.volley.VolleyError.
package com.a.b;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class t extends VolleyError {
    private final VolleyError cause;

    public t() {
        super();
        cause = null;
    }

    public t(NetworkResponse response) {
        super(response);
        cause = null;
    }

    public t(String message) {
        super(message);
        cause = null;
    }

    protected t(VolleyError origin) {
        super(origin.networkResponse);
        cause = origin;
        if (origin.getCause() != null) {
            initCause(origin.getCause());
        }
    }

    /** Wraps a real Volley error in the renamed type of the same kind. */
    public static t wrap(VolleyError error) {
        if (error == null || error instanceof t) {
            return (t) error;
        }
        if (error instanceof TimeoutError) {
            return new s(error);
        }
        if (error instanceof ServerError) {
            return new r(error);
        }
        if (error instanceof NetworkError) {
            return new i(error);
        }
        return new t(error);
    }

    @Override
    public String getMessage() {
        return cause != null ? cause.getMessage() : super.getMessage();
    }

    @Override
    public String toString() {
        return cause != null ? cause.toString() : super.toString();
    }
}
