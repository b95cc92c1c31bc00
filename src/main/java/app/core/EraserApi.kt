package app.core

import com.qualador.creative.eraser.ReportEntry
import com.qualador.creative.eraser.RequestCreateEraseTempFlags
import com.qualador.creative.eraser.ResponseCreateEraseTempFlags
import com.qualador.creative.eraser.logWithTag
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.ServerConfigManager
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Answer of the eraser server: code 0 is success. */
class EraserResponse<T>(val code: Int = -1, val msg: String? = null, val data: T? = null) {
    fun isSuccessful(): Boolean = code == 0
}

/**
 * The eraser server's API (operator check, temp flag of a factory reset, erase reports).
 */
interface EraserApiService {
    @GET("eraser/operator/check")
    suspend fun checkOperatorNo(@Query("operatorNo") operatorNo: String): Response<EraserResponse<Boolean>>

    @POST("eraser/temp-flag")
    suspend fun createTempFile(@Body body: RequestCreateEraseTempFlags): Response<EraserResponse<ResponseCreateEraseTempFlags>>

    @POST("eraser/report")
    suspend fun submitReport(@Body body: ReportEntry): Response<EraserResponse<String>>

    @GET("eraser/report")
    suspend fun queryReport(@Query("serialNo") serialNo: String): Response<EraserResponse<ReportEntry>>
}

/**
 * The eraser's API on the inspection server the app is set to; rebuilt when that URL changes.
 */
object ApiProvider {
    private var baseUrl: String? = null
    private var service: EraserApiService? = null

    val apiService2: EraserApiService
        @Synchronized get() {
            val url = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl()) ?: ServerConfigManager.getBaseUrl()
            val current = service
            if (current != null && url == baseUrl) return current
            val created = Retrofit.Builder()
                .baseUrl(if (url.endsWith("/")) url else "$url/")
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EraserApiService::class.java)
            baseUrl = url
            service = created
            return created
        }
}

/** The call's result, or null when it throws (no network, bad answer); the error is logged. */
suspend fun <T> safeCall(call: suspend () -> T): T? =
    try {
        call()
    } catch (e: Exception) {
        e.logWithTag("eraser api call failed")
        null
    }
