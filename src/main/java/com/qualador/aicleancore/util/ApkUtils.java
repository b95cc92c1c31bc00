/*
 * Reads version data of an installed package through PackageManager and asks PackageInstaller to
 * uninstall a package by name. The version getters fall back to 0 or an empty string when the
 * package is not installed. The uninstaller returns false below API 21 or when no installer
 * session can be created.
 */
package com.qualador.aicleancore.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.IOException;

public class ApkUtils {


    /**
     * 获取app VersionCode
     */
    public static int getVersionCode(Context c, String pkg) {
        // Stays 0 when the package is not found, so a missing package looks the same as one whose
        // versionCode is 0.
        int version = 0;
        try {
            version = c.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取App VersionName
     */
    public static String getVersionName(Context c, String packageName) {
        String version = "";
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 根据包名卸载apk
     *
     * @return 已经开始卸载？
     */
    public static boolean uninstallPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PackageInstaller packageInstaller = packageManager.getPackageInstaller();

            // A full-install session naming the package is opened here only to get a session id;
            // that id becomes the PendingIntent request code, and the session is abandoned right
            // after the uninstall call.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(packageName);
            int sessionId;
            try {
                sessionId = packageInstaller.createSession(params);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            final Intent intent = new Intent(Intent.ACTION_MAIN);

            // PushAutoTrackHelper gets the same context, request code, intent and flags as the
            // getBroadcast call that follows, and then the resulting PendingIntent.
            PushAutoTrackHelper.hookIntentGetBroadcast(context, sessionId, intent, 0);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, 0);

            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, sessionId, intent, 0);

            // The uninstall outcome goes to this PendingIntent's sender; the true returned below
            // only means the request was issued, not that removal finished.
            packageInstaller.uninstall(packageName, pendingIntent.getIntentSender());
            packageInstaller.abandonSession(sessionId);
            return true;
        }
        return false;
    }
}
