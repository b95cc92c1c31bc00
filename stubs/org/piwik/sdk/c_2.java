// Stand-in for the Piwik Android SDK's Piwik singleton under its renamed (R8) name org.piwik.sdk.c_2:
// c_2.a(context) = getInstance, a(url, siteId) = newTracker. The trackers it makes record locally only.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class c_2 {
    private static c_2 instance;
    private final Context context;

    private c_2(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** getInstance */
    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    /** newTracker(trackerUrl, siteId); the URL must be well formed */
    public g a(String trackerUrl, int siteId) throws MalformedURLException {
        return new g(new URL(trackerUrl), siteId);
    }

    public Context getContext() {
        return context;
    }
}
