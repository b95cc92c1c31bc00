/*
 * Posts a text message as a rich-text post to a Feishu bot webhook in the background through
 * WorkManager. createRequest and createWorkRequest store the message in the work input under
 * "key_message". doWork reads it back, wraps it with buildPostJson into a post whose rows hold the
 * time, a device line, a version/server line and the message, and sends it with OkHttp. An HTTP
 * success status gives Result.success, while any other status or an exception gives
 * Result.failure, so WorkManager does not retry the work.
 */
package com.qualador.phonechecksystem.business.task

import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.core.AppLog
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.ServerConfigManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 飞书消息发送任务
 */
class FeiShuMessageUploadTask(context: Context, parameterName: WorkerParameters) :
    CoroutineWorker(context, parameterName) {

    companion object {
        /**
         * Same request as createWorkRequest, since both names lead to the one builder.
         */
        fun createRequest(message: String): OneTimeWorkRequest = createWorkRequest(message)

        // 构建 任务
        fun createWorkRequest(message:String): OneTimeWorkRequest {
            // The message travels as WorkManager input Data, and WorkManager caps the size of that
            // Data, so a very long message can make build throw.
            val data = Data.Builder()
                .putString("key_message", message)
                .build()
            // 构建 OneTime 作业
            return OneTimeWorkRequest.Builder(FeiShuMessageUploadTask::class.java)
                .setInputData(data) // 上传数据
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresBatteryNotLow(false) // 设置不要求电量充足
                        .build()
                )
                .build()
        }
    }

    /**
     * Builds one Feishu post element, and a null argument leaves its key out, so tag = "text",
     * text = "hi" yields {"tag":"text","text":"hi"}.
     */
    private fun createTextElement(
        tag: String? = null,
        unEscape: Boolean? = null,
        href: String? = null,
        text: String? = null
    ): JsonObject {
        val textElement = JsonObject()
        tag?.let { textElement.addProperty("tag", it) }
        unEscape?.let { textElement.addProperty("un_escape", it) }
        href?.let { textElement.addProperty("href", it) }
        text?.let { textElement.addProperty("text", it) }
        return textElement
    }

    /**
     * Produces
     * {"msg_type":"post","content":{"post":{"zh_cn":{"title":...,"content":[[date],[title],[md],[copy]]}}}},
     * where each inner array is one line of the post holding a single text element.
     */
    private fun buildPostJson(text:String): String {
        val rootObject = JsonObject()
        val content = JsonObject()
        val zhCn = JsonObject()
        val title = JsonArray()
        val date = JsonArray()
        val md = JsonArray()
        val copy = JsonArray()

        // 添加消息内容
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
        // This is the device's local time when the worker runs, which can be later than when the
        // request was enqueued.
        val currentDate = dateFormat.format(Date())
        val textTitle = AppConfig.getProductName("")
        date.add(createTextElement(tag = "text", text = currentDate))
        // The device line reads as brand-model (SDK level)【app id】, with un_escape set on the
        // element.
        title.add(
            createTextElement(
                tag = "text",
                unEscape = true,
                text = DeviceInfoUtils.getBrand() + "-" + DeviceInfoUtils.getModel() + " (${Build.VERSION.SDK_INT})" + "【${AppConfig.getAppId()}】"
            )
        )
        md.add(
            createTextElement(
                tag = "text",
                unEscape = true,
                text = "版本：6.8.0_1_${ServerConfigManager.getCurrentServerName()}"
            )
        )
        copy.add(
            createTextElement(
                tag = "text",
                text = text
            )
        )
        // The order of these adds is the order the lines appear in the post: time, device,
        // version/server, then the message.
        content.add("content", JsonArray().apply {
            add(date)
            add(title)
            add(md)
            add(copy)
        })
        content.addProperty("title","Android参数配置异常信息")
        zhCn.add("zh_cn", content)
        val post = JsonObject().apply {
            add("post", zhCn)
        }
        rootObject.add("content", post)
        rootObject.addProperty("msg_type", "post")
        return rootObject.toString()
    }

    override suspend fun doWork(): Result {
        // A missing key gives null, and the !! below then throws inside the try, so the work ends
        // as a logged failure.
        val message = inputData.getString("key_message")
        return withContext(Dispatchers.IO) {
            try {
                // A new client is built on every run with a 30-second connect timeout, and read
                // and write keep OkHttp's default timeouts.
                val client = OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).build()
                val data = buildPostJson(message!!).toRequestBody("application/json".toMediaType())
                val request: Request = Request.Builder()
                    .url(FeiShuHook.resolve("https://open.feishu.cn/open-apis/bot/v2/hook/YOUR_WEBHOOK_TOKEN"))
                    .post(data)
                    .build()
                // execute blocks the thread until the response arrives, which is why this body
                // runs on Dispatchers.IO.
                val response = client.newCall(request).execute()
                // isSuccessful means a 2xx status code, and the response body is not inspected.
                if (response.isSuccessful){
                    return@withContext Result.success()
                }else{
                    return@withContext Result.failure()
                }
            }catch (e:Exception){
                AppLog.logErrorValue(e)
                return@withContext Result.failure()
            }
        }
    }
}
