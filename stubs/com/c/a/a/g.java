// Stand-in for android-async-http's RequestParams under its renamed (R8) name com.c.a.a.g; hands on to
// com.loopj.android.http.RequestParams.
package com.c.a.a;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class g {
    final RequestParams params = new RequestParams();

    /** put(key, value) */
    public void a(String key, String value) {
        params.put(key, value);
    }

    /** put(key, file) */
    public void a(String key, File file) throws FileNotFoundException {
        params.put(key, file);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
