package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.platform.factory.AdFactory;
import com.zenlara.sdk.platform.service.AdService;

/**
 * Banner wrapper. It starts AdService and passes load, listener, refresh rate and show on to the
 * factory's BannerAdInterface.
 */
public class PBannerAd extends PBaseAd {

    private BannerAdInterface bannerAdInterface = null;
    private AdListener adListener;
    private ViewGroup viewGroup = null;
    private int refreshRate = 29;

    public PBannerAd(Activity activity, ViewGroup viewGroup, String appId, String bannerPId) {
        super(activity);

        AdService.startService(activity);

        AdFactory gadFactory = new AdFactory(activity);
        bannerAdInterface = gadFactory.getBannerAd();
        bannerAdInterface.initialize(activity, viewGroup, appId, bannerPId);
        // This wrapper is registered as the internal callback before any load can run.
        bannerAdInterface.setAdInternaInterface(this);
        this.viewGroup = viewGroup;
    }

    @Override
    protected void gadCreate() {
    }

    public void loadAd(){
        if(bannerAdInterface!=null){
            bannerAdInterface.loadAd();
        }
    }

    public void setAdListener(AdListener listener){
        if(bannerAdInterface!=null){
            // The listener is stored only when an ad interface exists.
            adListener = listener;
            bannerAdInterface.setAdListener(listener);
        }
    }

    public void setRefreshRate(int refreshRate){
        if(bannerAdInterface!=null){
            bannerAdInterface.setRefreshRate(refreshRate);
        }
    }

    public void showAd(){
        // showAd does nothing unless getAdSource() returns 10000.
        if(getAdSource() == 10000){
            if(bannerAdInterface!=null){
                bannerAdInterface.showAd();
            }
        }
    }
}
