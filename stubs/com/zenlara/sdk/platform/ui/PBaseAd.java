// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenlara.sdk.adInterface.AdInternaInterface;

/**
 * Base of the ad wrappers: keeps the activity, runs gadCreate() once on the main thread (through
 * GadCreateRunnable) and holds the ad source the implementation reports (0 until one does).
 */
public abstract class PBaseAd implements AdInternaInterface {
    protected final Activity activity;
    private volatile int adSource = 0;

    protected PBaseAd(Activity activity) {
        this.activity = activity;
        new Handler(Looper.getMainLooper()).post(new GadCreateRunnable(this));
    }

    protected abstract void gadCreate();

    @Override
    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    @Override
    public int getAdSource() {
        return adSource;
    }
}
