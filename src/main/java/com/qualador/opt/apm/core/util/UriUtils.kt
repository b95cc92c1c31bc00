package com.qualador.opt.apm.core.util

import android.net.Uri

/**
 * Content Uris of the APM storage provider: content://<packageName>.apm.provider/<table>.
 * The provider must be registered with the authority "<applicationId>.apm.provider".
 */
object UriUtils {
    const val AUTHORITY_SUFFIX = ".apm.provider"

    @JvmStatic
    fun authority(packageName: String): String = packageName + AUTHORITY_SUFFIX

    @JvmStatic
    fun buildUri(packageName: String, tableName: String): Uri =
        Uri.Builder()
            .scheme("content")
            .authority(authority(packageName))
            .appendPath(tableName)
            .build()
}
