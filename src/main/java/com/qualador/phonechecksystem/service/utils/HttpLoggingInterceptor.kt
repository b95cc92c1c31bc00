package com.qualador.phonechecksystem.service.utils

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * Logs each request and response through [logger]: the request and status lines at BASIC, the
 * headers too at HEADERS, and the text bodies too at BODY (the response body is peeked, not
 * consumed).
 */
class HttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    fun interface Logger {
        fun log(message: String)
    }

    enum class Level { NONE, BASIC, HEADERS, BODY }

    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): HttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        val withHeaders = level == Level.HEADERS || level == Level.BODY
        val withBody = level == Level.BODY

        logger.log("--> ${request.method} ${request.url}")
        if (withHeaders) request.headers.forEach { (name, value) -> logger.log("$name: $value") }
        val body = request.body
        if (withBody && body != null) {
            val buffer = Buffer()
            body.writeTo(buffer)
            logger.log(buffer.readUtf8())
        }
        logger.log("--> END ${request.method}")

        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        if (withHeaders) response.headers.forEach { (name, value) -> logger.log("$name: $value") }
        if (withBody) logger.log(response.peekBody(MAX_LOGGED_BODY).string())
        logger.log("<-- END HTTP")
        return response
    }

    private companion object {
        const val MAX_LOGGED_BODY = 1024L * 1024L
    }
}
