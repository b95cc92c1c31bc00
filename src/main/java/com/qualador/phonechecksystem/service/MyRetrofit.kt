/*
 * Builds and caches one Retrofit ApiService for the configured base URL, shared through the single
 * instance in SingletonHolder. createBackEndSep is the entry point: it rebuilds Retrofit and its
 * OkHttpClient whenever the base URL from ServerConfigManager no longer matches the one in use,
 * and picks the APM environment from that URL. Each client gets the APM interceptor and
 * ChromosomeInterceptor first, then the four interceptors registered in init. Those four log
 * bodies, sign requests, record the clock offset in timeDiff and attach common headers.
 * createRetrofitWithUrl gives the same chain to a one-off base URL.
 */
package com.qualador.phonechecksystem.service

import app.core.AppInfo
import app.core.AppLog
import app.core.CallAdapterFactory
import app.core.DateTime
import app.core.DateTimeFormat
import okhttp3.OkHttpClient
import app.core.HttpEventListener
import okhttp3.Interceptor
import retrofit2.converter.gson.GsonConverterFactory
import app.core.JsonProvider
import app.core.PlainConverterFactory
import retrofit2.Retrofit

import com.qualador.apminterceptor.ApmInterceptor
import com.qualador.apminterceptor.URLENVIRONMENT
import com.qualador.phonechecksystem.service.utils.HttpLoggingInterceptor
import com.qualador.phonechecksystem.service.utils.SignRequestUtils
import com.qualador.phonechecksystem.util.AsyncRunner
import com.qualador.phonechecksystem.util.ServerConfigManager

import java.util.Locale
import java.util.concurrent.TimeUnit

class MyRetrofit private constructor() {

    /**
     * Created together with retrofit in initRetrofit, and null until the first createBackEndSep
     * call.
     */
    private var apiService: ApiService? = null
    var retrofit: Retrofit? = null
    /**
     * Cached client that createClient reuses; initRetrofit clears it so the next client picks up
     * the new urlenvironment.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Filled by init, which must stay below this declaration because property initializers and
     * init blocks run in source order.
     */
    private val interceptors = ArrayList<Interceptor>()
    /**
     * Assigned only in initRetrofit and read in createHead, so a createHead call before any
     * initRetrofit throws UninitializedPropertyAccessException.
     */
    private lateinit var urlenvironment: URLENVIRONMENT

    private fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    private fun checkRetrofitValid() {
        val target = retrofit
        if (target == null) {
            initRetrofit()
        } else {
            val curBaseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
            // A rebuild happens only when this comparison, run through AsyncRunner.runOrDefault
            // with false as its default, reports a different base URL.
            if (AsyncRunner.runOrDefault(false) { target.baseUrl().toString() != curBaseUrl }) {
                initRetrofit()
            }
        }
    }

    private fun createClient(): OkHttpClient? {
        if (okHttpClient == null) {
            okHttpClient = createHead()
        }
        return okHttpClient
    }

    private fun createHead(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // The 30-second connect, read and write timeouts apply to every request on this client.
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.eventListenerFactory(HttpEventListener.Factory())
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        //apm
        val arkBuilder = ApmInterceptor.Builder(InspectionCore.context)
        arkBuilder.appName("phoneCheckSystem")
        arkBuilder.environment(urlenvironment)
        val interceptor = arkBuilder.build()
        // OkHttp runs application interceptors in the order they are added, so APM and
        // ChromosomeInterceptor wrap the interceptors registered in init.
        builder.addInterceptor(interceptor)
        builder.addInterceptor(ChromosomeInterceptor(InspectionCore.context))

        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        return builder.build()
    }

    private fun initRetrofit() {
        val curBaseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
        // 'uat' is tested before 'fat', so a URL containing both selects UAT. A null or unmatched
        // URL selects OFFICE, and a null URL then fails at baseUrl(curBaseUrl!!).
        urlenvironment = when {
            curBaseUrl?.contains("uat") == true -> {
                URLENVIRONMENT.UAT
            }
            curBaseUrl?.contains("fat") == true -> {
                URLENVIRONMENT.FAT
            }
            else -> {
                URLENVIRONMENT.OFFICE
            }
        }
        // Dropping the cached client makes createClient build a new one with the environment just
        // chosen; otherwise the old APM environment would stay.
        okHttpClient = null
        val builder = Retrofit.Builder()
        builder.baseUrl(curBaseUrl!!)
        builder.client(createClient()!!)
        builder.addCallAdapterFactory(CallAdapterFactory.create())
        // Retrofit consults converter factories in the order they are added, so Gson is asked
        // before the plain converter.
        builder.addConverterFactory(GsonConverterFactory.create(JsonProvider.get()))
        builder.addConverterFactory(PlainConverterFactory.create())
        val restClient = builder.build()
        apiService = restClient.create(ApiService::class.java)
        retrofit = restClient
    }

    /**
     * Unlisted locales fall back to "en-US"; Chinese matching is exact on Locale.toString(), so
     * "zh_CN" matches but "zh_CN_#Hans" does not. Indonesian, Japanese and Russian also match on
     * the language alone, whatever the region.
     */
    private fun selectLanguage(): String {
        // A locale of "ru_RU" misses every exact match and reaches "ru-RU" through the language
        // fallback; "de_DE" keeps this default.
        var currentLocale = "en-US"
        val currentLanguage = Locale.getDefault().toString()
        when (currentLanguage) {
            Locale.SIMPLIFIED_CHINESE.toString() -> currentLocale = "zh-CN"
            Locale("in").toString() -> currentLocale = "in-DI"
            Locale.TRADITIONAL_CHINESE.toString() -> currentLocale = "zh-TW"
            Locale("zh", "HK").toString() -> currentLocale = "zh-HK"
            Locale.JAPANESE.toString() -> currentLocale = "ja-JP"
            Locale.ENGLISH.toString() -> currentLocale = "en-US"
            Locale("ru").toString() -> currentLocale = "ru-RU"
            else -> when (Locale.getDefault().language) {
                Locale("in").language -> currentLocale = "in-DI"
                Locale.JAPANESE.language -> currentLocale = "ja-JP"
                Locale("ru").language -> currentLocale = "ru-RU"
            }
        }
        return currentLocale
    }
    fun createRetrofitWithUrl(url: String): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(url)
        // Builds a fresh client on each call instead of reusing okHttpClient, with the same
        // interceptors; urlenvironment must already be set by an earlier initRetrofit.
        builder.client(createHead())
        builder.addCallAdapterFactory(CallAdapterFactory.create())
        // its one caller (OssUploader2's upload-info call) reads a JSON answer
        builder.addConverterFactory(GsonConverterFactory.create(JsonProvider.get()))
        builder.addConverterFactory(PlainConverterFactory.create())
        return builder.build()
    }
    fun createBackEndSep(): ApiService {
        // This refreshes retrofit and apiService when the base URL changes, so a service fetched
        // earlier may still target the old URL.
        checkRetrofitValid()
        return apiService!!
    }

    companion object {
        /**
         * Device clock minus server clock in milliseconds, set by the third init interceptor on
         * each response that has a Date header; 0 until then.
         */
        var timeDiff: Long = 0

        fun newInstance(): MyRetrofit {
            return SingletonHolder.instance
        }
    }

    object SingletonHolder {
        /**
         * Created when SingletonHolder is first accessed, and newInstance returns this object.
         */
        internal var instance = MyRetrofit()
    }

    init {
        // The interceptors run in this order, after APM and ChromosomeInterceptor: logging,
        // signing, clock offset, headers. The logger therefore sees each request before the later
        // interceptors change it.
        addInterceptor(
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
                AppLog.logInfoAny(it)
            })
                .setLevel(HttpLoggingInterceptor.Level.BODY)
        )
        addInterceptor {
            val httpUrl =  it.request()
            // The signed request replaces the original for the rest of the chain. The response's
            // Date header, null when absent, is passed to correctTimeStamp.
            it.proceed(SignRequestUtils.signRequest(httpUrl)).apply {
                SignRequestUtils.correctTimeStamp(this.header("Date"))
            }
        }
        addInterceptor {
            // Local time is taken before the call proceeds, so network delay is folded into
            // timeDiff.
            val timeStamp = DateTime.now().toEpochMillis()
            val response = it.proceed(it.request())
            val serverDate = response.header("Date")
            serverDate?.apply {
                // HTTP Date headers use English day and month names, so parsing is fixed to
                // Locale.US rather than the device locale.
                val simpleDateFormat =
                    DateTimeFormat.ofPattern("EEE, dd MMM yyyy HH:mm:ss z").withLocale(Locale.US)
                val serverTimeStamp = DateTime.parse(serverDate, simpleDateFormat).toEpochMillis()
                // A local time of 10,500 ms and a server time of 10,000 ms give a timeDiff of 500,
                // meaning the device runs ahead.
                timeDiff = timeStamp - serverTimeStamp

            }
            response
        }
        addInterceptor {
            val localeLanguage = selectLanguage()
            // The value is in seconds: 1,234,567 ms is sent as "1234".
            val timeStamp = System.currentTimeMillis() / 1000
            val original = it.request()
            val requestBuilder = original.newBuilder()
            requestBuilder.addHeader("version", AppInfo.getVersionName())
            requestBuilder.addHeader("os", "Android")
            requestBuilder.addHeader("ahs-language", localeLanguage)
            // orEmpty keeps a null app id from reaching addHeader.
            requestBuilder.addHeader("app-id", AppConfig.getAppId().orEmpty())
            requestBuilder.addHeader("timestamp", timeStamp.toString())
            requestBuilder.addHeader("inspection-trace-id", AppConfig.getTraceId())
            val curBaseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
            // Only UAT base URLs get the x-version token. addHeader appends, so a request that
            // already has any of these header names ends up with two values.
            if (curBaseUrl?.contains("uat") == true) {
                requestBuilder.addHeader("x-version", AppConfig.getUatApiToken())
            }
            val request = requestBuilder.build()
            AppLog.logInfoAny("headers :  " + request.headers)
            it.proceed(request)
        }
    }
}
