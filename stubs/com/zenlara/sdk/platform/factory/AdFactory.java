// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.platform.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdInternaInterface;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.adInterface.SuspendAdInterface;
import com.zenlara.sdk.adInterface.ViewBase;
import com.zenlara.sdk.platform.log.Logger;

/**
 * Builds the ad implementations. There is no ad network: every load reports onAdFailed
 * ("no ad") on the main thread, a splash reports onNoAd and then onAdDismissed so its host
 * goes on, and showAd does nothing.
 */
public class AdFactory {
    static final String NO_AD = "no ad";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public AdFactory(Context context) {
        this.context = context;
    }

    public ViewBase getViewWeb(Activity activity) {
        return new ViewBase(activity);
    }

    public BannerAdInterface getBannerAd() {
        return new NoAd();
    }

    public InterstitialAdInterface getInterstitialAd() {
        return new NoAd();
    }

    public SuspendAdInterface getSuspendAd() {
        return new NoAd();
    }

    public SplashAdInterface getSplashAd() {
        return new NoSplashAd();
    }

    private static final class NoAd implements BannerAdInterface, InterstitialAdInterface, SuspendAdInterface {
        private AdListener listener;

        @Override
        public void initialize(Activity activity, ViewGroup container, String appId, String posId) {
            Logger.log("AdFactory", "ad " + posId + " initialized; no ad source");
        }

        @Override
        public void initialize(Activity activity, String appId, String posId) {
            initialize(activity, null, appId, posId);
        }

        @Override
        public void setAdInternaInterface(AdInternaInterface internal) {
        }

        @Override
        public void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void setRefreshRate(int seconds) {
        }

        @Override
        public void setSize(int screenWidth, int screenHeight) {
        }

        @Override
        public void loadAd() {
            final AdListener l = listener;
            if (l != null) {
                MAIN.post(() -> l.onAdFailed(NO_AD));
            }
        }

        @Override
        public void showAd() {
        }
    }

    private static final class NoSplashAd implements SplashAdInterface {
        @Override
        public void initialize(Activity activity, ViewGroup container, String appId, String posId, View skipView,
                final SplashAdListener listener) {
            if (listener != null) {
                MAIN.post(() -> {
                    listener.onNoAd(NO_AD);
                    listener.onAdDismissed();
                });
            }
        }

        @Override
        public void setAdInternaInterface(AdInternaInterface internal) {
        }
    }
}
