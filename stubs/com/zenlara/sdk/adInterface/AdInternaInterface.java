// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.adInterface;

/** What an ad implementation reports back to its platform wrapper (PBaseAd). */
public interface AdInternaInterface {
    /** The source that served the ad; 10000 is the platform's own source. */
    void setAdSource(int adSource);

    int getAdSource();
}
