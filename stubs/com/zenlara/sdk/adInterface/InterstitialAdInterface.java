// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.adInterface;

import android.app.Activity;

public interface InterstitialAdInterface {
    void initialize(Activity activity, String appId, String posId);

    void setAdInternaInterface(AdInternaInterface internal);

    void setAdListener(AdListener listener);

    void loadAd();

    void showAd();
}
