// Stand-in for the Piwik Android SDK's Tracker under its renamed (R8) name org.piwik.sdk.g.
package org.piwik.sdk;

import java.net.URL;

public class g extends Tracker {
    g(URL apiUrl, int siteId) {
        super(apiUrl, siteId);
    }
}
