/*
 * Gathers the app's log files into one zip archive and uploads it through UploadManager; once the
 * upload completes, the callback headers deliver a rich-text chat message with a download link.
 * The caller starts the service with an intent whose extras are "msg", "listener" (a
 * CallbackRegistry id), "type" and "fileName". onStartCommand writes msg.log, builds the zip and
 * then calls uploadLog, which shows progress in notification 100010. When the upload completes or
 * fails, the zip is deleted and the service stops itself.
 */
package com.qualador.phonechecksystem.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.config.VersionConfig
import com.qualador.phonechecksystem.util.CallbackRegistry
import com.qualador.phonechecksystem.util.DeviceInfo
import com.qualador.phonechecksystem.util.LogFileManager
import com.qualador.phonechecksystem.util.ToastUtil
import com.qualador.phonechecksystem.util.ZipUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import common.AppLog
import common.ServerConfig
import common.UploadManager
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID

class UpLoadLogService:Service() {

    /**
     * Holds the running upload subscription so that onDestroy can dispose it; this drops any later
     * progress or completion callbacks.
     */
    private var subscribe: Disposable? = null

    /**
     * Caller callbacks: onUploadStart runs synchronously inside onStartCommand before zipping,
     * while onUploaded runs only after a successful upload and never on error.
     */
    interface UploadListener{
        fun onUploadStart()
        fun onUploaded()
    }

    /**
     * Looked up again on each start command, so a later start replaces the earlier caller's
     * listener.
     */
    private var listener: UploadListener?=null

    /**
     * FileWriter opens without append, so each call overwrites msg.log; an IOException reaches
     * onStartCommand's catch and no upload happens.
     */
    @Throws(IOException::class)
    private fun createMsgFile(msg:String){
        val msgFile  = File(AppLog.getLogDir(),"msg.log")
        FileWriter(msgFile).use {
            it.write(msg)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        subscribe?.let {
            if(!it.isDisposed)it.dispose()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)

        try {

            // A missing or empty "msg" extra falls back to the default text.
            val msg = intent?.getStringExtra("msg").takeIf { !it.isNullOrEmpty() } ?: "android新日志"
            val callbackId = intent?.getStringExtra("listener")

            // A null intent or a missing "type" both give DING_NORMAL; uploadLog uses this value
            // to pick the callback URL.
            val uploadType = intent?.getIntExtra("type",DING_NORMAL) ?: DING_NORMAL
            val fileName1 = intent?.getStringExtra("fileName")
            // If the registered object is not an UploadListener, the cast throws
            // ClassCastException, the catch below swallows it, and nothing is uploaded.
            listener = CallbackRegistry.getInstance().get(callbackId) as UploadListener?
            listener?.onUploadStart()

            val locale by lazy { Locale.getDefault() }
            val time = SimpleDateFormat(
                "yyyyMMdd_HH_mm_ss",
                locale
            ).format(Date())

            createMsgFile(msg)
            // Without a caller-supplied name, the name is 32 lowercase hex characters, a dash and
            // the timestamp, e.g. "<hex>-yyyyMMdd_HH_mm_ss".
            var fileName = fileName1
            if(TextUtils.isEmpty(fileName)){
                fileName = UUID.randomUUID().toString().replace("-", "")
                    .lowercase(Locale.ROOT) + "-$time"
            }

            // ".zip" is appended even to a caller-supplied name, so a name passed as "a.zip"
            // becomes "a.zip.zip".
            fileName += ".zip"

            // The filter matches "log" anywhere in the name. If the directory cannot be listed,
            // listFiles returns null and toList throws, which the catch below handles.
            val logs = LogFileManager.getLogDir().listFiles { name -> name.name.contains("log") }
            val logList = ArrayList(logs.toList())
            // The parent directories must exist before ZipUtils writes the archive.
            val logFile = LogFileManager.getLogFile(fileName).also { file ->
                file.parentFile.mkdirs()
            }
            ZipUtils.zipFiles(logList, logFile)
            uploadLog(logFile, msg, uploadType)

        } catch (e: Exception) {
            // After a failure here, onUploadStart has already fired but onUploaded never will, and
            // the service is not stopped.
            AppLog.exception(e)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Any null argument is left out of the object, so a tag carries only the keys that were given.
     */
    private fun generateTag(
        tag: String?,
        unEscape: Boolean?,
        href: String?,
        text: String?
    ): JsonObject {
        val o = JsonObject()
        tag?.let {
            o.addProperty("tag", it)
        }
        unEscape?.let {
            o.addProperty("un_escape", it)
        }
        href?.let {
            o.addProperty("href", it)
        }
        text?.let {
            o.addProperty("text", it)
        }
        return o
    }

    /**
     * 生成飞书富文本(post)消息
     */
    private fun getHookJson(url: String?, logFile: File?, msg: String?): String {
        val fs = JsonObject()
        val content = JsonObject()
        /**
         * @post.zh_cn.title 标题
         * @post.zh_cn.content 正文，详细结构如下所示
         */
        val post = JsonObject()
        val postItem = JsonObject()
        val contentItem = JsonArray()

        val date =
            SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(Date())
        val sourceName = AppConfig.getProductName("")
        // The set removes duplicates, so equal IMEI or MEID values print once, in set form such as
        // "[a, b]".
        val imeiSet = HashSet<String>()
        imeiSet.add(DeviceInfo.getImei(0))
        imeiSet.add(DeviceInfo.getImei(1))
        imeiSet.add(DeviceInfo.getMeid())
        val msgArray = JsonArray()
        msgArray.add(
            generateTag(
                "text",
                null,
                null,
                msg)
        )
        contentItem.add(msgArray)
        val time = JsonArray()
        time.add(
            generateTag(
                "text",
                null,
                null,
                date)
        )
        contentItem.add(time)
        val modelAndSystem = JsonArray()
        modelAndSystem.add(
            generateTag(
                "text",
                true,
                null,
                DeviceInfo.getBrand() + "-" + DeviceInfo.getModel()
                        + " (" + Build.VERSION.SDK_INT + ")【" + sourceName + "】"
            ))
        contentItem.add(modelAndSystem)
        val version = JsonArray()
        version.add(
            generateTag(
                "text",
                true,
                null,
                "版本：6.0.0_1 " + "[" + VersionConfig.getBuildTag() + "]"
            ))
        contentItem.add(version)
        val imei = JsonArray()
        imei.add(generateTag("text", true, null, "IMEI：$imeiSet"))

        contentItem.add(imei)
        val down = JsonArray()
        // An "a" tag with an href renders as a clickable link to the uploaded archive.
        down.add(generateTag("a", false, url, "点击下载"))
        contentItem.add(down)
        postItem.add("content", contentItem)
        postItem.addProperty("title", "Android 端有新的日志")
        post.add("zh_cn", postItem)
        content.add("post", post)
        fs.add("content", content)
        fs.addProperty("msg_type", "post")
        return fs.toString()
    }

    private fun uploadLog(file: File, msg: String, uploadType: Int) {
        // When the zip is missing, the method returns without stopping the service or notifying
        // the listener.
        if (!file.exists()) return
        AppLog.record("开始上传日志")
        val notifyManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // From Android O on, notifications need a channel; creating the "default" channel again on
        // a later run does not duplicate it.
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "default",
                "upload",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "upload channel"
            notifyManager.createNotificationChannel(channel)
            NotificationCompat.Builder(applicationContext, "default")
        } else {
            NotificationCompat.Builder(applicationContext)
        }
        builder.k(R.drawable.ic_launcher)
            .l(getString(R.string.ai_uploading_log))
            .f(getString(R.string.ai_upload_log))
        // The same object key is used both for the upload and in the download link, so the link
        // points to this archive.
        val objectKey = "apps/aihuishouka/log/" + file.name
        val ossDownUrl = "http://logs-internal." +
                ServerConfig.getDomain() +
                "/" + objectKey
        val headers: MutableMap<String, String?> = HashMap()
        // DING_007 and DING_AIBOX share one webhook; every other value, unknown ones included,
        // goes to the default webhook.
        headers["callbackUrl"] = when(uploadType) {
            DING_007 , DING_AIBOX->
            "https://open.feishu.cn/open-apis/bot/v2/hook/YOUR_SPECIAL_HOOK_TOKEN"
            else->
            "https://open.feishu.cn/open-apis/bot/v2/hook/YOUR_DEFAULT_HOOK_TOKEN"
        }

        val callbackBody = getHookJson(ossDownUrl, file, msg).also {
            Log.d("tag", it)
        }
        headers["callbackBody"] = callbackBody
        headers["callbackBodyType"] = "application/json"
        // The callback headers travel with the upload, so the chat message is posted only after
        // the object is stored.
        subscribe = UploadManager.upload(
            applicationContext,
            "qualador-internal", objectKey, file.absolutePath, headers
        )
            .doOnComplete {
                builder.e(getString(R.string.log_upload_over))
                builder.h(false)
                builder.setProgress(0, 0, false)
                builder.i(false)
                val notification = builder.build()
                notifyManager.notify(100010, notification)
                PushAutoTrackHelper.onNotify(
                    notifyManager,
                    100010,
                    notification
                )
                ToastUtil.show("上传成功")
                file.delete()
                stopSelf()
                listener?.onUploaded()
                AppLog.record("日志上传成功")
            }
            .subscribe({
                it?.let {
                    // Each emitted value is treated as a fraction of 100, e.g. 0.456 becomes 45;
                    // null values are skipped.
                    builder.setProgress(100, (it * 100).toInt(), false)
                    builder.h(true)
                    builder.i(true)
                    val notification = builder.build()
                    // Reusing id 100010 replaces the previous notification rather than adding a
                    // new one.
                    notifyManager.notify(
                        100010,
                        notification
                    )
                    PushAutoTrackHelper.onNotify(
                        notifyManager,
                        100010,
                        notification
                    )
                }
            }) {
                // On error, the zip is deleted and the service stops, but the listener is not
                // called.
                AppLog.error("UpLoadLogService", "throwable:$it")
                ToastUtil.showError(it)
                file.delete()
                stopSelf()
                AppLog.record("UpLoadLogService onUpload " + " error " + it.localizedMessage)
            }
    }

    /**
     * Values of the "type" intent extra.
     */
    companion object{
        const val DING_NORMAL = 0
        const val DING_007 = 1
        const val DING_AIBOX = 2
    }
}
