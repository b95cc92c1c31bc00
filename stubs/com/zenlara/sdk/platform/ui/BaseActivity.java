// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.platform.ui;

import android.app.Activity;
import android.os.Bundle;

/** Base of the SDK's activities: onCreate hands over to onCreateFunc. */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateFunc(savedInstanceState);
    }

    protected abstract void onCreateFunc(Bundle savedInstanceState);
}
