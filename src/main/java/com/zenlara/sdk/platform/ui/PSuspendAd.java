package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.SuspendAdInterface;
import com.zenlara.sdk.platform.factory.AdFactory;
import com.zenlara.sdk.platform.service.AdService;

/**
 * Suspend wrapper. Unlike banner and interstitial, its showAd checks only for a null interface and
 * never calls getAdSource().
 */
public class PSuspendAd extends PBaseAd {

    private SuspendAdInterface suspendAdInterface = null;

    public PSuspendAd(Activity activity, ViewGroup viewGroup, String appId, String suspendPId) {
        super(activity);
        AdService.startService(activity);

        AdFactory gadFactory = new AdFactory(activity);
        suspendAdInterface = gadFactory.getSuspendAd();
        suspendAdInterface.initialize(activity, viewGroup, appId, suspendPId);
        suspendAdInterface.setAdInternaInterface(this);
    }

    @Override
    protected void gadCreate() {
    }

    public void loadAd(){
        if(suspendAdInterface!=null){
            suspendAdInterface.loadAd();
        }
    }

    public void setAdListener(AdListener listener){
        if(suspendAdInterface!=null){
            suspendAdInterface.setAdListener(listener);
        }
    }

    /**
     * The width and height are forwarded as given, with no checks.
     */
    public void setSize(int screenWidth, int screenHeight){
        if(suspendAdInterface!=null){
            suspendAdInterface.setSize(screenWidth, screenHeight);
        }
    }

    public void showAd(){
        if(suspendAdInterface!=null){
            suspendAdInterface.showAd();
        }
    }
}
