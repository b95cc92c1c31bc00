package app.core

import android.content.Context
import com.qualador.inspectioncore.entity.OssTokenEntity
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.entity.OssInfoModel
import com.qualador.phonechecksystem.service.MyRetrofit
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/**
 * The 007 SDK's uploader: asks the gateway for the upload info (bucket, folder and STS token, the call
 * OssUploader uses), hands it to the caller as an OssInfoModel whose path is the folder of this session
 * (folder/serialNo), and puts the object the caller builds from it, through a client made by OssUploader2
 * (so it goes to the object-store setting of OssUploader).
 */
class OssUploader3 private constructor() {

    /** Blocks until the object is stored; throws when the token call or the upload fails. */
    fun uploadToOss(context: Context, serialNo: String, request: (OssInfoModel) -> PutObjectRequest) {
        val response = MyRetrofit.newInstance().createBackEndSep().getOssUploadInfo().blockingGet()
        val token: OssTokenEntity = response.data
            ?.takeIf { response.code == 200 }
            ?: throw IllegalStateException("no upload token: ${response.code} ${response.resultMessage}")
        val info = OssInfoModel(
            accessKeyId = token.accessKeyId,
            accessKeySecret = token.accessKeySecret,
            bucketHost = "${token.bucketName}.${OssUploader.getEndpoint()}",
            expiration = token.expiration.toInt(),
            ossBucketName = token.bucketName,
            ossEndPoint = OssUploader.getEndpointUrl(),
            ossPath = listOfNotNull(token.folder?.trimEnd('/'), serialNo.takeIf { it.isNotEmpty() }).joinToString("/"),
            securityToken = token.securityToken
        )
        val put = request(info)
        val result = OssUploader2().createClient(context, token).putObject(put)
        LogUtil.logInfo("oss upload ${put.bucketName}/${put.objectKey}: ${result.statusCode}")
        if (result.statusCode != 200) throw IllegalStateException("upload failed: ${result.statusCode}")
    }

    companion object {
        private val instance by lazy { OssUploader3() }

        fun lazyInstance(): OssUploader3 = instance
    }
}
