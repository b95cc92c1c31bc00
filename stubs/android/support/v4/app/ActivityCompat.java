// Stand-in for the support library's android.support.v4.app.ActivityCompat (support-v4 28), which
// arouter-api 1.5.2 calls to start a routed activity; the app is on AndroidX and leaves support-v4
// out, so the two calls ARouter makes hand on to androidx.core.app.ActivityCompat (as jetifier would
// map them).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
