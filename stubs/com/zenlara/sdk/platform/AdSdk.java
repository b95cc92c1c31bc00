// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.platform;

import android.content.Context;

import com.zenlara.sdk.platform.log.Logger;

/** SDK entry: remembers the app id; there is no ad network behind it. */
public final class AdSdk {
    private static volatile String appId;
    private static volatile Context appContext;

    private AdSdk() {
    }

    public static void init(Context context, String id) {
        appContext = context.getApplicationContext();
        appId = id;
        Logger.log("AdSdk", "init appId=" + id);
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
