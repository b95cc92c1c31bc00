// Stand-in for the ad SDK class com.mlin.toos (an advertising library no registry serves): the
// back-screen ad it would set up is not shown.
package com.mlin;

import android.app.Activity;

public class toos {

    /** Sets up the ad shown when the screen is left: here no ad is shown. */
    public static void initBackAD(Activity activity) {
    }
}
