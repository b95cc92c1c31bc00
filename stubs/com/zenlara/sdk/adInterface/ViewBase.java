// Stand-in for the zenlara ad SDK (not served by any registry): an ad service that lets the
// bundled ad wrappers (com.zenlara.sdk.platform.ui.P*Ad, service.AdService, ui.ActivityWeb) run
// and never shows an ad.
package com.zenlara.sdk.adInterface;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/** The content view of ActivityWeb; it hears the activity's resume, destroy and key events. */
public class ViewBase extends FrameLayout {
    public ViewBase(Context context) {
        super(context);
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
