/*
 * Uploads a file to OSS and then records it on the backend, all as one Single chain. upload
 * fetches an OSS token from the office server, builds a client from it, puts the file, posts log
 * info that names content as the file, and emits true only when the backend answers with code 200.
 * Every step that fails, including a non-200 status or code, ends the chain with the same
 * upload-failed error.
 */
package app.core

import android.content.Context
import android.os.Build
import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.entity.OssTokenEntity
import com.qualador.inspectioncore.entity.UploadLogInfoContent
import com.qualador.inspectioncore.entity.UploadLogInfoReq
import com.qualador.phonechecksystem.service.ApiService
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.util.BaseResponseMapper
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ServerConfigManager
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import app.core.Single
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class OssUploader2 {
    /**
     * Created on the first createClient call and reused after that; later calls only swap in the
     * new token.
     */
    private var credentialProvider: OssCredentialProvider? = null

    fun createClient(context: Context?, ossTokenEntity: OssTokenEntity): OSSClient {
        if (null == credentialProvider) {
            credentialProvider = OssCredentialProvider(ossTokenEntity)
        }
        credentialProvider!!.setToken(ossTokenEntity)

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15秒
        conf.socketTimeout = 15 * 1000 // socket超时，15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次

        return OSSClient(context, OssUploader.getEndpointUrl(), credentialProvider, conf)
    }

    companion object {
        private const val errorUpload = "OSS上传失败"
        fun upload(
            context: Context?, bucketName: String?, objectKey: String?,
            filePath: String?, content: String?, callbackHook: HashMap<String, String>
        ): Single<Boolean> {

            // Each upload call gets its own instance, so no credential provider is shared between
            // uploads.
            val ossProvider = OssUploader2()

            fun createClientFor(ossTokenEntity: OssTokenEntity): OSSClient {
                return ossProvider.createClient(context, ossTokenEntity)
            }

            fun uploadFile(client: OSSClient): Single<Boolean> {
                val request = PutObjectRequest(bucketName, objectKey, filePath)
                request.callbackParam = callbackHook

                // putObject runs synchronously here. A status of 200 maps to true, and any other
                // status fails the chain.
                val result = client.putObject(request)
                return if (result.statusCode == 200) {
                    Single.just(true)
                } else {
                    Single.error(Throwable(errorUpload))
                }
            }

            // A false or null result fails the chain before any backend call. On true, it reports
            // device, app and OS details, with content as the file name.
            fun uploadLog(result: Boolean?): Single<BaseResponseEntity<Any>> {
                return if (result == true) {
                    val service = MyRetrofit.newInstance().createBackEndSep()

                    val uploadLogInfoContent = UploadLogInfoContent(
                        imei = DeviceInfoUtils.getImei(),
                        sN = DeviceInfoUtils.getSerialNumber(),
                        deviceType = DeviceInfo.deviceType(),
                        fileName = content,
                        appInfo = AppInfo.appName() + "_" + AppInfo.versionName(),
                        osInfo = Build.VERSION.RELEASE,
                    )

                    // The content object is serialized to JSON and sent as extraData.
                    val uploadLogReq = UploadLogInfoReq(
                        extraData = JsonUtils.toJson(uploadLogInfoContent),
                    )
                    service.uploadLogInfo(uploadLogReq)
                } else {
                    Single.error(Throwable(errorUpload))
                }
            }

            // A backend code of 200 yields true. Any other code throws the upload-failed error, so
            // the chain fails.
            fun checkResponse(entity: BaseResponseEntity<*>): Boolean {
                if (entity.code == 200) {
                    return true
                } else {
                    throw Throwable(errorUpload)
                }
            }

            // Order matters: token fetch, retried via RxUtils.retryWithDelay, then unwrapping by
            // BaseResponseMapper, client creation, upload, log report and response check.
            // getOfficeUrl must be non-null, or the !! assertion throws.
            return MyRetrofit.newInstance().createRetrofitWithUrl(ServerConfigManager.getOfficeUrl()!!)
                .create(ApiService::class.java)
                .getOssUploadInfo()
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.retryWithDelay())
                .flatMap(BaseResponseMapper())
                .map { createClientFor(it) }
                .flatMap { uploadFile(it) }
                .flatMap { uploadLog(it) }
                .map { checkResponse(it) }
        }
    }
}
