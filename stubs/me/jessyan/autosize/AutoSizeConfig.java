// Stand-in for me.jessyan.autosize.AutoSizeConfig of AndroidAutoSize (JessYan), which is not on
// Maven Central. Only the members AutoSizeController calls. It does what the library does for
// width-based adaptation: every activity's density is set so that the screen width equals the
// design width read from the manifest meta-data "design_width_in_dp" (default 360 dp).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

public final class AutoSizeConfig {
    private static final String TAG = "AndroidAutoSize";
    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";
    private static final String KEY_DESIGN_HEIGHT = "design_height_in_dp";
    private static volatile AutoSizeConfig instance;

    private Application application;
    private boolean log;
    private boolean useDeviceSize = true;
    private int designWidthInDp = 360;
    private int designHeightInDp = 640;
    private float initDensity = -1;
    private float initScaledDensity = -1;
    private float fontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public boolean isLog() {
        return log;
    }

    /** Whether the screen size includes the system bars (used for height-based adaptation). */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public boolean isUseDeviceSize() {
        return useDeviceSize;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }

    public AutoSizeConfig init(final Application application) {
        if (this.application != null) {
            return this;
        }
        this.application = application;
        readMetaData(application);
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initScaledDensity = metrics.scaledDensity;
        fontScale = application.getResources().getConfiguration().fontScale;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig != null && newConfig.fontScale > 0) {
                    fontScale = newConfig.fontScale;
                    initScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        if (log) {
            Log.d(TAG, "init: designWidthInDp=" + designWidthInDp + ", designHeightInDp=" + designHeightInDp
                    + ", initDensity=" + initDensity);
        }
        return this;
    }

    private void readMetaData(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthInDp = info.metaData.getInt(KEY_DESIGN_WIDTH, designWidthInDp);
                designHeightInDp = info.metaData.getInt(KEY_DESIGN_HEIGHT, designHeightInDp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no meta-data, using " + designWidthInDp + "dp", e);
        }
    }

    /** Sets the activity's (and the application's) density from the screen width. */
    private void autoConvertDensity(Activity activity) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        int screenWidth = appMetrics.widthPixels;
        if (screenWidth <= 0 || designWidthInDp <= 0) {
            return;
        }
        float targetDensity = screenWidth * 1.0f / designWidthInDp;
        float targetScaledDensity = targetDensity * (initScaledDensity / initDensity);
        int targetDensityDpi = (int) (targetDensity * 160);
        apply(appMetrics, targetDensity, targetScaledDensity, targetDensityDpi);
        apply(activity.getResources().getDisplayMetrics(), targetDensity, targetScaledDensity, targetDensityDpi);
        if (log) {
            Log.d(TAG, activity.getClass().getName() + ": density=" + targetDensity + ", densityDpi=" + targetDensityDpi);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
