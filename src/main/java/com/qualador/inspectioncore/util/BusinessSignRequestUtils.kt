/*
 * Signs an outgoing request by adding token, appId, timestamp and an MD5 sign to its URL query.
 * signRequest picks one of three paths: GET requests sign their sorted query parameters; form
 * posts sign their fields as JSON and switch the body to that JSON; other requests sign their raw
 * body text. The digest input is always appId, appKey, the timestamp and the parameter text,
 * joined with no separator. The four added parameters never enter the digest.
 */
package com.qualador.inspectioncore.util

import app.core.Buffer
import app.core.FormBody
import app.core.HttpUrl
import app.core.MediaType
import app.core.QueryBuilder
import app.core.Request
import app.core.RequestBody
import android.text.TextUtils
import android.util.Pair
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Collections
import zlc.season.rxdownload3.helper.a

object BusinessSignRequestUtils {
    private const val TAG = "BusinessSignRequestUtils"
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    /**
     * 获取请求地址中的所有查询参数
     */
    private fun getRequestParams(url: HttpUrl): List<Pair<String, String>> {
        // Keeps the URL's order and any repeated names; the caller does the sorting.
        val stringPairList: MutableList<Pair<String, String>> = ArrayList()
        for (i in 0 until url.querySize()) {
            stringPairList.add(Pair(url.queryParameterName(i), url.queryParameterValue(i)))
        }
        return stringPairList
    }


    /**
     * 对请求进行签名
     */
    fun signRequest(originalRequest: Request, appId: String, appKey: String,
                    token:String?
                    ): Request {
        // Seconds since the epoch, computed once so the digest and the timestamp parameter carry
        // the same value.
        val l = System.currentTimeMillis() / 1000

        //创建一个Request.Builder对象
        val requestBuilder = originalRequest.newBuilder()

        val originalUrl = if (originalRequest.url() != null) originalRequest.url().toString() else ""

        //get方法
        if ("GET" == originalRequest.method()) {
            //添加新的参数
            val httpUrl = originalRequest.url()
            val requestParams = getRequestParams(httpUrl)
            //参数排序
            if (null != requestParams && requestParams.size > 1) {
                // Sorts by name only, through PairSort; Collections.sort is stable, so repeated
                // names keep their URL order.
                Collections.sort<Pair<String, String>>(requestParams, PairSort())
            }
            val paramsOf = QueryBuilder()
            for (params in requestParams) paramsOf.add(params.first, params.second)
            val paramsString = paramsOf.toString()
            // Example: appId A, appKey K, timestamp 100 and query text q give the digest input
            // AK100q.
            val s = DigestUtils.getMD5(appId + appKey + l + if (TextUtils.isEmpty(paramsString)) "" else paramsString)
            paramsOf.add("token", token)
            paramsOf.add("appId", appId)
            paramsOf.add("timestamp", l.toString() + "")
            paramsOf.add("sign", s)
            val add = originalRequest.url()
            // Rebuilds the URL from scheme, host, port and encoded path only, dropping the old
            // query so the sorted, signed parameters replace it.
            val builder = HttpUrl.Builder()
            builder.scheme(add.scheme())
            builder.host(add.host())
            builder.port(add.port())
            builder.encodedPath(add.encodedPath())
            val build = builder.build()
            val url = build.toString()

            //新的请求
            requestBuilder.url("$url?$paramsOf")
        } else if (originalRequest.body() is FormBody) {
            val requestBody = originalRequest.body() as FormBody?
            val paramsOf = JsonObject()
            val formBody = originalRequest.body() as FormBody?
            for (i in 0 until formBody!!.size()) {
                // Gson's JsonObject keeps insertion order, and a repeated field name overwrites
                // the earlier value.
                paramsOf.addProperty(requestBody!!.name(i), requestBody.value(i))
            }

            val paramsString = paramsOf.toString()
            val s = DigestUtils.getMD5(appId + appKey + l + paramsString)
            // 签名参数拼接到地址上，请求体改为表单参数的JSON
            val signParams = QueryBuilder()
            signParams.add("token", token)
            signParams.add("appId", appId)
            signParams.add("timestamp", l.toString() + "")
            signParams.add("sign", s)
            val add = originalRequest.url().toString()
            var joiner = "$add?$signParams"
            // The form body is replaced by the exact JSON text that was signed, so the body sent
            // matches the digest input.
            requestBuilder.body(RequestBody.create(JSON, paramsOf.toString()))
            requestBuilder.url(joiner)
        } else {
            val oldRequestBody = originalRequest.body()
            try {
                val buffer = Buffer()
                // A null body fails here with a NullPointerException, which the IOException
                // handler below does not catch.
                oldRequestBody!!.writeTo(buffer)

                val paramsOf:QueryBuilder
                paramsOf = QueryBuilder()

                val paramsString1 = buffer.readUtf8()

                // The body text is signed as it is, and the body itself is left unchanged.
                val s = DigestUtils.getMD5(appId + appKey + l + paramsString1)

                paramsOf.add("token", token)
                paramsOf.add("appId", appId)
                paramsOf.add("timestamp", l.toString() + "")
                paramsOf.add("sign", s)
                val add = originalRequest.url().toString()
                val joiner = "$add?$paramsOf"
                requestBuilder.url(joiner)

            } catch (e: IOException) {
                // On a read failure only the URL change is skipped, so the request goes out
                // unsigned with its original URL.
                a.c("signRequest: ${e.message}")
            }


        }

        return requestBuilder.build()

    }
}
