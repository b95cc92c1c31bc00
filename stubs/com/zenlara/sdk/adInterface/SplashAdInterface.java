// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.adInterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface SplashAdInterface {
    void initialize(Activity activity, ViewGroup container, String appId, String posId, View skipView,
            SplashAdListener listener);

    void setAdInternaInterface(AdInternaInterface internal);
}
