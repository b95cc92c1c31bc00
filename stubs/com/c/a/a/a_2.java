// Stand-in for android-async-http's AsyncHttpClient under its renamed (R8) name com.c.a.a.a_2 (a = get,
// b = post); hands on to com.loopj.android.http.AsyncHttpClient.
package com.c.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

public class a_2 {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /** get */
    public RequestHandle a(String url, g params, c_2 handler) {
        return client.get(url, params == null ? null : params.params, handler.toLoopj());
    }

    /** post */
    public RequestHandle b(String url, g params, c_2 handler) {
        return client.post(url, params == null ? null : params.params, handler.toLoopj());
    }

    public void setTimeout(int timeoutMs) {
        client.setTimeout(timeoutMs);
    }
}
