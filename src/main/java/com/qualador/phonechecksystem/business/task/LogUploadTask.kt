/*
 * Zips the app's log files and uploads the archive to an OSS bucket from a WorkManager background
 * job, optionally asking the storage service to call a webhook with a rich-text notice. Callers
 * build a one-time request through the companion factory, which stores the message, log type and
 * optional zip name as input data. doWork reads these back, zips the log directory into the cache
 * and builds the object key and URL. For log types 0 and 2 it adds callback parameters whose body
 * comes from buildFeishuPayload. The upload runs in a flow that retries client and service
 * exceptions, and its single emitted result ends the worker.
 */
package com.qualador.phonechecksystem.business.task

import app.core.AppLog
import app.core.BuildInfo
import app.core.OssUploader
import app.core.OssUploader2
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.FileDirs
import com.qualador.phonechecksystem.util.ZipUtil
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry

class LogUploadTask(
    context: Context,
    parameterName: WorkerParameters
) : CoroutineWorker(context, parameterName) {

    /**
     * Every overload funnels into the first createWorkRequest, so the input-data keys written
     * there must match the keys doWork reads: log_msg, log_type and log_file_name.
     */
    companion object WorkRequestFactory {
        /**
         * @param msg 推送的消息
         * @param logType  1上传到服务器，0|2上传到OSS和飞书
         */
        fun createWorkRequest(
            msg: String,
            logType: Int,
            logFileName: String = "",
            tag: String
        ): OneTimeWorkRequest {
            val workRequestBuilder = OneTimeWorkRequest.Builder(LogUploadTask::class.java)
            val inputData: Data = Data.Builder()
                .putString("log_msg", msg)
                .putInt("log_type", logType)
                .putString("log_file_name", logFileName)
                .build()
            workRequestBuilder.setInputData(inputData)
            workRequestBuilder.addTag(tag)
            // Setting battery-not-low to false lets the upload run even when the battery is low.
            val constraints: Constraints = Constraints.Builder()
                .setRequiresBatteryNotLow(false) // 不要求电量充足
                .build()
            workRequestBuilder.setConstraints(constraints)
            return workRequestBuilder.build()
        }

        // Forms the callers use: identifier/type name the work tag.
        @JvmName("createWorkRequestTagged")
        fun createWorkRequest(msg: String, logType: Int, identifier: String? = null, type: String? = identifier): OneTimeWorkRequest =
            createWorkRequest(msg, logType, tag = type ?: "")

        /**
         * The named arguments make this call resolve to the first overload, the one that carries
         * logFileName. The tagged overload always leaves logFileName empty.
         */
        fun buildRequest(msg: String, logType: Int, logFileName: String, tag: String): OneTimeWorkRequest =
            createWorkRequest(msg, logType, logFileName = logFileName, tag = tag)
    }


    /**
     * Returns success only when the upload call reports true. A false result, or an exception that
     * is not retried or that outlasts the retries, gives failure.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // Suspends doWork until the launched flow collector resumes the continuation. The
            // catch block has to emit as well, or the worker would stay suspended.
            suspendCancellableCoroutine {
                launch {
                    flow<Result> {
                        val startTime = System.currentTimeMillis()
                        val msg = inputData.getString("log_msg") ?: "android有新日志"
                        val logType = inputData.getInt("log_type", 0)
                        val logFileName = inputData.getString("log_file_name") ?: ""
                        // The flow body runs again on every retry, so each attempt zips afresh.
                        // Without a logFileName, each attempt gets a new uuid and timestamp and
                        // therefore a different object key.
                        val file = asyncZipLogs(logFileName)
                        //的logfile作为参数传进来, 监听一下zip压缩任务是否完成, 完成之后再上传
                        val key = "apps/sampleapp/log/" + file.name
                        val url = "http://log-bucket." + OssUploader.getEndpoint() + "/" + key
                        val params = HashMap<String, String>()
                        // Only types 0 and 2 attach callback parameters. Type 1, or any other
                        // value, uploads with an empty params map.
                        if (logType == 0 || logType == 2) {
                            //对回调相关的部分进行单独的处理
                            //此处配置回调地址和回调信息
                            val callbackUrl =
                                FeiShuHook.resolve("https://open.feishu.cn/open-apis/bot/v2/hook/YOUR_WEBHOOK_TOKEN")
                            params["callbackUrl"] = callbackUrl
                            val callbackBody: String = buildFeishuPayload(file, url, msg)
                            Log.d("tag",callbackBody)
                            params["callbackBody"] = callbackBody
                            params["callbackBodyType"] = "application/json"
                        }
                        // The upload result is cast straight to Boolean. A false result emits
                        // failure without going through retry, because retry only reacts to thrown
                        // exceptions.
                        val flag = OssUploader2.upload(
                            applicationContext,
                            "log-bucket",
                            key,
                            file.absolutePath,
                            url,
                            params
                        )
                            .execute().result as Boolean
                        if (flag) {
                            emit(Result.success())
                        } else {
                            emit(Result.failure())
                        }
                    }
                        .retry(3) {
                            // Every exception is logged here before the predicate decides whether
                            // to retry.
                            AppLog.logError("retry UpLoadLogService onUpload  error ${it.localizedMessage}")
                            // Only ClientException and ServiceException are retried, up to three
                            // more attempts and so four runs at most. Any other exception goes
                            // straight to catch.
                            it is ClientException || it is ServiceException
                        }
                        .catch {
                            // Reached when retries run out or the exception is of another type.
                            // Both exception branches fall through to the same failure result.
                            AppLog.logError("UpLoadLogService onUpload  error ${it.localizedMessage}")
                            if (it is ClientException) {
                                // 客户端异常，例如网络异常等。
                            } else if (it is ServiceException) {
                                // 服务端异常。
                            }
                            // 失败时也要结束任务，否则等待的协程不会恢复
                            emit(Result.failure())
                        }
                        .flowOn(Dispatchers.IO)
                        .collect { result ->
                            it.resume(result)
                        }
                }

            }
        }
    }

    /**
     * Builds the post message as
     * {"msg_type":"post","content":{"post":{"zh_cn":{"title":…,"content":[[node],…]}}}}. Each
     * inner array is one line holding one node, six lines in this order: message, time, device,
     * version, IMEI, download link.
     */
    private fun buildFeishuPayload(zipFile: File, url: String, msg: String): String {
        val jsonResult = JsonObject()
        val content = JsonObject()
        val language = JsonObject()
        val post = JsonObject()
        val contentArray = JsonArray()
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
        val date: String = sdf.format(Date())
        val productName = AppConfig.getProductName("")
        // The set merges the three IMEI lookups, so equal values show only once. Its toString
        // renders something like [a, b] and can include null.
        val imeiSet = HashSet<String?>().apply {
            add(DeviceInfoUtils.getImei(0))
            add(DeviceInfoUtils.getImei(1))
            add(DeviceInfoUtils.getImei())
        }
        // 推送消息
        contentArray.add(JsonArray().apply { add(buildJsonText("text", null, null, msg)) })
        // 时间戳
        contentArray.add(JsonArray().apply { add(buildJsonText("text", null, null, date)) })
        // deviceinfo
        contentArray.add(
            JsonArray().apply {
                add(
                    buildJsonText(
                        "text",
                        true,
                        null,
                        DeviceInfoUtils.getBrand() + "-" + DeviceInfoUtils.getModel() + " (" + Build.VERSION.SDK_INT + ")" +
                                "【" + productName + "】"
                    )
                )
            }
        )
        // 版本信息
        contentArray.add(
            JsonArray().apply {
                add(
                    buildJsonText(
                        "text", true, null, "版本：6.8.0_4451 [" + BuildInfo.getBuildTag() + "]"
                    )
                )
            }
        )
        // IMEI 信息
        contentArray.add(
            JsonArray().apply {
                add(buildJsonText("text", true, null, "IMEI：" + "$imeiSet"))
            }
        )
        // 下载地址
        contentArray.add(JsonArray().apply { add(buildJsonText("a", false, url, "点击下载")) })
        // The nesting order here fixes the JSON shape: the rows and title go into the zh_cn block,
        // that block goes under post, and post goes under the top-level content.
        content.add("content", contentArray)
        content.addProperty("title", "Android 端有新的日志")
        language.add("zh_cn", content)
        post.add("post", language)
        jsonResult.add("content", post)
        jsonResult.addProperty("msg_type", "post")
        return jsonResult.toString()
    }

    /**
     * 构造单个富文本节点，为空的字段不写入
     */
    private fun buildJsonText(
        tag: String?, un_escape: Boolean?, href: String?, text: String?
    ): JsonObject {
        // Each null argument leaves its key out of the node entirely. So the message and time rows
        // carry no un_escape key, while the link row sets it to false and adds href.
        val result = JsonObject()
        if (tag != null) result.addProperty("tag", tag)
        if (un_escape != null) result.addProperty("un_escape", un_escape)
        if (href != null) result.addProperty("href", href)
        if (text != null) result.addProperty("text", text)
        return result
    }

    private suspend fun asyncZipLogs(logFileName: String?): File {

        // The default zip name is 32 lowercase hex characters from a dashless UUID, then a dash
        // and the timestamp from this pattern.
        val sdf = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault())
        val currentTime = sdf.format(Date())
        //generate a random uuid
        val uuid = UUID.randomUUID().toString().replace("-", "").lowercase(Locale.ROOT)

        var fileName = "$uuid-$currentTime"
        if (!logFileName.isNullOrBlank()) {
            fileName = logFileName
        }
        fileName = "$fileName.zip"
        // This is a plain substring match, so any file in logDir whose name contains "log"
        // anywhere is included.
        val list = FileDirs.logDir.listFiles { pathname ->
            pathname.name.contains("log")
        }
        val fileList: ArrayList<File> = ArrayList(listOf(*list))
        val zipFile: File = FileDirs.getCacheFile(fileName)
        // Creates the cache subdirectory first, so that ZipUtil has an existing parent to write
        // the zip into.
        zipFile.parentFile.mkdirs()
        ZipUtil.zipFiles(
            fileList, zipFile
        )
        return zipFile
    }
}
