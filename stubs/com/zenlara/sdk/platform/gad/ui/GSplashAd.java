// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.platform.gad.ui;

/** The SDK's own splash ad view holder; never created, since no ad is shown. */
public class GSplashAd {
}
