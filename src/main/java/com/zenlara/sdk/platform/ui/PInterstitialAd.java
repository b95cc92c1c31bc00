package com.zenlara.sdk.platform.ui;

import android.app.Activity;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.platform.factory.AdFactory;
import com.zenlara.sdk.platform.service.AdService;

/**
 * Interstitial wrapper. The constructor starts AdService, initializes the factory's interstitial
 * with the app and position ids, and registers this as its callback.
 */
public class PInterstitialAd extends PBaseAd {

    private InterstitialAdInterface interstitialAdInterface = null;
    private AdListener adListener = null;

    public PInterstitialAd(Activity activity, String appId, String posId) {
        super(activity);
        AdService.startService(activity);

        AdFactory gadFactory = new AdFactory(activity);
        interstitialAdInterface = gadFactory.getInterstitialAd();
        interstitialAdInterface.initialize(activity, appId, posId);
        interstitialAdInterface.setAdInternaInterface(this);
    }

    @Override
    protected void gadCreate() {
    }

    public void loadAd(){
        if(interstitialAdInterface!=null){
            interstitialAdInterface.loadAd();
        }
    }

    public void setAdListener(AdListener listener){
        if(interstitialAdInterface!=null){
            adListener = listener;
            interstitialAdInterface.setAdListener(listener);
        }
    }

    public void showAd(){
        if(interstitialAdInterface!=null){
            // Show is skipped unless getAdSource() returns 10000, even after a load.
            if(getAdSource() == 10000){
                interstitialAdInterface.showAd();
            }
        }
    }
}
