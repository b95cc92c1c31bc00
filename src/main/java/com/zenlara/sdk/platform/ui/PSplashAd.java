package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.factory.AdFactory;
import com.zenlara.sdk.platform.gad.ui.GSplashAd;
import com.zenlara.sdk.platform.service.AdService;

/**
 * Splash wrapper with no load or show methods. Everything reaches the splash interface at
 * construction, and the fields here only keep references to it.
 */
public class PSplashAd extends PBaseAd {

    private SplashAdInterface splashAdInterface = null;
    private GSplashAd gSplashAd = null;
    private ViewGroup adContainer;
    private View skipView;
    private SplashAdListener splashAdListener;

    public PSplashAd(Activity activity, ViewGroup adContainer, String splashAppId, String splashPlacementId, View skipView, SplashAdListener listener) {
        super(activity);
        AdService.startService(activity);

        AdFactory gadFactory = new AdFactory(activity);
        splashAdInterface = gadFactory.getSplashAd();
        // The listener goes in with initialize, because there is no separate setter.
        splashAdInterface.initialize(activity, adContainer, splashAppId, splashPlacementId, skipView, listener);
        splashAdInterface.setAdInternaInterface(this);
        this.adContainer = adContainer;
        this.skipView = skipView;
        this.splashAdListener = listener;
    }

    @Override
    protected void gadCreate() {
    }
}
