/*
 * Decides whether an Android device looks freshly factory reset by checking for personal data a
 * used phone would hold: camera photos and videos, contacts, SMS, call log, saved Wi-Fi networks
 * and user-installed apps. isSystemJustDoFactoryReset is the entry point. It first demands a set
 * of permissions and throws NoPermissionException if any is missing. It then runs the checks in a
 * fixed order, records each outcome on a FactoryResetDetectResultBean and, outside debug mode,
 * returns at the first failing check. The app check sorts packages by install time, groups them
 * into install batches, filters out preinstalled, vendor, input-method and recently installed
 * packages, then uses usage stats and storage sizes to judge the rest. The first-run time it
 * compares against is kept in SharedPreferences.
 */
package com.qualador.aicleancore.algo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.qualador.aicleancore.activity.NamedAppBundleIds;
import com.qualador.aicleancore.exception.NoPermissionException;
import com.qualador.aicleancore.util.DeviceUtils;
import com.qualador.aicleancore.util.PermissionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds no instance fields, so one instance can serve repeated calls; the only state that persists
 * between calls is the first-run time in SharedPreferences.
 */
public class FactoryResetStatusDetector {
    private static final String TAG = "FRStatusDetector";

    /**
     * Values for the wifiStrategy argument: 0 skips the Wi-Fi check, 1 fails on any saved SSID
     * outside the accepted set, 2 fails when the number of saved networks exceeds the allowed
     * maximum. They are public static but not final, so other code can reassign them at runtime.
     */
    public static int WIFI_STRATEGY_NOT_CHECK = 0;
    public static int WIFI_STRATEGY_SSID_NAME_MATCH = 1;
    public static int WIFI_STRATEGY_CONFIGURATION_COUNT = 2;


    /**
     * 检查系统内置的浏览器的书签是否存在
     */
    private boolean checkBrowserHistory(Context context) {
        // Returns true when the browser bookmarks provider holds no row with a non-empty url, and
        // also when the provider cannot be queried at all.
        ContentResolver cr = context.getContentResolver();
        Uri bookmarksUri = Uri.parse("content://browser/bookmarks");
        // Only the url column is requested; a null cursor, meaning the provider is missing or
        // refused the query, skips straight to the final return true.
        Cursor cursor = cr.query(bookmarksUri, new String[]{"url"}, null, null, null);
        if (cursor != null) {
            int bookmarksCount = cursor.getCount();
            // Starts from the row count and subtracts each row whose url is empty, e.g. 3 rows
            // with 2 empty urls leave 1, which makes the method return false.
            if (bookmarksCount > 0) {
                while (cursor.moveToNext()) {
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    if (TextUtils.isEmpty(url)) {
                        bookmarksCount--;
                        continue;
                    }
                }
            }
            cursor.close();
            return bookmarksCount <= 0;
        }

        return true;
    }

    /**
     * 检查通话记录，返回true表示没有通话记录
     */
    private boolean checkCallLogStatus(Context context) throws SecurityException {
        List<Object> listCallSMSRecord = new ArrayList<>();
        // Column order matters: the loop below reads the number by position, so NUMBER must stay
        // at index 1.
        String[] strFields = {CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME};
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");

        int callRecordCount = 0;
        try {
            // Rows come newest first, but order does not affect the result because every row is
            // counted.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    strFields, null, null, CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String number = cursor.getString(1);
                        // Emergency numbers are not counted, so a device whose only calls are to
                        // these numbers still counts as having no call history.
                        if (!TextUtils.isEmpty(number) && (number.equals("112") || number.equals("911"))) {
                            Log.d(TAG, "Ignore 112");
                            continue;
                        }
                        // Counts every other call, including rows with an empty or null number.
                        callRecordCount++;
                    }
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // True means no counted call record; e.g. two calls to 112 and none else leave the count
        // at 0.
        return callRecordCount <= 0;

    }

    /**
     * Passes when the number of contacts, not counting those whose display name contains the
     * customer-service word, is at most allowContactsCount. Example: 3 contacts, one of them
     * customer service, allowContactsCount 2 gives totalCount 2 and returns true.
     */
    private boolean checkContactsStatus(Context context, int allowContactsCount) {
        final Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
        // A null projection returns every column; the sort order has no effect on the count.
        Cursor cursor = context.getContentResolver().query(contactUri,
                // 取得联系人的所有信息
                null, null, null, // 不指定返回的项 也不需要指定条件 所以要写 nul 来占位置
                ContactsContract.Contacts.SORT_KEY_PRIMARY);
        // contactCount is the raw row count and is used only for logging; the verdict uses
        // totalCount.
        int contactCount = 0;
        // 排除客服信息后的联系人个数
        int totalCount = 0;
        if (cursor != null) {
            contactCount = cursor.getCount();
            if (contactCount > 0) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Contacts with an empty or null display name are not excluded and still add
                    // to totalCount.
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains("客服")) {
                            Log.d(TAG, "Ignore customer service contact");
                            continue;
                        }

                    }
                    totalCount++;

                }
            }
            cursor.close();
        }
        if (contactCount > 0) {
            Log.d(TAG, "Contact count = " + contactCount + "， totalCount = " + totalCount);
        }
        // A null cursor leaves totalCount at 0, so an unreadable contacts provider passes whenever
        // allowContactsCount is 0 or more.
        return totalCount <= allowContactsCount;
    }

    @TargetApi(19)
    public static boolean checkForGetUsageStatsPermission(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
                return (mode == AppOpsManager.MODE_ALLOWED);
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查用户安装的App，返回true表示未发现异常的App
     */
    @TargetApi(26)
    private boolean checkInstalledApps(Context context, boolean hasUsageAccessPermission, PackageManager packageManager,
            long serverSideTime, FactoryResetDetectResultBean factoryResetDetectResultBean) {
        // Returns true when no user-installed, used app survives the filters below, or when the
        // survivors are few enough and look batch installed. The names of surviving apps are
        // stored on the result bean. firstSystemAppInstallTime starts at -1 and is set from the
        // first package of the sorted list.
        long firstSystemAppInstallTime = -1;
        List<UsageStats> appUsageStatsList = new ArrayList<>();
        int sysVersion = Build.VERSION.SDK_INT;
        Log.d(TAG, "sysVersion = " + sysVersion);
        // The first ever call stores serverSideTime and returns it; later calls return the stored
        // value and ignore the argument, so every run compares against the same moment.
        long aiCleanCoreFirstRunTime = getAiCleanCoreFirstRunTime(context, serverSideTime);
        // One day in milliseconds, 86,400,000, used as the tolerance around the first-run time.
        final long MAX_INTERVAL = 24 * 60 * 60 * 1000;

        List<String> installedAppsAbnormal = new ArrayList<>();
        List<PackageInfo> installedAppInfoAbnormal = new ArrayList<>();

        boolean isUsageStatsWork = false;
        boolean hasGetUsageStatsPermission = checkForGetUsageStatsPermission(context);
        // Checks GET_PACKAGE_SIZE for the package that owns the calling uid; in an in-process call
        // that is this app's own uid.
        boolean hasGetPackageSizePermission = packageManager.checkPermission(Manifest.permission.GET_PACKAGE_SIZE,
                packageManager.getNameForUid(Binder.getCallingUid())) == PackageManager.PERMISSION_GRANTED;
        Log.d(TAG, "hasGetUsageStatsPermission = " + hasGetUsageStatsPermission + ", hasGetPackageSizePermission = " + hasGetPackageSizePermission);

        if (hasGetUsageStatsPermission) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    // Queries yearly buckets over the last ten years, so one package can appear in
                    // several UsageStats entries; later loops sum foreground time across all
                    // matching entries.
                    calendar.add(Calendar.YEAR, -10);
                    appUsageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, calendar.getTimeInMillis(),
                            System.currentTimeMillis());
                    if (appUsageStatsList != null) {
                        // Usage stats are treated as working only when more than five entries come
                        // back, e.g. exactly 5 gives false, which disables the usage-based filters
                        // and the usage branch of the final decision.
                        isUsageStatsWork = appUsageStatsList.size() > 5;
                        for (UsageStats usageStats : appUsageStatsList) {
                            int launchCount = -1;
                            try {
                                // Reads the launch count through reflection for logging only; it
                                // stays -1 when the field cannot be read.
                                Field usageStatsFiled = usageStats.getClass().getDeclaredField("mLaunchCount");
                                launchCount = usageStatsFiled.getInt(usageStats);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, new StringBuilder().append("Stat App :").append(usageStats.getPackageName()).append(", First time = ").append(usageStats
                                    .getFirstTimeStamp()).append(", Last time = ").append(usageStats.getLastTimeStamp()).append(", Used = ").append
                                    (usageStats.getLastTimeUsed()).append(", getTotalTimeInForeground = ").append(usageStats.getTotalTimeInForeground())
                                    .append(", count = ").append(launchCount).toString());
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ArrayList<AppBatchInfo> appBatchInfos = new ArrayList<>();
        // getInstalledPackages with flags 0 returns basic package info; the list is then sorted in
        // place by ascending firstInstallTime.
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        Collections.sort(packageInfos, new TimeComparator());
        // Must run after the sort, because batches are found by comparing install times of
        // neighbours in the sorted list.
        calcBatchInfo(packageInfos, appBatchInfos);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            String name = packageInfo.packageName;

            // The label is used by the input-method filter and is what ends up in the abnormal
            // list and on the bean.
            String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();

            Log.d(TAG, "=====================");

            Log.d(TAG, "packageInfo.packageName: " + packageInfo.packageName + ", name = " + appName + ", enabled = " +
                    packageInfo.applicationInfo.enabled);
            Log.d(TAG, "App Flag: " + Long.toHexString(packageInfo.applicationInfo.flags));
            Log.d(TAG, "Package sourceDir: " + packageInfo.applicationInfo.sourceDir);
            Log.d(TAG, "Package publicSourceDir: " + packageInfo.applicationInfo.publicSourceDir);

            // Known apps bypass the system-flag test and the time-based filters below, so they can
            // be judged even if installed as system apps.
            boolean isTopListApp = NamedAppBundleIds.isKnownApp(name);
            Log.d(TAG, "isTopListApp = " + isTopListApp);
            //安装时间
            long firstInstallTime = packageInfo.firstInstallTime;
            //上次更新时间
            long lastUpdateTime = packageInfo.lastUpdateTime;
            Log.d(TAG, "first install time : " + DateUtil.longToString(firstInstallTime, "yyyy-MM-dd HH:mm:ss")
                    + " last update time :" + DateUtil.longToString(lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            Log.d(TAG, "first install time : " + firstInstallTime);
            Log.d(TAG, "last install time : " + lastUpdateTime);
            Log.d(TAG, "targetTime : " + aiCleanCoreFirstRunTime);
            Log.d(TAG, "MAX_INTERVAL : " + MAX_INTERVAL);

            Log.d(TAG, "firstSystemAppInstallTime : " + firstSystemAppInstallTime);
            Log.d(TAG, "isUsageStatsWork = " + isUsageStatsWork);

            // Only the first iteration sets this; because the list is sorted, it holds the
            // earliest first install time of any package, system ones included.
            if (firstSystemAppInstallTime == -1) {
                firstSystemAppInstallTime = firstInstallTime;
            }

            // Only known apps or packages without FLAG_SYSTEM are examined; all others are logged
            // as system apps and skipped.
            if (isTopListApp || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                // Skips this app's own family of packages by package-name prefix, so its own
                // installation never counts against the device.
                if (!TextUtils.isEmpty(name) && name.toLowerCase().startsWith("com.qualador")) {
                    //爱清除
                    continue;
                }

                // An APK under /system/ is treated as preinstalled even without the system flag.
                if (!TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir) && packageInfo.applicationInfo.sourceDir
                        .startsWith("/system/")) {
                    Log.d(TAG, "It is pre installed app, ignore!");
                    continue;
                }

                // An APK under /data/ whose sourceDir differs from publicSourceDir is also treated
                // as preinstalled and skipped.
                if (!TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir) && packageInfo.applicationInfo.sourceDir.startsWith("/data/")) {
                    if (!packageInfo.applicationInfo.sourceDir.equals(packageInfo.applicationInfo.publicSourceDir)) {
                        Log.d(TAG, "It is pre installed app, sourceDir is not the same as publicSourceDir, ignore!");
                        continue;
                    }

                }

                if (isDeviceManufacturerApp(name)) {
                    Log.d(TAG, "It is device manufacturer's app, ignore!");
                    continue;
                }

                if (isIMEApp(name, appName)) {
                    Log.d(TAG, "It is IME app, ignore!");
                    continue;
                }

                // Skips a package when both its install and its last update fall no earlier than
                // one day before the first-run time. Example: first run at T, install at T minus 2
                // hours and update at T minus 1 hour are both within the day, so it is skipped; an
                // install at T minus 3 days is kept.
                if (!isTopListApp && (firstInstallTime + MAX_INTERVAL >= aiCleanCoreFirstRunTime && lastUpdateTime + MAX_INTERVAL >=
                        aiCleanCoreFirstRunTime)) {
                    Log.w(TAG, "It may be installed by system after reset factory or install later than 爱清除!");
                    continue;
                }

                Date date = new Date(firstInstallTime);
                // Date.getYear returns the year minus 1900, so 70 means an install time in 1970,
                // i.e. an unset or near-zero timestamp.
                if (!isTopListApp && date.getYear() == 70) {
                    Log.w(TAG, "It may be installed by system after reset factory, because year is 1970!");
                    continue;
                }
                // 与最早安装的应用在20分钟内安装的，视为恢复出厂后系统安装
                if (!isTopListApp && firstSystemAppInstallTime != -1) {
                    // Packages installed within 20 minutes of the earliest install on the device
                    // count as set up by the system. Example: earliest install at 10:00, an app at
                    // 10:15 has a 15-minute delta and is skipped; an app at 10:25 is kept.
                    long delta = firstSystemAppInstallTime - firstInstallTime;
                    Log.d(TAG, "firstSystemAppInstallTime = " + firstSystemAppInstallTime + ", firstInstallTime = " + firstInstallTime + ", Math" +
                            ".abs( firstSystemAppInstallTime - firstInstallTime ) = " + Math.abs(delta));
                    if (Math.abs(delta) <= 20 * 60 * 1000) {
                        Log.w(TAG, "It may be installed by system after reset factory 2!");
                        continue;
                    }
                }
                // 128 is the bit value of FLAG_UPDATED_SYSTEM_APP as the log text says; it is only
                // logged and does not change the outcome.
                if ((packageInfo.applicationInfo.flags & 128) != 0) {
                    Log.d(TAG, "Package " + name + " FLAG_UPDATED_SYSTEM_APP");
                }

                boolean hasCheckAppUsed = false;
                // Only for known apps when usage stats work: foreground time is summed across
                // every bucket whose package name matches, ignoring case.
                if (isUsageStatsWork && isTopListApp) {
                    long totalTimeInForeGround = 0;
                    boolean hasFoundApp = false;
                    for (UsageStats usageStats : appUsageStatsList) {
                        if (usageStats.getPackageName() != null && usageStats.getPackageName().equalsIgnoreCase(name)) {
                            int launchCount = -1;
                            try {
                                Field usageStatsFiled = usageStats.getClass().getDeclaredField("mLaunchCount");
                                launchCount = usageStatsFiled.getInt(usageStats);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e(TAG, new StringBuilder().append("App :").append(usageStats.getPackageName()).append(", First time = ").append
                                    (usageStats.getFirstTimeStamp()).append(", Last time = ").append(usageStats.getLastTimeStamp()).append(", " +
                                    "Last Time Used = ").append(usageStats.getLastTimeUsed()).append(", getTotalTimeInForeground = ").append
                                    (usageStats.getTotalTimeInForeground()).append(", count = ").append(launchCount).toString());
                            totalTimeInForeGround += usageStats.getTotalTimeInForeground();
                            hasFoundApp = true;
                        }
                    }
                    Log.d(TAG, "App :" + name + " totalTimeInForeGround = " + totalTimeInForeGround + ", hasFoundApp = " + hasFoundApp);
                    // A known app found in usage stats with zero total foreground time was never
                    // opened, so it is skipped.
                    if (hasFoundApp && totalTimeInForeGround == 0) {
                        Log.d(TAG, "App :" + name + " has not used because totalTimeInForeGround is 0, ignore");
                        continue;
                    }

                    // Positive foreground time proves use; the size checks below are then skipped
                    // and the app goes straight to the abnormal list.
                    if (hasFoundApp && totalTimeInForeGround > 0) {
                        hasCheckAppUsed = true;
                    }
                }

                Log.d(TAG, "hasCheckAppUsed = " + hasCheckAppUsed);

                // Below Android O with GET_PACKAGE_SIZE, sizes come from the hidden legacy API;
                // otherwise, with usage access, from StorageStatsManager. With neither, the app
                // falls through to the abnormal list with no size test.
                if (sysVersion < Build.VERSION_CODES.O && hasGetPackageSizePermission && !hasCheckAppUsed) {
                    PackageStats packageStats = getPackageStatsSync(context, name);
                    // A null result, e.g. when the reflective call fails, skips every size test
                    // and the app is counted as abnormal.
                    if (packageStats != null) {
                        // Size tests in order: an app not on the big-data list with data at most 1
                        // MiB and cache at most 1 MiB is unused; one named package gets a 15 MiB
                        // data limit; big-data apps get 5 MiB limits for both. Example: an
                        // ordinary app with 0.5 MiB data and 0.8 MiB cache is skipped.
                        Log.d(TAG, "dataSize = " + packageStats.dataSize + ", externalDataSize = " + packageStats.externalDataSize);
                        Log.d(TAG, "externalCacheSize = " + packageStats.externalCacheSize + ", cacheSize = " + packageStats.cacheSize);
                        //大于1M认为已经采集了数据
                        if (!NamedAppBundleIds.isKnownNeedBigDataAndCacheApp(name) && ((packageStats.dataSize + packageStats.externalDataSize) <=
                                1024 * 1024) && (packageStats.cacheSize + packageStats.externalCacheSize) <= 1024 * 1024) {
                            Log.d(TAG, "Package " + name + " has not used, ignore, because data size is small");
                            continue;
                        }
                        else if ("com.tencent.mm".equals(name) && ((packageStats.dataSize + packageStats.externalDataSize) <= 15 * 1024 * 1024) && (packageStats.cacheSize + packageStats
                                .externalCacheSize) <= 1024 * 1024) {
                            Log.d(TAG, "Package " + name + " has not used, ignore, because data size is small");
                            continue;
                        }
                        else if (NamedAppBundleIds.isKnownNeedBigDataAndCacheApp(name) && ((packageStats.dataSize + packageStats.externalDataSize) <=
                                5 * 1024 * 1024) && (packageStats.cacheSize + packageStats
                                .externalCacheSize) <= 5 * 1024 * 1024) {
                            Log.d(TAG, "Package " + name + " has not used, ignore, because data size is small");
                            continue;
                        }
                        // Legacy path only: a package whose combined cache is zero is skipped even
                        // when its data is large, e.g. 20 MiB data with 0 cache.
                        if ((packageStats.externalCacheSize + packageStats.cacheSize) == 0L) {
                            continue;
                        }
                    }
                }
                else if (hasGetUsageStatsPermission && !hasCheckAppUsed) {
                    try {
                        // Queries the default storage volume for the current user; any exception
                        // is only printed, and the app then counts as abnormal.
                        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                        StorageStats storageStats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, name, Process.myUserHandle
                                ());
                        final long cacheSize = storageStats.getCacheBytes();
                        final long dataSize = storageStats.getDataBytes();
                        Log.d(TAG, "dataSize = " + dataSize + ", cacheSize = " + cacheSize);
                        //大于1M认为已经采集了数据
                        if (!NamedAppBundleIds.isKnownNeedBigDataAndCacheApp(name) && dataSize <= 1024 * 1024 && cacheSize <= 1024 * 1024) {
                            Log.d(TAG, "Data size is too small, ignore");
                            continue;
                        }
                        else if ("com.tencent.mm".equals(name) && (dataSize <= 15 * 1024 * 1024) && cacheSize <= 1024 * 1024) {
                            Log.d(TAG, "Package " + name + " has not used, ignore, because data size is small");
                            continue;
                        }
                        else if (NamedAppBundleIds.isKnownNeedBigDataAndCacheApp(name) && dataSize <= 5 * 1024 * 1024 && cacheSize <= 5 * 1024 * 1024) {
                            Log.d(TAG, "Data size is too small, ignore");
                            continue;
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Reaching here means the package survived every filter and looks like a user app
                // that was installed before the reset window and used.
                Log.e(TAG, "Package " + name + " has not uninstalled");
                installedAppsAbnormal.add(appName);
                installedAppInfoAbnormal.add(packageInfo);
                continue;

            }
            else {
                Log.d(TAG, "It is system app!");
            }
        }
        Log.e(TAG, "===================DONE==============");
        if (installedAppsAbnormal != null && installedAppsAbnormal.size() > 0) {
            if (factoryResetDetectResultBean != null) {
                // The bean receives app labels only when at least one abnormal app was found;
                // otherwise its installed-apps field is left untouched.
                factoryResetDetectResultBean.setInstalledApps(installedAppsAbnormal);
            }
            for (int i = 0; i < installedAppsAbnormal.size(); i++) {
                Log.d(TAG, "May be uninstalled APP[" + i + "]: " + installedAppsAbnormal.get(i));
            }
            // Stays true only if every abnormal app belongs to a batch of nine or more packages
            // installed less than a minute apart from each other.
            boolean isAllBatchInstall = true;
            if (installedAppInfoAbnormal != null && installedAppInfoAbnormal.size() > 0) {
                for (PackageInfo packageInfo : installedAppInfoAbnormal) {
                    if (!isAppBatchInstalled(packageInfo.packageName, appBatchInfos)) {
                        isAllBatchInstall = false;
                    }
                }
            }

            // With at most five abnormal apps and working usage stats: any foreground time among
            // them fails the check; otherwise it passes only if all of them were batch installed.
            // Example: 3 abnormal apps, none opened, all in one batch, returns true; if one is
            // outside a batch, false.
            if (installedAppsAbnormal.size() <= 5 && isUsageStatsWork) {
                boolean isAbnormalHasUsed = false;
                for (PackageInfo packageInfo : installedAppInfoAbnormal) {
                    long totalTimeInForeGround = 0;
                    for (UsageStats usageStats : appUsageStatsList) {
                        if (usageStats.getPackageName() != null && usageStats.getPackageName().equalsIgnoreCase(packageInfo.packageName)) {
                            totalTimeInForeGround += usageStats.getTotalTimeInForeground();
                        }
                    }
                    if (totalTimeInForeGround > 0) {
                        isAbnormalHasUsed = true;
                        break;
                    }
                }
                Log.d(TAG, "Abnormal APP count = " + installedAppsAbnormal.size() + ", hasUsed = " + isAbnormalHasUsed + ", isAllBatchInstalled = " + isAllBatchInstall);
                if (isAbnormalHasUsed) {
                    return false;
                }
                else {
                    if (isAllBatchInstall) {
                        Log.d(TAG, "Found abnormal APP count = " + installedAppsAbnormal.size() + ", count less than 5 and all are batch " +
                                "installed, but all have not usage stats, so ignore");
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            }
            else if (!isUsageStatsWork && isAllBatchInstall && installedAppsAbnormal.size() <= 3) {
                Log.d(TAG, "isUsageStatsWork not support and all are batch and count <= 3");
                return true;
            }
            return false;
        }
        // No abnormal app was found, so the app check passes.
        return true;
    }

    /**
     * Returns the batch flag of the first entry whose package name matches; a package with no
     * entry, or an empty or null list, gives false.
     */
    private boolean isAppBatchInstalled(String pkgName, List<AppBatchInfo> appBatchInfos) {

        if (appBatchInfos != null && appBatchInfos.size() > 0) {
            for (AppBatchInfo appBatchInfo : appBatchInfos) {
                if (!TextUtils.isEmpty(appBatchInfo.getPackageName()) && appBatchInfo.getPackageName().equals(pkgName)) {
                    return appBatchInfo.isBatch();
                }
            }
        }
        return false;
    }

    /**
     * One entry per installed package built by calcBatchInfo; firstInstallTime is kept only for
     * the delta log in that method.
     */
    private static class AppBatchInfo {
        private boolean isBatch;
        private String packageName;
        private long firstInstallTime = 0;

        public AppBatchInfo(boolean isBatch, String packageName, long firstInstallTime) {
            this.isBatch = isBatch;
            this.packageName = packageName;
            this.firstInstallTime = firstInstallTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public boolean isBatch() {
            return isBatch;
        }

        public void setBatch(boolean batch) {
            isBatch = batch;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Calls the hidden PackageManager.getPackageSizeInfo through reflection with an observer that
     * stores the stats and releases the latch, then blocks until the callback. Any exception, such
     * as the method being absent, is swallowed before await and the method returns null. The await
     * has no timeout, so the calling thread waits as long as the callback takes.
     */
    public static PackageStats getPackageStatsSync(Context context, String packageName) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference<PackageStats> resultRef = new AtomicReference<>(null);
        try {
            Method localMethod = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            //获取 packagemanager 的实例
            Object object = context.getPackageManager();
            IPackageStatsObserver.Stub stub = new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                        throws RemoteException {
                    // The result is stored before the count-down, so the waiting thread reads it
                    // after await returns.
                    resultRef.set(stats);
                    countDownLatch.countDown();
                }
            };
            localMethod.invoke(object, packageName, stub);
            countDownLatch.await();
        }
        catch (Exception e) {
        }
        return resultRef.get();
    }

    /**
     * Starts the same hidden size query asynchronously and shows cache, data and code sizes in a
     * long Toast from the callback. Reflection errors are thrown to the caller rather than
     * swallowed.
     */
    public static void getPkgSize(final Context context, String packageName)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        //首先得到class对象
        Class cl = PackageManager.class;
        //得到class对象中的 getPackageSizeInfo 方法
        Method getPackageSizeInfo = cl.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        Object PackageManager = context.getPackageManager();
        getPackageSizeInfo.invoke(PackageManager, packageName, new IPackageStatsObserver.Stub() {

            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                    throws RemoteException {//回调函数，可以从 pStats 中获取我们想要的结果
                // The callback runs on a thread without a Looper, and a Toast needs one;
                // Looper.loop then keeps that thread looping so the Toast can be shown.
                Looper.prepare();
                Toast.makeText(context, "缓存大小=" + Formatter.formatFileSize(context, pStats.cacheSize) + "\n" + "数据大小=" +
                        Formatter.formatFileSize(context, pStats.dataSize) + "\n" + "程序大小=" + Formatter.formatFileSize(context, pStats.codeSize),
                        Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        });
    }

    /**
     * Reports whether the usage-stats AppOps check can be made: true when the API level is 19 or
     * higher, the AppOps service exists and the call does not throw. The returned mode is not
     * examined, so this tests availability, not whether access is granted.
     */
    public static boolean hasGetUsageStatsApi(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        try {
            AppOpsManager localAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (localAppOpsManager == null) {
                return false;
            }
            int mode = localAppOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            return true;
        }
        catch (Exception ex) {
        }
        return false;
    }

    /**
     * Checks, in order, usage access (only when hasUsageAccessPermission is true and the API is
     * available), GET_PACKAGE_SIZE, then six runtime permissions through PermissionUtils. The
     * first missing one returns false, and the caller turns that into NoPermissionException.
     */
    private boolean hasGrantAllPermissions(Context context, boolean hasUsageAccessPermission) {

        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        PackageManager pc = context.getPackageManager();
        String pkgName = pc.getNameForUid(Binder.getCallingUid());
        boolean hasGetUsageStatsPermission;
        boolean hasPermissionGetPkgSize;
        int nSdkVersion = android.os.Build.VERSION.SDK_INT;
        Log.d(TAG, "Build.VERSION.SDK_INT = " + nSdkVersion + "，targetSdkVersion = " + targetSdk);

        if (context == null) {
            return false;
        }

        hasGetUsageStatsPermission = false;
        // When the caller passes false for hasUsageAccessPermission, usage access is not required
        // here.
        if (hasUsageAccessPermission && nSdkVersion >= Build.VERSION_CODES.KITKAT && hasGetUsageStatsApi(context)) {
            hasGetUsageStatsPermission = checkForGetUsageStatsPermission(context);
            if (!hasGetUsageStatsPermission) {
                Log.d(TAG, "No permission: get_usage_stats");
                return false;
            }
        }

        hasPermissionGetPkgSize = true;
        // Like checkInstalledApps, checks GET_PACKAGE_SIZE for the package name of the calling
        // uid.
        hasPermissionGetPkgSize = pc.checkPermission(Manifest.permission.GET_PACKAGE_SIZE, pkgName) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermissionGetPkgSize) {
            Log.d(TAG, "No permission: android.permission.GET_PACKAGE_SIZE");
            return false;
        }

        Log.d(TAG, "【OK】Permission: android.permission.GET_PACKAGE_SIZE");

        // Each runtime permission is checked separately so the log names the first one that is
        // missing.
        if (!PermissionUtils.checkPermissions(context, Manifest.permission.GET_ACCOUNTS)) {
            Log.d(TAG, "【FAILED】No permission: android.permission.GET_ACCOUNTS");
            return false;
        }
        Log.d(TAG, "【OK】Permission: android.permission.GET_ACCOUNTS");

        if (!PermissionUtils.checkPermissions(context, Manifest.permission.READ_CALL_LOG)) {
            Log.d(TAG, "【FAILED】No permission: android.permission.READ_CALL_LOG");
            return false;
        }
        Log.d(TAG, "【OK】Permission: android.permission.READ_CALL_LOG");

        if (!PermissionUtils.checkPermissions(context, Manifest.permission.READ_SMS)) {
            Log.d(TAG, "【FAILED】No permission: android.permission.READ_SMS");
            return false;
        }
        Log.d(TAG, "【OK】Permission: android.permission.READ_SMS");

        if (!PermissionUtils.checkPermissions(context, Manifest.permission.WRITE_CALENDAR)) {
            Log.d(TAG, "【FAILED】No permission: android.permission.WRITE_CALENDAR");
            return false;
        }
        Log.d(TAG, "【OK】Permission: android.permission.WRITE_CALENDAR");

        if (!PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            Log.d(TAG, "【FAILED】No permission: android.permission.ACCESS_WIFI_STATE");
            return false;
        }
        Log.d(TAG, "【OK】Permission: android.permission.ACCESS_WIFI_STATE");

        if (!PermissionUtils.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d(TAG, "【FAILED】No permission: android.permission.WRITE_EXTERNAL_STORAGE");
            return false;
        }
        Log.d(TAG, "【OK】Permission: android.permission.WRITE_EXTERNAL_STORAGE");

        return true;
    }

    /**
     * Decides from the app label alone: true when the label contains the input-method word. The
     * packageName argument is not consulted, and an empty label gives false.
     */
    private boolean isIMEApp(String packageName, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.contains("输入法")) {
            return true;
        }
        return false;
    }

    /**
     * Matches lowercased package-name prefixes that depend on the device vendor reported by
     * DeviceUtils; on devices of other vendors, and for an empty name, it returns false.
     */
    private boolean isDeviceManufacturerApp(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (DeviceUtils.isSamsung()) {
            if (name.toLowerCase().startsWith("com.samsung")) {
                return true;
            }
        }
        if (DeviceUtils.isXiaoMi()) {

            if ((name.toLowerCase().startsWith("com.xiaomi") || name.toLowerCase().startsWith("com.miui") || name.toLowerCase().startsWith
                    ("com.mfashiongallery"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders packages by ascending firstInstallTime; equal times compare as 0, and
     * Collections.sort is stable, so such packages keep their relative order.
     */
    class TimeComparator implements Comparator<PackageInfo> {

        @Override
        public int compare(PackageInfo packageInfo1, PackageInfo packageInfo2) {
            long time1 = packageInfo1.firstInstallTime;
            long time2 = packageInfo2.firstInstallTime;
            if (time1 < time2) {
                return -1;
            }
            else if (time1 > time2) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Splits the sorted list into runs where each package was installed less than 60 seconds after
     * the previous one, and marks every package of a run of nine or more as batch installed.
     * Example: nine apps 10 seconds apart followed by a gap of 2 minutes give j - i - 1 = 8, a
     * batch; eight such apps give 7, not a batch.
     */
    public void calcBatchInfo(List<PackageInfo> packageInfos, List<AppBatchInfo> appBatchInfos) {
        // Null or empty input adds nothing, so every later lookup in isAppBatchInstalled returns
        // false.
        if (packageInfos == null || packageInfos.size() == 0 || appBatchInfos == null) {
            return;
        }
        //相邻安装间隔小于1分钟的应用视为一组，组内超过8个应用判定为批量安装
        int totalSize = packageInfos.size();
        long currentInstallTime = 0;
        PackageInfo packageInfo;

        for (int i = 0; i < totalSize; ) {
            long firstInstallTime = packageInfos.get(i).firstInstallTime;
            int j = i + 1;
            // firstInstallTime is moved forward to the previous package's time on each step, so
            // the gap is measured between neighbours, not from the start of the run.
            for (; j < totalSize; j++, firstInstallTime = currentInstallTime) {
                currentInstallTime = packageInfos.get(j).firstInstallTime;
                if (currentInstallTime - firstInstallTime < 60 * 1000) {
                    continue;
                }
                else {
                    break;
                }
            }
            //批量安装
            int limitAppCount = 8;

            // j - i - 1 is the run length minus one, so the threshold of 8 requires at least nine
            // packages.
            if ((j - i - 1) >= limitAppCount) {
                for (int k = i; k < j && k < totalSize; k++) {
                    packageInfo = packageInfos.get(k);
                    appBatchInfos.add(new AppBatchInfo(true, packageInfo.packageName, packageInfo.firstInstallTime));
                }
            }
            else {
                for (int k = i; k < j && k < totalSize; k++) {
                    packageInfo = packageInfos.get(k);
                    appBatchInfos.add(new AppBatchInfo(false, packageInfo.packageName, packageInfo.firstInstallTime));
                }
            }
            // The next run starts at the first package that broke the chain, so every package is
            // appended exactly once, in sorted order.
            i = j;
        }
        // Logs each entry's install time minus the previous one in seconds; the first delta is
        // measured from 0.
        long lastTime = 0;
        if (appBatchInfos != null) {
            for (AppBatchInfo appBatchInfo : appBatchInfos) {
                Log.d(TAG, "App " + appBatchInfo.packageName + ", isBatch = " + appBatchInfo.isBatch + ", delta = " + (((appBatchInfo
                        .firstInstallTime - lastTime) / 1000)));
                lastTime = appBatchInfo.firstInstallTime;
            }
        }
        return;
    }

    /**
     * Returns false when the calendar provider holds any calendar, reminder or event row; a
     * provider that returns a null cursor counts as empty. The loop over calendars only logs and
     * reads columns.
     */
    public boolean checkCalendarStatus(Context context) {
        boolean hasCalendar = true;
        Uri calendars = Uri.parse("content://com.android.calendar/calendars");
        Cursor calendarsCursor = context.getContentResolver().query(calendars, null, null, null, null);
        if (calendarsCursor != null) {
            int calendarCount = 0;
            calendarCount = calendarsCursor.getCount();
            if (calendarCount > 0) {
                Log.d(TAG, "Calendar count = " + calendarsCursor.getCount());
                while (calendarsCursor.moveToNext()) {
                    Log.d(TAG, "Column count:= " + calendarsCursor.getColumnCount());
                    Log.d(TAG, "Column names: " + calendarsCursor.getColumnNames());
                    String name = calendarsCursor.getString(calendarsCursor.getColumnIndex("name"));
                    String accountName = calendarsCursor.getString(calendarsCursor.getColumnIndex("account_name"));
                    if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(accountName)) {
                    }
                }
                // Any calendar row clears the flag, whatever its name or account name.
                hasCalendar = false;
            }
            calendarsCursor.close();
        }
        Uri reminders = Uri.parse("content://com.android.calendar/reminders");
        Cursor remindersCursor = context.getContentResolver().query(reminders, null, null, null, null);
        if (remindersCursor != null) {
            if (remindersCursor.getCount() > 0) {
                Log.d(TAG, "Reminders count = " + remindersCursor.getCount());
                hasCalendar = false;
            }
            remindersCursor.close();

        }
        Uri events = Uri.parse("content://com.android.calendar/events");
        Cursor eventsCursor = context.getContentResolver().query(events, null, null, null, null);
        if (eventsCursor != null) {
            if (eventsCursor.getCount() > 0) {
                Log.d(TAG, "Events count = " + eventsCursor.getCount());
                hasCalendar = false;
            }
            eventsCursor.close();

        }
        return hasCalendar;
    }

    /**
     * Uses -1 in private preferences as the not-yet-stored marker: the first call saves
     * nFirstRunTime and returns it, later calls return the saved value. apply writes
     * asynchronously, but the in-memory preferences see the new value at once.
     */
    public long getAiCleanCoreFirstRunTime(Context context, long nFirstRunTime) {
        long u64Time = -1;
        final SharedPreferences prefs = context.getSharedPreferences("aicleancore", Context.MODE_PRIVATE);
        u64Time = prefs.getLong("ai_clean_core_first_run_time", -1);
        if (u64Time == -1) {
            prefs.edit().putLong("ai_clean_core_first_run_time", nFirstRunTime).apply();
            return nFirstRunTime;
        }
        else {
            return u64Time;
        }
    }

    /**
     * @param context
     * @param isCheckApp                是否判断应用
     * @param serverSideTime            服务器端的时间
     * @param allowContactsCount        允许的联系人个数
     * @param hasUsageAccessPermission
     * @param wifiStrategy              wifi匹配策略
     * @param wifiConfigurationCountMax 允许的wifi配置个数
     * @param isDebugMode               是否为调试模式
     * @return
     * @throws NoPermissionException
     */
    public FactoryResetDetectResultBean isSystemJustDoFactoryReset(Context context, boolean isCheckApp, long serverSideTime,
            int allowContactsCount, boolean hasUsageAccessPermission, int wifiStrategy, int wifiConfigurationCountMax, boolean isDebugMode) throws
            NoPermissionException {
        // The bean starts not ok; each check fills its own field as it runs, so an early return
        // leaves the fields of later checks at their defaults.
        FactoryResetDetectResultBean factoryResetDetectResultBean = new FactoryResetDetectResultBean();
        factoryResetDetectResultBean.setOk(false);
        factoryResetDetectResultBean.setCheckApp(isCheckApp);
        Log.d(TAG, "isCheckApp = " + isCheckApp + ", serverSideTime = " + serverSideTime + ", allowContactsCount = " + allowContactsCount +
                ", hasUsageAccessPermission = " + hasUsageAccessPermission + ", wifiStrategy = "
                + wifiStrategy + ", wifiConfigurationCountMax = " + wifiConfigurationCountMax + ", isDebugMode = " + isDebugMode);
        // A null context returns the not-ok bean without throwing, whereas missing permissions
        // throw.
        if (context == null) {
            return factoryResetDetectResultBean;
        }

        PackageManager packageManager = context.getPackageManager();
        // Permissions are verified before any data is read, so every check below can assume them.
        if (!hasGrantAllPermissions(context, hasUsageAccessPermission)) {
            throw new NoPermissionException();
        }

        //检测照片和视频
        boolean isPhotosOK = checkPhotosStatus(context) && checkVideoStatus(context);
        // Photos and videos are combined with &&, so the video check does not run when the photo
        // check already failed.
        factoryResetDetectResultBean.setPhotoStatusOK(isPhotosOK);
        Log.e(TAG, "isPhotosOK = " + isPhotosOK);
        // In debug mode no check returns early; every check runs and the verdict is computed at
        // the end.
        if (!isDebugMode && !isPhotosOK) {
            factoryResetDetectResultBean.setOk(false);
            return factoryResetDetectResultBean;
        }
        boolean isContactStatusOk = checkContactsStatus(context, allowContactsCount);
        factoryResetDetectResultBean.setContactsStatusOk(isContactStatusOk);
        Log.e(TAG, "isContactsStatusOk = " + isContactStatusOk);
        if (!isDebugMode && !isContactStatusOk) {
            factoryResetDetectResultBean.setOk(false);
            return factoryResetDetectResultBean;
        }
        boolean isSmsStatusOk = checkSmsStatus(context);
        factoryResetDetectResultBean.setSmsStatusOk(isSmsStatusOk);
        Log.e(TAG, "isSmsStatusOk = " + isSmsStatusOk);
        if (!isDebugMode && !isSmsStatusOk) {
            factoryResetDetectResultBean.setOk(false);
            return factoryResetDetectResultBean;
        }
        boolean isCallLogOk = false;
        // A SecurityException raised here is turned into NoPermissionException, the same signal as
        // a failed permission check.
        try {
            isCallLogOk = checkCallLogStatus(context);
            factoryResetDetectResultBean.setCallLogStatusOk(isCallLogOk);
            Log.e(TAG, "isCallLogOk = " + isCallLogOk);
            if (!isDebugMode && !isCallLogOk) {
                factoryResetDetectResultBean.setOk(false);
                return factoryResetDetectResultBean;
            }
        }
        catch (SecurityException ex) {
            throw new NoPermissionException();
        }

        boolean isWifiOk = true;
        // With strategy 0 Wi-Fi counts as ok and the wrong-SSID list on the bean is not set.
        if (WIFI_STRATEGY_NOT_CHECK != wifiStrategy) {
            isWifiOk = checkWifiStatus(context, factoryResetDetectResultBean, wifiStrategy, wifiConfigurationCountMax);
            if (!isDebugMode && !isWifiOk) {
                factoryResetDetectResultBean.setOk(false);
                return factoryResetDetectResultBean;
            }
        }

        Log.e(TAG, "isWifiOk = " + isWifiOk);
        factoryResetDetectResultBean.setWifiConfigurationStatusOk(isWifiOk);

        // The app check runs whenever it is reached, even when isCheckApp is false; its result
        // only affects the verdict when isCheckApp is true.
        boolean isAppStatusOk = checkInstalledApps(context, hasUsageAccessPermission, packageManager, serverSideTime,
                factoryResetDetectResultBean);
        Log.e(TAG, "isAppStatusOk = " + isAppStatusOk);
        factoryResetDetectResultBean.setAppStatusOk(isAppStatusOk);
        if (!isDebugMode && isCheckApp && !isAppStatusOk) {
            factoryResetDetectResultBean.setOk(false);
            return factoryResetDetectResultBean;
        }

        // Final verdict. Example: isCheckApp false, app check false and all other checks true
        // gives true; in debug mode a failed check shows up only here.
        boolean result = ((isCheckApp && isAppStatusOk) || !isCheckApp) && isWifiOk && isPhotosOK && isSmsStatusOk &&
                isContactStatusOk && isCallLogOk;
        Log.e(TAG, "isSystemJustDoFactoryReset result = " + (result));
        factoryResetDetectResultBean.setOk(result);
        return factoryResetDetectResultBean;
    }

    /**
     * Subtracts nYear years of 365 days in milliseconds, e.g. nYear 1 takes away 31,536,000,000
     * ms; leap days are not counted.
     */
    private long getStartTime(long nEndTime, long nYear) {
        return nEndTime - nYear * 365L * 24 * 3600 * 1000L;
    }

    /**
     * Returns true when Wi-Fi is off or unavailable; otherwise the result depends on the strategy.
     * SSIDs not in the accepted set are always collected into the bean's wrong-SSID list, whatever
     * the strategy.
     */
    private boolean checkWifiStatus(Context context, FactoryResetDetectResultBean factoryResetDetectResultBean, int wifiStrategy,
            int wifiConfigurationCountMax) {
        Log.d(TAG, "wifiStrategy = " + wifiStrategy + ", wifiConfigurationCountMax = " + wifiConfigurationCountMax);
        if (context == null) {
            Log.e(TAG, "Check wifi status failed, context is null!");
            return false;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean isWifiOk = true;
        List<String> wrongWifiList = new ArrayList<>();
        // Wi-Fi must be enabled for the saved networks to be examined; with it off the check
        // passes.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
            // Wi-Fi enabled but a null or empty saved-network list fails the check under every
            // strategy.
            if (wifiConfigurationList != null && wifiConfigurationList.size() > 0) {
                int wifiCount = wifiConfigurationList.size();
                for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                    String ssid = wifiConfiguration.SSID;
                    if (!TextUtils.isEmpty(ssid)) {
                        // Saved SSIDs are usually wrapped in double quotes; they are removed
                        // before matching.
                        ssid = ssid.replace("\"", "");
                    }
                    // An SSID is accepted when, lowercased, it contains one of a fixed set of
                    // substrings or starts with a fixed prefix; an empty SSID is never accepted.
                    if ((!TextUtils.isEmpty(ssid) && (ssid.toLowerCase().contains("qualador") || ssid.toLowerCase().contains("ahs") || ssid
                            .toLowerCase().contains("cmcc") || ssid.toLowerCase().contains("chinanet") || ssid.toLowerCase().contains
                            ("shanghai") || ssid.toLowerCase().startsWith("\"zj") || ssid.toLowerCase().startsWith("zj") || ssid.toLowerCase()
                            .contains("t wifi")))) {
                        Log.d(TAG, "Found OK WifiConfiguration: " + ssid);
                    }
                    else {
                        Log.e(TAG, "Found WRONG WifiConfiguration: " + ssid);
                        wrongWifiList.add(ssid);

                    }
                }
                // Strategy 1 fails on any unaccepted SSID. Strategy 2 compares the count of all
                // saved networks, accepted or not, with the maximum, e.g. max 2 with 3 networks
                // fails. Any other value leaves the check passed.
                if (wifiStrategy == WIFI_STRATEGY_SSID_NAME_MATCH) {
                    if (wrongWifiList.size() > 0) {
                        isWifiOk = false;
                    }

                }
                else if (wifiStrategy == WIFI_STRATEGY_CONFIGURATION_COUNT) {
                    if (wifiCount > wifiConfigurationCountMax) {
                        isWifiOk = false;
                    }
                }
            }
            else {
                isWifiOk = false;
                Log.e(TAG, "Wifi configuration is null");
            }
        }
        else {
            isWifiOk = true;
            Log.e(TAG, "Wifi manager is null, or wifi is off, ignore");
        }
        // The wrong list is stored for every strategy, including the count strategy, where it does
        // not affect the result.
        if (factoryResetDetectResultBean != null) {
            factoryResetDetectResultBean.setWrongWifiSSIDList(wrongWifiList);
        }
        return isWifiOk;
    }

    /**
     * 检查图片，返回true表示未进入系统
     * 只检查照相机拍摄的图片
     */
    private boolean checkPhotosStatus(Context context) {
        // Returns false at the first image, newest first, whose path looks camera or messaging
        // related, is not a screenshot, is not under /data/ and is not dated 1970; otherwise true,
        // including when the query returns null.
        long firstTime = -1L;
        boolean status = false;
        // Only JPEG, PNG and BMP rows are selected; the three values fill the three placeholders
        // of the selection in order.
        String[] picTypes = new String[]{"image/jpeg", "image/png", "image/bmp"};
        final Uri imageContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(imageContentUri,
                // 取得图片
                null,
                "mime_type=? or mime_type=? or mime_type=?",
                picTypes, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.d(TAG, "Photo path = " + filePath);
                    // Paths containing none of the folder markers are skipped; a row with an empty
                    // path is not skipped by this test.
                    if (!TextUtils.isEmpty(filePath) && !filePath.toUpperCase().contains("/DCIM") && !filePath.toUpperCase().contains("/IMG") &&
                            !filePath.toUpperCase().contains("/MICROMSG/WEIXIN") && !filePath.toUpperCase().contains("/QQ_IMAGES") && !filePath
                            .toUpperCase().contains("/QQFILE_RECV")) {
                        Log.d(TAG, "Now only check photo taken by camera, ignore " + filePath);
                        continue;
                    }

                    // Screenshots are ignored even inside camera folders.
                    if (filePath != null && filePath.toUpperCase().contains("SCREENSHOT")) {
                        continue;
                    }

                    String dateCreated = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    Log.d(TAG, "createdTime = " + dateCreated);
                    //当前的图片文件日期转成毫秒
                    final long currentTime = (Long.parseLong(dateCreated)) * 1000;
                    if (firstTime == -1) {
                        firstTime = currentTime;
                    }

                    Log.d(TAG, "Date created: " + DateUtil.longToString((Long.parseLong(dateCreated)) * 1000, "yyyy-MM-dd HH:mm:ss"));

                    Date createdDate = new Date(Long.parseLong(dateCreated) * 1000);
                    Log.d(TAG, "dateCreated.getYear() = " + createdDate.getYear());
                    // A path under /data/ or a 1970 date counts as system-copied and the loop
                    // moves on; any other row stops the loop and fails the check.
                    if ((filePath != null && filePath.startsWith("/data/")) || createdDate.getYear() == 70) {
                        Log.w(TAG, "It may be copied by system 1");
                    }
                    else {
                        Log.d(TAG, "Exception");
                        status = true;
                        break;
                    }
                    // Reached only for system-copied rows, and only for logging; DATE_TAKEN is
                    // already in milliseconds, unlike the other two dates.
                    String modifyTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    if (!TextUtils.isEmpty(modifyTime)) {
                        Log.d(TAG, "modifyTime = " + modifyTime);
                        Log.d(TAG, "Date modify: " + DateUtil.longToString(Long.parseLong(modifyTime) * 1000, "yyyy-MM-dd HH:mm:ss"));
                    }
                    String takenTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                    if (!TextUtils.isEmpty(takenTime)) {
                        Log.d(TAG, "takenTime = " + takenTime);
                        Log.d(TAG, "Date taken: " + DateUtil.longToString(Long.parseLong(takenTime), "yyyy-MM-dd HH:mm:ss"));
                    }

                }
            }
            cursor.close();
        }
        return !status;
    }

    /**
     * 检查Sms，返回true表示未使用过
     */
    private boolean checkSmsStatus(Context context) {
        // Returns true only when every SMS, across all boxes of the provider, comes from an
        // address starting with 400. Any counted message returns false, and any exception,
        // including one from a row with a null address, also returns false.
        String[] projection = new String[]
                {"_id", "address", "person", "body", "date", "type"};
        Uri uri = Uri.parse("content://sms/");
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, // Which URI to return
                    projection, // Which columns to return
                    null, // Which rows to return (all rows)
                    null, // Selection arguments (none)
                    "date desc");

            int countSms = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    int index = cursor.getColumnIndex("_id");
                    int smsid = cursor.getInt(index);// 短信id
                    Log.e(TAG, "sms id=" + smsid);
                    //以400开头的号码的短信不计算在内
                    if (address.startsWith("400")) {
                        continue;
                    }
                    countSms++;
                }
                cursor.close();

            }
            // A null cursor leaves the count at 0, so an unreadable SMS provider passes.
            Log.e(TAG, "" + countSms);
            if (countSms > 0) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * 检查视频，返回true表示未进入系统
     * 只检测照相机拍摄的视频
     */
    private boolean checkVideoStatus(Context context) {
        // Same logic as checkPhotosStatus for videos: the first camera-folder video not under
        // /system, not under /data/ and not dated 1970 fails the check.
        long firstTime = -1;
        boolean status = false;
        String[] picTypes = new String[]{"video/mp4", "video/3gp", "video/aiv", "video/rmvb", "video/vob", "video/flv", "video/mkv", "video/mov", "video/mpg"};
        final String[] videoMediaStoreContent = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video
                .Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_TAKEN};
        final Uri imageContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The selection has nine placeholders filled from the nine MIME types; the two arrays must
        // stay the same length.
        Cursor cursor = context.getContentResolver().query(imageContentUri,
                videoMediaStoreContent,
                "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?",
                picTypes, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    Log.d(TAG, "Video path = " + filePath);
                    //只检测照相视频
                    if (!TextUtils.isEmpty(filePath) && !filePath.toUpperCase().contains("/DCIM") && !filePath.toUpperCase().contains("/VID")) {
                        Log.d(TAG, "Now only check video taken by camera, ignore " + filePath);
                        continue;
                    }
                    // The /SYSTEM test is case-insensitive because the path is uppercased first.
                    if (!TextUtils.isEmpty(filePath) && filePath.toUpperCase().startsWith("/SYSTEM")) {
                        Log.d(TAG, "Now only check video taken by camera, ignore system video: " + filePath);
                        continue;
                    }

                    String dateCreated = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                    Log.d(TAG, "createdTime = " + dateCreated);

                    //当前的视频文件日期转成毫秒
                    final long currentTime = (Long.parseLong(dateCreated)) * 1000;
                    if (firstTime == -1) {
                        firstTime = currentTime;
                    }
                    Log.d(TAG, "Date created: " + DateUtil.longToString((Long.parseLong(dateCreated)) * 1000, "yyyy-MM-dd HH:mm:ss"));

                    Date createdDate = new Date(Long.parseLong(dateCreated) * 1000);
                    Log.d(TAG, "dateCreated.getYear() = " + createdDate.getYear());

                    // Rows under /data/ or dated 1970 are treated as system copies and the loop
                    // continues; any other row ends the loop with a failed check.
                    if ((filePath != null && filePath.startsWith("/data/")) || createdDate.getYear() == 70) {
                        Log.w(TAG, "It may be copied by system 1");
                    }
                    else {
                        Log.d(TAG, "Exception");
                        status = true;
                        break;
                    }
                    // From here on the row is used only for logging; DATE_MODIFIED is in seconds
                    // and DATE_TAKEN in milliseconds.
                    String modifyTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    if (!TextUtils.isEmpty(modifyTime)) {
                        Log.d(TAG, "modifyTime = " + modifyTime);
                        Log.d(TAG, "Date modify: " + DateUtil.longToString(Long.parseLong(modifyTime) * 1000, "yyyy-MM-dd HH:mm:ss"));
                    }
                    String takenTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                    if (!TextUtils.isEmpty(takenTime)) {
                        Log.d(TAG, "takenTime = " + takenTime);
                        Log.d(TAG, "Date taken: " + DateUtil.longToString(Long.parseLong(takenTime), "yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
            cursor.close();
        }
        return !status;
    }


}
