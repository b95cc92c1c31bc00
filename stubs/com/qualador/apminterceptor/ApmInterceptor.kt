// Stand-in for the unserved APM (request performance monitoring) interceptor SDK
// (com.qualador.apminterceptor): times each request and writes the url, status and duration,
// tagged with the app name and environment, to the app log.
package com.qualador.apminterceptor

import android.content.Context
import app.core.AppLog
import okhttp3.Interceptor
import okhttp3.Response

enum class URLENVIRONMENT { UAT, FAT, OFFICE }

class ApmInterceptor private constructor(
    private val appName: String,
    private val environment: URLENVIRONMENT
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            AppLog.logInfo("APM", "[$appName/$environment] ${request.method} ${request.url} ${response.code} ${System.currentTimeMillis() - start}ms")
            return response
        } catch (e: Exception) {
            AppLog.logWarn("APM", "[$appName/$environment] ${request.method} ${request.url} failed ${System.currentTimeMillis() - start}ms: ${e.message}")
            throw e
        }
    }

    class Builder(context: Context) {
        private var appName: String = context.packageName
        private var environment: URLENVIRONMENT = URLENVIRONMENT.OFFICE

        fun appName(appName: String): Builder = apply { this.appName = appName }

        fun environment(environment: URLENVIRONMENT): Builder = apply { this.environment = environment }

        fun build(): ApmInterceptor = ApmInterceptor(appName, environment)
    }
}
