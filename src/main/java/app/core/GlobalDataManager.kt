/*
 * Uploads objects to Alibaba Cloud OSS using short-lived STS credentials. A lazily created
 * singleton caches the credential model. uploadToOss gets that model, or reuses it, through
 * getOssInfo and builds a new OSSClient from it. The caller then builds the PutObjectRequest from
 * the same model, and the outcome is reported as a boolean.
 */
package app.core

import android.content.Context
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.entity.OssInfoModel
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GlobalDataManager private constructor() {

    /**
     * Credentials shared by all uploads. They are replaced on each refresh and become null when a
     * fetch returns no data.
     */
    private var ossInfo: OssInfoModel? = null

    companion object {
        val instance: GlobalDataManager by lazy { GlobalDataManager() }
    }

    /**
     * A new client is built for every upload. It uses 15-second connect and socket timeouts, at
     * most 5 concurrent requests and 2 retries, and reaches the model's endpoint over HTTPS.
     */
    private fun createOssClient(context: Context, ossInfo: OssInfoModel): OSSClient {
        val config = ClientConfiguration()
        config.connectionTimeout = 15 * 1000
        config.socketTimeout = 15 * 1000
        config.maxConcurrentRequest = 5 // 最大并发请求
        config.maxErrorRetry = 2
        OSSLog.disableLog()
        LogUtil.logInfo("请求获取OssClient ${ossInfo.ossEndPoint}")
        val credentialProvider =
            OSSStsTokenCredentialProvider(
                ossInfo.accessKeyId,
                ossInfo.accessKeySecret,
                ossInfo.securityToken
            )
        return OSSClient(
            context.applicationContext,
            "https://" + ossInfo.ossEndPoint,
            credentialProvider,
            config
        )
    }

    private suspend fun getOssInfo(token: String): OssInfoModel? {
        // Only request new credentials when none are cached or the cached ones expired
        if (ossInfo?.checkExpired() != false) {
            return withContext(Dispatchers.IO) {
                // When the fetch returns no data, null is cached, so the next call fetches again.
                ossInfo = safeRequest(3L) {
                    RetrofitHolder.instance.getOssInfoApi().fetchOssInfo(token)
                }?.data
                return@withContext ossInfo
            }
        }
        return ossInfo
    }

    suspend fun uploadToOss(
        applicationContext: Context,
        token: String,
        block: (ossInfo: OssInfoModel) -> PutObjectRequest
    ): Boolean {
        // Any exception is logged with its stack trace and becomes false rather than propagating.
        return safe(onError = {
            "upload to oss fail \n ${it.stackTraceToString()}".log(
                LogUtil.getLogger2()
            )
            false
        }) {
            val ossInfo = getOssInfo(token) ?: return@safe false
            val result =
                createOssClient(
                    applicationContext,
                    ossInfo
                ).putObject(block(ossInfo))
            val resultMessage = "result code ${result.statusCode}, oss info： ${ossInfo.toJson()}"
            // Only HTTP status 200 counts as success; any other code returns false.
            result.statusCode == 200
        }
    }
}
