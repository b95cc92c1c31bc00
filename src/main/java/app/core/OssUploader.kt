/*
 * Uploads local image files to an Aliyun OSS bucket with short-lived credentials fetched from the
 * backend. init builds the shared OSSClient from the stored endpoint setting and
 * OssCredentialProvider. Each upload fetches a token, which extractToken stores in the provider,
 * then puts the file under the token's folder and parses the server callback body as JSON. The
 * callback variants also record each image's public URL in ImageUrlAndCode by app code, while
 * prepareUploadRecord only builds an UploadRecord for a later put. The asynchronous upload methods
 * do nothing until init has produced a client.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.qualador.inspectioncore.entity.BaseResponseEntity
import com.qualador.inspectioncore.entity.OssTokenEntity
import com.qualador.inspectioncore.exception.ApiException
import com.qualador.phonechecksystem.data.db.entity.UploadRecord
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.entity.ImageUrlAndCode
import com.qualador.phonechecksystem.service.entity.OssUrlCallBackEntity
import com.qualador.phonechecksystem.service.utils.RxUtils
import com.qualador.phonechecksystem.util.ServerConfigManager
import com.google.gson.reflect.TypeToken
import app.core.Single
import io.reactivex.schedulers.Schedulers

object OssUploader {

    /**
     * Stays null until init succeeds. The asynchronous upload methods return early while it is
     * null, but putObject2 dereferences it with !! and throws if init has not succeeded.
     */
    private var ossClient: OSSClient? = null
    /**
     * One instance is given to the client at init and updated in place by extractToken, so a new
     * token reaches the existing client without rebuilding it.
     */
    private val credentialProvider = OssCredentialProvider()

    /**
     * 初始化
     */
    @SuppressLint("CheckResult")
    fun init(context: Context) {
        // Requests time out after 15 seconds of connecting or socket inactivity; at most 5 run at
        // once, and a failed request is retried up to 2 times.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15000
        conf.socketTimeout = 15000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2

        try {
            // The endpoint is read only here, so a later saveEndpointUrl takes effect only after
            // init runs again.
            ossClient = OSSClient(context, getEndpointUrl(), credentialProvider, conf)
        } catch (e: Exception) {
            // The error is only logged; with no earlier client, ossClient stays null and the
            // upload methods become no-ops.
            AppLog.logInitError(e)
        }
    }

    /**
     * 上传图片
     */
    fun uploadPicture(filePath: String, fileName: String) {
        if (ossClient == null) {
            return
        }
        // The chain is token fetch, then put, then JSON parse; the outcome is only logged, so the
        // caller gets nothing back.
        fetchOssToken()
            .flatMap { tokenEntity -> uploadObject(fileName, filePath, tokenEntity) }
            .map { resultStr -> parseUploadResultCallback(resultStr) }
            .subscribe(
                { callBackInfoBean ->
                    logUploadedUrl(callBackInfoBean)
                },
                { throwable ->
                    logUploadErrorSimple(throwable)
                }
            )
    }

    fun uploadPictureWithCallback(filePath: String, fileName: String, appCode: String) {
        // Registers an empty URL for appCode before the client check, so the entry exists even
        // when no upload happens; uploadAndCallback later overwrites it with the real URL.
        ImageUrlAndCode.addImageToAppCode(appCode, "")
        if (ossClient == null) {
            return
        }
        // Same chain as uploadPicture, except that the put carries a server callback and the image
        // URL is recorded per appCode.
        fetchOssToken()
                .flatMap { tokenEntity ->
                    uploadAndCallback(fileName, filePath, appCode, tokenEntity)
                }
                .map { callbackStr ->
                    parseCallbackEntity(callbackStr)
                }
                .subscribe({ fileEntity ->
                    setPicUrlWithProduct(fileEntity)
                }, { error ->
                    logUploadErrorWithProduct(error)
                })
    }

    fun getEndpoint(): String {
        return endpointSetting()?.substringAfter("://") ?: "oss-cn-hangzhou.aliyuncs.com"
    }

    /** The object store's address as a setting (scheme, host, port); null or blank keeps the Aliyun endpoint. */
    fun saveEndpointUrl(url: String?) = DeviceInfo.putString("oss_endpoint_url", url)

    /**
     * Blank values count as unset, and trailing slashes are trimmed so that building URLs from the
     * host does not produce double slashes.
     */
    private fun endpointSetting(): String? =
        DeviceInfo.prefs().getString("oss_endpoint_url", null)?.takeIf { it.isNotBlank() }?.trimEnd('/')

    /**
     * 上传图片到指定值
     */
    fun uploadPictureWithKey(filePath: String, fileName: String, appCode: String, key: String) {
        // Sets the same empty placeholder as uploadPictureWithCallback, before the client check.
        ImageUrlAndCode.addImageToAppCode(appCode, "")
        if (ossClient == null) {
            return
        }
        fetchOssToken()
                .flatMap { tokenEntity ->
                    uploadWithKey(fileName, filePath, appCode, key, tokenEntity)
                }
                .map { callbackStr ->
                    parseUploadCallback(callbackStr)
                }
                .subscribe({ fileEntity ->
                    setPicUrl(fileEntity)
                }, { error ->
                    logUploadError(error)
                })
    }

    fun getEndpointUrl() = endpointSetting() ?: "https://${getEndpoint()}"

    /**
     * 上传同步图片
     */
    fun putObject2(putObjectRequest: PutObjectRequest): PutObjectResult {
        // Runs a synchronous put on the caller's thread; SDK exceptions propagate to the caller.
        val putResult = ossClient!!.putObject(putObjectRequest)
        return putResult
    }

    private fun fetchOssToken(): Single<OssTokenEntity> {
        // retryWhen comes before extractToken, so only request failures are retried; a non-200
        // response code becomes an error after the retry step and ends the chain.
        return MyRetrofit.newInstance().createBackEndSep()
            .getOssUploadInfo()
            .subscribeOn(Schedulers.io())
            .retryWhen(RxUtils.retryWithDelay())
            .flatMap { response -> extractToken(response) }
    }

    private fun extractToken(response: BaseResponseEntity<*>): Single<OssTokenEntity> {
        // The token is stored in the provider before it is emitted, so it is in place when the
        // following putObject asks the provider for credentials.
        return if (response.code == 200) {
            credentialProvider.setToken(response.data as OssTokenEntity?)
            Single.just<OssTokenEntity>(response.data as OssTokenEntity?)
        } else {
            Single.error(ApiException(response.code, response.resultMessage))
        }
    }

    private fun uploadObject(objectName: String, picPath: String, tokenData: OssTokenEntity): Single<String> {
        // The object key is the token's folder plus the file name: folder uploads and name a.jpg
        // give uploads/a.jpg.
        val ossObjectName = "${tokenData.folder}/$objectName"
        val put = PutObjectRequest(tokenData.bucketName, ossObjectName, picPath)
        return try {
            // Built only for the log line, in the virtual-host form bucket.host/key over http.
            val imageUrl = "http://${tokenData.bucketName}.${getEndpoint()}/$ossObjectName"
            AppLog.logInfoAny("try upload object:$ossObjectName image:$imageUrl")
            // A failing put is returned as Single.error instead of thrown; the success value is
            // the server callback body that the next step parses as JSON.
            Single.just(ossClient!!.putObject(put).serverCallbackReturnBody)
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    private fun parseUploadResultCallback(json: String): OssUrlCallBackEntity {
        // Expects the callback body as JSON shaped like OssUrlCallBackEntity; parseCallbackEntity
        // and parseUploadCallback do the same parse.
        return GsonUtil.gson().fromJson(json, object : TypeToken<OssUrlCallBackEntity>() {}.type)
    }

    private fun logUploadedUrl(entity: OssUrlCallBackEntity?) {
        // data and url may both be absent, in which case the log shows null.
        val url = entity?.data?.url
        AppLog.logInfoAny("uploaded, url:$url")
    }

    private fun logUploadErrorSimple(error: Throwable) {
        AppLog.logWarnValue(error,"upload pic fail")
    }

    private fun uploadAndCallback(objectName: String, picPath: String, appCode: String, tokenData: OssTokenEntity): Single<String> {
        // Int.MIN_VALUE is the default when no product id is stored; only a positive id is
        // appended to the callback body.
        val productId = AppConfig.getProductId(Int.MIN_VALUE)
        val baseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
        val ossObjectName = "${tokenData.folder}/$objectName"
        val put = PutObjectRequest(tokenData.bucketName, ossObjectName, picPath)
        // After storing the object, OSS posts callbackBody to callbackUrl and returns the
        // backend's answer as serverCallbackReturnBody. For example, folder f, name a.jpg, appCode
        // Camera and productId 7 give fileNameWithoutBucket=f/a.jpg&appCode=Camera&productId=7;
        // with productId 0 the last pair is left out.
        put.setCallbackParam(mapOf(
                "callbackUrl" to baseUrl + "opt-app-service/inspection/callback-upload",
                "callbackBody" to "fileNameWithoutBucket=$ossObjectName&appCode=$appCode${ if(productId > 0) "&productId=$productId" else ""}"
        ))
        AppLog.logInfoAny("ImageUrlAndCode callbackUrl  ${put.callbackParam["callbackUrl"]}\ncallbackBody  ${put.callbackParam["callbackBody"]}")
        // The query asks OSS to serve the image converted to JPEG. The URL is recorded before the
        // put, so ImageUrlAndCode holds it even if the upload then fails.
        val imageUrl = "http://${tokenData.bucketName}.${getEndpoint()}/$ossObjectName?x-oss-process=image/format,jpg"
        ImageUrlAndCode.addImageToAppCode(appCode, imageUrl)
        AppLog.logInfoAny("ImageUrlAndCode  uploadPicture:       " + ImageUrlAndCode.appCodeImgData)
        return try {
            Single.just(ossClient!!.putObject(put).serverCallbackReturnBody)
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    private fun parseCallbackEntity(json: String): OssUrlCallBackEntity {
        return GsonUtil.gson().fromJson(json, object : TypeToken<OssUrlCallBackEntity>() {}.type)
    }

    private fun setPicUrlWithProduct(file: OssUrlCallBackEntity) {
        // If data is null the assignment is skipped, and the log shows the field as null.
        val url = "${file.data?.url}?x-oss-process=image/format,jpg"
        file.data?.url = url
        AppLog.logInfoAny("picurl:    " + file.data?.url)
    }

    private fun logUploadErrorWithProduct(error: Throwable) {
        AppLog.logWarnValue(error,"upload pic fail")
    }

    /**
     * Does not upload anything. It fetches a token synchronously through blockingFirst, records
     * the final image URL for appCode, and returns bucket, key and local path for a later put. Any
     * exception is logged and yields null, leaving the empty placeholder as the entry for appCode.
     */
    fun prepareUploadRecord(filePath: String, fileName: String, appCode: String): UploadRecord? {
        try {
            ImageUrlAndCode.addImageToAppCode(appCode, "")
            val uploadRecord = fetchOssToken()
                .toObservable()
                .blockingFirst()?.let { tokenData ->
                    val ossObjectName = "${tokenData.folder}/$fileName"
                    val record = UploadRecord(tokenData.bucketName, ossObjectName, filePath)
                    ImageUrlAndCode.addImageToAppCode(appCode, "http://${tokenData.bucketName}.${getEndpoint()}/$ossObjectName?x-oss-process=image/format,jpg")
                    record
                }
            return uploadRecord
        } catch (error: Exception) {
            AppLog.logThrowable(error)
        }
        return null
    }

    private fun uploadWithKey(objectName: String, picPath: String, appCode: String, picKey: String, tokenData: OssTokenEntity): Single<String> {
        val productId = AppConfig.getProductId(Int.MIN_VALUE)
        val baseUrl = AppConfig.getBaseServerUrl(ServerConfigManager.getBaseUrl())
        val ossObjectName = "${tokenData.folder}/$objectName"
        val put = PutObjectRequest(tokenData.bucketName, ossObjectName, picPath)
        put.setCallbackParam(mapOf(
                "callbackUrl" to baseUrl + "opt-app-service/inspection/callback-upload",
                "callbackBody" to "fileNameWithoutBucket=$ossObjectName&appCode=$appCode${ if(productId > 0) "&productId=$productId" else ""}"
        ))
        val imageUrl = "http://${tokenData.bucketName}.${getEndpoint()}/$ossObjectName?x-oss-process=image/format,jpg"
        ImageUrlAndCode.addImageToAppCode(appCode, imageUrl)
        // TouchScreen images are also stored under picKey. An upload for touchUrl1 first resets
        // touchUrl2 to an empty URL, and that entry stays empty until touchUrl2 is uploaded again.
        if (appCode == "TouchScreen") {
            if ("touchUrl1" == picKey) ImageUrlAndCode.addImageToAppCode("touchUrl2", "")
            ImageUrlAndCode.addImageToAppCode(picKey, imageUrl)
        }
        AppLog.logInfoAny("ImageUrlAndCode  uploadPicture2:    " + ImageUrlAndCode.appCodeImgData)
        return try {
            Single.just(ossClient!!.putObject(put).serverCallbackReturnBody)
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    private fun parseUploadCallback(json: String): OssUrlCallBackEntity {
        return GsonUtil.gson().fromJson(json, object : TypeToken<OssUrlCallBackEntity>() {}.type)
    }

    private fun setPicUrl(file: OssUrlCallBackEntity) {
        // Changes only this parsed entity; if data is null nothing changes and the log shows null.
        file.data?.url = "${file.data?.url}?x-oss-process=image/format,jpg"
        AppLog.logInfoAny("picurl:    " + file.data?.url)
    }

    private fun logUploadError(error: Throwable) {
        AppLog.logWarnValue(error,"upload pic fail")
    }

    /**
     * The SDK asks this provider for credentials, and it serves whichever token extractToken
     * stored last.
     */
    private class OssCredentialProvider : OSSFederationCredentialProvider() {
        private var token: OssTokenEntity? = null

        /**
         * Replaces the previous token on each successful fetch; a null argument clears it.
         */
        fun setToken(tokenEntity: OssTokenEntity?) {
            this.token = tokenEntity
        }

        override fun getFederationToken(): OSSFederationToken {
            // With no stored token it returns one built from empty strings and a zero expiration
            // instead of throwing.
            return token?.let { tokenEntity ->
                // Only non-secret token data is logged
                AppLog.logInfoAny("OSS    expiration=${tokenEntity.expiration}")
                OSSFederationToken(tokenEntity.accessKeyId, tokenEntity.accessKeySecret , tokenEntity.securityToken, tokenEntity.expiration)
            } ?: OSSFederationToken("", "", "", 0L)
        }
    }
}
