// Stand-in for Volley's toolbox.Volley under its renamed (R8) name com.a.b.a.l: builds the request queue as
// Volley.newRequestQueue does (disk cache in <cacheDir>/volley, BasicNetwork over the HttpURLConnection stack) from
// the com.android.volley classes, without touching toolbox.Volley, whose legacy branch needs the Apache HttpClient
// that current platforms no longer have.
package com.a.b.a;

import android.content.Context;

import com.a.b.n;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class l {
    private static final String DEFAULT_CACHE_DIR = "volley";

    /** Volley.newRequestQueue */
    public static n a(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return new n(queue);
    }
}
