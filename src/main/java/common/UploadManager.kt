package common

import android.content.Context
import app.core.OssUploader
import app.core.OssUploader2
import com.qualador.inspectioncore.entity.OssTokenEntity
import com.qualador.phonechecksystem.business.task.FeiShuHook
import com.qualador.phonechecksystem.service.MyRetrofit
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Uploads a file to the object store (UpLoadLogService): gets the STS token from the gateway's upload-info
 * call, puts the object with the callback headers (callbackUrl, callbackBody, callbackBodyType; the hook URL
 * through the webhook setting, FeiShuHook) and emits the progress as a fraction (0..1) on the main thread; completes when the
 * store has taken the object and run the callback, fails otherwise.
 */
object UploadManager {

    fun upload(
        context: Context,
        bucketName: String,
        objectKey: String,
        filePath: String,
        headers: Map<String, String?>
    ): Observable<Float> = Observable.create<Float> { emitter ->
        val response = MyRetrofit.newInstance().createBackEndSep().getOssUploadInfo().blockingGet()
        val token: OssTokenEntity? = response.data?.takeIf { response.code == 200 }
        if (token == null) {
            emitter.tryOnError(IllegalStateException("no upload token: ${response.code} ${response.resultMessage}"))
            return@create
        }
        val request = PutObjectRequest(bucketName, objectKey, filePath)
        request.callbackParam = headers.mapNotNull { (k, v) ->
            v?.let { k to if (k == "callbackUrl") FeiShuHook.resolve(it) else it }
        }.toMap(HashMap())
        request.setProgressCallback { _, current, total ->
            if (total > 0) emitter.onNext(current.toFloat() / total)
        }
        val result = OssUploader2().createClient(context, token).putObject(request)
        if (result.statusCode == 200) emitter.onComplete()
        else emitter.tryOnError(IllegalStateException("upload failed: ${result.statusCode}"))
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/** The object store's domain (the host part of the log download links). */
object ServerConfig {
    fun getDomain(): String = OssUploader.getEndpoint()
}
