package app.core

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * The installed app's own package facts (name, version) and the device's package manager queries.
 */
object AppInfo {
    val instance: AppInfo get() = this

    private fun packageInfo(): PackageInfo? = try {
        val context = AppContextHolder.getContext()
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    fun getVersionName(): String = packageInfo()?.versionName ?: ""

    fun versionName(): String = getVersionName()

    @Suppress("DEPRECATION")
    fun getVersionCode(): Long {
        val info = packageInfo() ?: return 0
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }

    fun appName(): String {
        val context = AppContextHolder.getContext()
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    fun hasSystemFeature(feature: String): Boolean =
        AppContextHolder.getContext().packageManager.hasSystemFeature(feature)

    /** Package names of the installed apps. */
    fun getAllApps(): List<String> =
        AppContextHolder.getContext().packageManager.getInstalledPackages(PackageManager.GET_META_DATA).map { it.packageName }

    /** Whether the context's device has the feature (the SDK's FeatureChecker name). */
    fun hasFeature(context: android.content.Context, feature: String): Boolean =
        context.packageManager.hasSystemFeature(feature)
}

/** The 007 SDK's name for AppInfo's feature check. */
typealias FeatureChecker = AppInfo
