/*
 * OkHttp interceptor that asks ChromosomeSdk for a value computed from the request URL and, when
 * one is returned, sends the request with it as the chromosome header; a null result sends the
 * original request unchanged.
 */
package com.qualador.phonechecksystem.service

import android.content.Context
import android.util.Log
import com.qualador.chromosomesdk.ChromosomeSdk
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ChromosomeInterceptor(val context: Context) :Interceptor{

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val chromosome = ChromosomeSdk.getChromosome(context, chain.request().url.toString())
        val request = chromosome?.let {
            chain.request().newBuilder().apply {
                header("chromosome", it)
            }.build()
        }
        Log.d("header_tag", "${request?.headers}")
        return if (request == null) chain.proceed(chain.request()) else chain.proceed(request)

    }
}
