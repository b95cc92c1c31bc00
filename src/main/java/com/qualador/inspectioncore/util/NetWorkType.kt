package com.qualador.inspectioncore.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * The type of the phone's active network, as ConnectivityManager numbers them
 * (0 TYPE_MOBILE, 1 TYPE_WIFI, ...).
 */
object NetWorkType {

    /** Whether the active network is of [type]; false with no active network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isEqualsNetworkType(context: Context, type: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo ?: return false
        return info.type == type
    }
}
