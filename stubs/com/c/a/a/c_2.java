// Stand-in for android-async-http's AsyncHttpResponseHandler under its renamed (R8) name com.c.a.a.c_2 (callbacks
// with org.apache.http headers, onProgress with int sizes); hands on to a com.loopj.android.http handler.
package com.c.a.a;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class c_2 {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onProgress(int bytesWritten, int totalSize) {
    }

    /** Callbacks go to the calling thread's looper, or the main looper when the caller has none. */
    protected static Looper callbackLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    protected static Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        Header[] out = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            out[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return out;
    }

    private static int toInt(long v) {
        return v > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) v;
    }

    /** The real handler that forwards to this one. */
    ResponseHandlerInterface toLoopj() {
        return new AsyncHttpResponseHandler(callbackLooper()) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body) {
                c_2.this.onSuccess(statusCode, convert(headers), body);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body,
                                  Throwable error) {
                c_2.this.onFailure(statusCode, convert(headers), body, error);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                c_2.this.onProgress(toInt(bytesWritten), toInt(totalSize));
            }
        };
    }

    static void progress(c_2 target, long bytesWritten, long totalSize) {
        target.onProgress(toInt(bytesWritten), toInt(totalSize));
    }
}
