package com.qualador.phonechecksystem.business.clearprivate

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Usage-access check of the old home screen's permission queue.
 */
object UsageStatsUtils {

    /**
     * True when the app has not been granted usage access (AppOps GET_USAGE_STATS is not allowed),
     * so the usage-access settings screen has to be shown. Before Lollipop there is no such grant.
     */
    @JvmStatic
    fun needsUsagePermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager? ?: return false
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode != AppOpsManager.MODE_ALLOWED
    }
}
