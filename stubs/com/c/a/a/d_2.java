// Stand-in for android-async-http's BinaryHttpResponseHandler under its renamed (R8) name com.c.a.a.d_2; hands on
// to com.loopj.android.http.BinaryHttpResponseHandler (which checks the allowed content types).
package com.c.a.a;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

public abstract class d_2 extends c_2 {
    private final String[] allowedContentTypes;

    public d_2(String[] allowedContentTypes) {
        this.allowedContentTypes = allowedContentTypes;
    }

    @Override
    ResponseHandlerInterface toLoopj() {
        return new BinaryHttpResponseHandler(allowedContentTypes, callbackLooper()) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body) {
                d_2.this.onSuccess(statusCode, convert(headers), body);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body,
                                  Throwable error) {
                d_2.this.onFailure(statusCode, convert(headers), body, error);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                progress(d_2.this, bytesWritten, totalSize);
            }
        };
    }
}
