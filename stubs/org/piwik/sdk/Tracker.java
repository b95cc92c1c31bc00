// Stand-in for the Piwik Android SDK's Tracker (the SDK is not served). It keeps tracked events in a local
// in-memory queue and logs them; c() = dispatch empties the queue and sends nothing anywhere.
package org.piwik.sdk;

import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private static final String TAG = "PiwikTracker";
    private static final int MAX_QUEUED = 1000;

    private final URL apiUrl;
    private final int siteId;
    private final List<String> queue = new ArrayList<>();

    protected Tracker(URL apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public URL getAPIUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    /** track */
    public synchronized Tracker a(String event) {
        if (queue.size() >= MAX_QUEUED) {
            queue.remove(0);
        }
        queue.add(event);
        Log.d(TAG, "track site " + siteId + ": " + event);
        return this;
    }

    /** dispatch: this stand-in only drops what was queued */
    public synchronized boolean c() {
        Log.d(TAG, "dispatch " + queue.size() + " event(s) (not sent)");
        queue.clear();
        return true;
    }

    public synchronized List<String> getQueuedEvents() {
        return new ArrayList<>(queue);
    }
}
