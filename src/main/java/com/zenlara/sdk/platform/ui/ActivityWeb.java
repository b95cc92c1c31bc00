package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenlara.sdk.adInterface.ViewBase;
import com.zenlara.sdk.platform.factory.AdFactory;

/**
 * Hosts the web view built by AdFactory and forwards destroy, key and resume events to it.
 */
public class ActivityWeb extends BaseActivity {

    private ViewBase viewBase = null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        Activity activity = (Activity) this;
        AdFactory gadFactory = new AdFactory(activity);
        viewBase= gadFactory.getViewWeb(activity);
        // If the factory returns null, no content view is set.
        if(viewBase!=null){
            setContentView(viewBase);
        }
    }

    @Override
    protected void onDestroy() {
        if(viewBase!=null){
            viewBase.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(viewBase!=null){
            viewBase.onKeyDown(keyCode, event);
        }
        // The view sees every key, but the result of super is returned, so the view never consumes
        // one.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(viewBase!=null){
            viewBase.onActivityResume();
        }

        Toast.makeText(this, "加载中，请稍后", Toast.LENGTH_LONG).show();
    }

}
