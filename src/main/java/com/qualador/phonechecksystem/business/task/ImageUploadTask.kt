/*
 * Uploads one local file to Alibaba Cloud OSS as a WorkManager job. createWorkRequest stores a
 * JSON-encoded PutObjectEntity under "key_put_object" and tags the request so WorkManager queries
 * and cancellation can address it. doWork parses that JSON and passes the bucket, object key and
 * file path to OssUploader.putObject2. Status 200 maps to success, while any other status, blank
 * or unparsable input, or an exception maps to failure. The result is produced by a flow launched
 * inside suspendCancellableCoroutine and handed back by resuming the continuation.
 */
package com.qualador.phonechecksystem.business.task

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.core.AppLog
import app.core.JsonHelper
import app.core.OssUploader
import com.qualador.phonechecksystem.data.db.entity.PutObjectEntity
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * 图片上传任务
 */
class ImageUploadTask(context: Context, parameterName: WorkerParameters) :
    CoroutineWorker(context, parameterName) {

    companion object {
        // 构建 任务
        fun createWorkRequest(putObjectRequest: String, tag: String): OneTimeWorkRequest {
            // The string is not validated here, and only doWork finds out whether it parses into a
            // PutObjectEntity.
            val data = Data.Builder()
                .putString("key_put_object", putObjectRequest)
                .build()

            // 构建 OneTime 作业
            return OneTimeWorkRequest.Builder(ImageUploadTask::class.java)
                .setInputData(data) // 上传数据
                .addTag(tag) // 设置 WorkRequest 的标签值
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresBatteryNotLow(false) // 设置不要求电量充足
                        .build()
                )
                .build()  // 构建 上传作业
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // The worker stays suspended until collect resumes it with the single Result the flow
            // emits, and since each path below emits exactly once, resume is called only once.
            suspendCancellableCoroutine<Result> { continuation ->
                launch {
                    flow<Result> {
                        // 获取参数并上传到 OSS
                        val putobjStr = inputData.getString("key_put_object")
                        AppLog.logInfoAny("putobjStr is $putobjStr")
                        // A null or blank string skips parsing, and an exception thrown while
                        // parsing is turned into failure by catch below.
                        val putObject = putobjStr?.takeIf { it.isNotBlank() }?.let {
                            JsonHelper.fromJson(it, PutObjectEntity::class.java)
                        }
                        if (putObject == null) {
                            emit(Result.failure())
                            return@flow
                        }
                        AppLog.logInfoAny("start upload ")
                        // The call runs inside the flow body, so any exception it throws reaches
                        // the catch operator below.
                        val putObjectResult = OssUploader.putObject2(
                            PutObjectRequest(
                                putObject.bucketName,
                                putObject.objectKey,
                                putObject.uploadFilePath
                            )
                        )
                        AppLog.logInfoAny("upload result is ${putObjectResult.statusCode}")
                        // Only exactly 200 counts as success, so other 2xx codes still end in
                        // failure.
                        if (putObjectResult.statusCode == 200) {
                            AppLog.logInfoAny("upload to oss success")
                            emit(Result.success())
                        } else {
                            emit(Result.failure())
                        }
                    }
                        .catch { error ->
                            // 捕获异常时，为了适应WorkManager的机制发射Result.failure()
                            AppLog.logErrorValue("upload error is ${error.message}")
                            // Emitting here ensures a Result still reaches collect when the upload
                            // throws, so the continuation is resumed on errors as well.
                            emit(Result.failure())
                        }
                        .flowOn(Dispatchers.IO)
                        .collect { result ->
                            // 更新continuation，恢复协程的执行
                            continuation.resume(result)
                        }
                }
            }
        }
    }
}
