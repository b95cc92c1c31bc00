// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.adInterface;

/** Callbacks of a splash ad; with no ad the splash reports onNoAd and then onAdDismissed. */
public interface SplashAdListener {
    void onAdPresent();

    void onNoAd(String reason);

    void onAdClick();

    void onAdDismissed();
}
