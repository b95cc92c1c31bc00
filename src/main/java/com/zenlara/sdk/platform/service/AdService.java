package com.zenlara.sdk.platform.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zenlara.sdk.platform.AdSdk;
import com.zenlara.sdk.platform.receiver.AppSetupReceiver;
import com.zenlara.sdk.platform.receiver.ScreenReceiver;
import com.zenlara.sdk.platform.log.Logger;

import java.util.ArrayList;

/**
 * Long-lived service that holds the package and screen broadcast receivers while it runs. It also
 * initializes AdSdk from its own SSP_AD_APPID meta-data when created.
 */
public class AdService extends Service {
    private static final String TAG = "AdService";
    private AppSetupReceiver adAppSetupReceiver = null;
    private ScreenReceiver adScreenReceiver = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed, and onCreate then
        // registers the receivers again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each unregister helper nulls its field, so a repeated call does nothing.
        unregisterAppSetupReceiver();
        unregisterScreenReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取Service里面的MetaData，获取失败时返回null
     */
    public static String getMetaDataFromService(Context context, Class<? extends Service> cls, String key) {
        try {
            ComponentName cn = new ComponentName(context, cls);
            ServiceInfo info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);

            // A missing meta-data bundle or key throws here and is caught below, so the method
            // returns null. The value goes through toString, so a numeric id comes back as text.
            return info.metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.logException(TAG, e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(TAG, e);
        }

        return null;

    }
    /**
     * 判断AdService是否正在运行
     *
     * @param context 上下文
     * @return true 正在运行 false 未运行
     */
    private static boolean isServiceRunning(Context context) {
        String intentAction = AdService.class.getName();
        if ("".equals(intentAction) || null == intentAction) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 3000 running services are scanned, and they are matched by AdService's class
        // name.
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) manager
                .getRunningServices(3000);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(intentAction)) {
                return true;
            }
        }
        return false;
    }

    private void registerReceiver() {
        Logger.log(TAG, "LockerService -- registerReceiver");
        //应用安装、更新、卸载广播通知
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");

        adAppSetupReceiver = new AppSetupReceiver();
        registerReceiver(adAppSetupReceiver, filter);

        //屏幕开关及解锁广播通知
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);

        adScreenReceiver = new ScreenReceiver();
        registerReceiver(adScreenReceiver, screenFilter);

        // The receivers are already registered here, so they stay active even when the app id is
        // empty and AdSdk is not initialized.
        String appId = getMetaDataFromService(this,AdService.class,"SSP_AD_APPID");
        if(!TextUtils.isEmpty(appId)){
            AdSdk.init(this, appId);
        }else{
            // The exception is thrown and caught at once only to log a stack trace; onCreate
            // carries on.
            try {
                throw new Exception("AdService的SSP_AD_APPID不能为空");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logException(TAG, e);
            }
        }
    }

    /**
     * Starts AdService unless it is already running. Any failure is logged and never reaches the
     * caller.
     */
    public static void startService(Context activity){
        try {
            if(!isServiceRunning(activity)){
                Log.v(TAG,"AdService -- startService");
                Intent intent = new Intent(activity,  AdService.class);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                activity.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(TAG, e);
        }
    }

    private void unregisterAppSetupReceiver() {
        if (adAppSetupReceiver != null) {
            unregisterReceiver(adAppSetupReceiver);
            adAppSetupReceiver = null;
        }
    }

    private void unregisterScreenReceiver() {
        if (adScreenReceiver != null) {
            unregisterReceiver(adScreenReceiver);
            adScreenReceiver = null;
        }
    }
}
