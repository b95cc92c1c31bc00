// Pieces over OkHttp 4 / Retrofit 2 / Gson that the app's code names under app.core names and that do work
// of their own, not a plain rename (the app names OkHttp, Retrofit and Gson types directly):
// HttpEventListener = an okhttp3.EventListener that logs failed calls,
// CallAdapterFactory = RxJava 2 call adapter that also serves app.core.Single,
// PlainConverterFactory = a String converter, JsonProvider = the shared Gson.
package app.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Logs failed calls; the other events are left to the logging interceptor. */
open class HttpEventListener : EventListener() {

    override fun callFailed(call: Call, ioe: IOException) {
        AppLog.logWarn("HttpEventListener", "call failed ${call.request().url}: ${ioe.message}")
    }

    class Factory : EventListener.Factory {
        override fun create(call: Call): EventListener = HttpEventListener()
    }
}

/** RxJava 2 call adapter; a service method returning app.core.Single gets the Rx Single wrapped. */
class CallAdapterFactory private constructor(private val rx: RxJava2CallAdapterFactory) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != p95::class.java) {
            return rx.get(returnType, annotations, retrofit)
        }
        val inner = getParameterUpperBound(0, returnType as ParameterizedType)
        val singleType = com.google.gson.reflect.TypeToken.getParameterized(io.reactivex.Single::class.java, inner).type
        @Suppress("UNCHECKED_CAST")
        val delegate = rx.get(singleType, annotations, retrofit) as CallAdapter<Any, io.reactivex.Single<Any>>
        return object : CallAdapter<Any, p95<Any>> {
            override fun responseType(): Type = delegate.responseType()
            override fun adapt(call: retrofit2.Call<Any>): p95<Any> = p95(delegate.adapt(call))
        }
    }

    companion object {
        @JvmStatic
        fun create(): CallAdapterFactory = CallAdapterFactory(RxJava2CallAdapterFactory.create())
    }
}

/** Reads and writes String bodies as plain text. */
class PlainConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        if (type == String::class.java) Converter<String, RequestBody> { it.toRequestBody("text/plain; charset=UTF-8".toMediaType()) } else null

    companion object {
        @JvmStatic
        fun create(): PlainConverterFactory = PlainConverterFactory()
    }
}

object JsonProvider {
    private val gson: Gson by lazy { GsonBuilder().create() }

    @JvmStatic
    fun get(): Gson = gson
}
