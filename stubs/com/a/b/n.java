// Stand-in for Volley's RequestQueue under its renamed (R8) name com.a.b.n; hands on to com.android.volley.RequestQueue.
package com.a.b;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class n {
    private final RequestQueue queue;

    public n(RequestQueue queue) {
        this.queue = queue;
    }

    /** RequestQueue.add */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }

    /** RequestQueue.cancelAll(tag) */
    public void a(Object tag) {
        queue.cancelAll(tag);
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }
}
