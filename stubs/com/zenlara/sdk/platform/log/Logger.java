// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.platform.log;

import android.util.Log;

public final class Logger {
    private static final String PREFIX = "AdSdk-";

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable e) {
        Log.e(PREFIX + tag, String.valueOf(e), e);
    }
}
