/*
 * Builds signed versions of outgoing OkHttp requests and tracks how far the device clock is from
 * the server clock. signRequest stamps lastTimeStamp with the local time and rewrites the request
 * URL to carry authentication data. correctTimeStamp is then given a server date header and stores
 * the difference in timeStampOffset. getRequestParams flattens a form body into name/value pairs.
 */
package com.qualador.phonechecksystem.service.utils

import okhttp3.Request
import okhttp3.FormBody
import app.core.logInfoAny
import app.core.logWarnAny
import android.text.TextUtils
import com.qualador.phonechecksystem.service.AppConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object SignRequestUtils {

    /**
     * Server time minus local time in milliseconds, as set by correctTimeStamp; it stays 0 until a
     * date has been parsed.
     */
    @JvmField
    var timeStampOffset: Long = 0

    /**
     * Local time at which signRequest last ran; null until the first request is signed.
     */
    @JvmField
    var lastTimeStamp: Long? = null

    /**
     * 调整时间戳，获取服务器的时间
     */
    fun correctTimeStamp(dateString: String?) {
        // Null or empty input leaves the previous offset unchanged.
        if (TextUtils.isEmpty(dateString)) return

        // Parses dates in the HTTP date form, read as GMT, for example "Tue, 05 Mar 2024 08:00:00
        // GMT".
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")

        try {
            val date = dateFormat.parse(dateString)
            // This needs signRequest to have run first, because the `!!` throws when lastTimeStamp
            // is null. Only ParseException is caught.
            timeStampOffset = date.time - lastTimeStamp!!
        } catch (e: ParseException) {
            logWarnAny("correctTimeStamp: ${e.message}")
        }
    }

    /**
     * Keeps the form's order and any duplicate names, for example a=1&b=2 gives [(a,1),(b,2)].
     */
    fun getRequestParams(url: FormBody): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        for (index in 0 until url.size) {
            list.add(
                Pair(
                    url.name(index),
                    url.value(index)
                )
            )
        }
        return list
    }

    fun signRequest(
        originalRequest: Request,
    ): Request {
        val builder = originalRequest.newBuilder()
        lastTimeStamp = System.currentTimeMillis()

        val url = originalRequest.url.toString()
        // With a non-empty token, the final URL is built from the original url and not from
        // urlStr. It appends "?token=" when there is no query yet and "&token=" otherwise.
        var urlStr = ApiUtils.appendAuthInfoToUrl(url)
        if (!TextUtils.isEmpty(AppConfig.token)) {
            if (url.contains("?")) {
                urlStr = "$url&token=${AppConfig.token}"
            } else {
                urlStr = "$url?token=${AppConfig.token}"
            }
        }
        builder.url(urlStr)
        logInfoAny("print get Url:  $urlStr")
        return builder.build()
    }
}
