// Stand-in for com.readystatesoftware.chuck.Chuck (Chuck HTTP inspector, library 1.1.0). The served
// aar needs the old support design library, whose resources aapt v1 cannot build here; only
// getLaunchIntent is called (SettingActivity, on a row that is kept hidden).
package com.readystatesoftware.chuck;

import android.content.Context;
import android.content.Intent;

public final class Chuck {
    private Chuck() {}

    /** The intent that opens Chuck's transaction list (its internal MainActivity), as a new task. */
    public static Intent getLaunchIntent(Context context) {
        return new Intent()
                .setClassName(context, "com.readystatesoftware.chuck.internal.ui.MainActivity")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
