/*
 * Handles the AI box finish command. Code 10102 only emits an AiBoxFinishEvent, and that event's
 * callback sends back the request data as the response. For any other code with a serial number,
 * the request is echoed while a child coroutine zips the log directory and uploads it to OSS.
 * AiTestDoneEvent is emitted either way.
 */
package com.qualador.niubi007.task

import app.core.Event
import app.core.OssUploader3
import app.core.Packet
import app.core.ZipUtils
import app.core.emit2
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.entity.AiTestDoneEvent
import com.qualador.niubi007.entity.SdkSettings
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiBoxFinishCommandTask(requestPacket: Packet) : BaseCommandTask(requestPacket) {

    companion object {
        /**
         * Matches any name containing "log", so the archive "log.zip" matches too and the caller
         * must exclude it.
         */
        private fun isLogFile(file: File): Boolean {
            val fileName = file.name
            return fileName.contains("log")
        }
    }

    private suspend fun uploadLog2OSS(fileName: String, serialNo: String) {
        withContext(Dispatchers.IO) {
            try {
                val dir = File(SdkSettings.getSdkConfig().getLogConfig().logPath)
                LogUtil.logInfo("start upload log " + dir.path)
                if (!dir.isDirectory) {
                    return@withContext
                }

                // Leaving out the archive keeps an earlier log.zip in the same directory from
                // being packed into the new one.
                val files = dir.listFiles { file: File ->
                    isLogFile(file) && file.name != fileName
                }

                if (files.isEmpty()) {
                    return@withContext
                }

                val fileList: MutableList<File?> = listOf(*files).toMutableList()
                val zip = File(dir, fileName)
                ZipUtils.zipFiles(fileList, zip)
                LogUtil.logInfo("zip log done")

                // The object key joins ossPath, the separator and fileName. For example, ossPath
                // "a/b" gives "a/b/log.zip".
                OssUploader3.lazyInstance().uploadToOss(LogUtil.getContext(), serialNo) { ossInfo ->
                    return@uploadToOss PutObjectRequest(
                        ossInfo.ossBucketName,
                        "" + ossInfo.ossPath + File.separator + fileName,
                        zip.path
                    )
                }

                LogUtil.logInfo("upload log done")
            } catch (e: Exception) {
                LogUtil.logError(e, "上传log到oss异常")
            }
        }
    }

    override suspend fun run() {
        val packetCode = requestPacket.header.code

        if (packetCode == 10102) {
            emit2(Event(AiBoxFinishEvent("")) { event: AiBoxFinishEvent ->
                val response = newResponse(requestPacket)
                response.data = requestPacket.data
                sendResponse(response)

            })
            return
        }


        // A missing data object, inner object or field yields an empty serial number, which skips
        // both the upload and the reply.
        val serialNo =
            requestPacket.data?.getAsJsonObject("data")?.get("serialNo")?.asString?:""

        if (serialNo.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                LogUtil.logInfo("上传log 并返回成功收到指令")

                // withContext waits for this child. The response below goes out before the upload
                // ends, but AiTestDoneEvent is emitted only after the upload ends.
                launch {
                    uploadLog2OSS("log.zip", serialNo)
                }

                val response = newResponse(requestPacket)
                response.data = requestPacket.data
                sendResponse(response)

            }
        } else {
            LogUtil.logWarning("收到魔镜结束指令时， thirdPartyBizNo 为空")
        }

        emit2(Event(AiTestDoneEvent()))


    }
}
