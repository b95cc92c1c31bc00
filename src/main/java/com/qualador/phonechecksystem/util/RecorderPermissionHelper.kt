/*
 * Probes microphone recording by writing a short clip into the external cache directory.
 * startDetect launches a GlobalScope coroutine that sets up and starts a MediaRecorder. That
 * coroutine then polls the file size until it passes 1 KB and calls stopDetect(false). stopDetect
 * does its work on the IO dispatcher: it stops the recorder only if it is recording, always
 * releases it, and clears the shared recorder, job and recording state.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import android.media.MediaRecorder
import app.core.AppLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object RecorderPermissionHelper{
    /**
     * Written by the recording coroutine and read or cleared by the IO task that stopDetect
     * schedules.
     */
    private var recorder:MediaRecorder? = null
    private var recordingJob:Job? = null
    private var recorderFile:File? = null
    @Volatile
    private var isRecording = false

    fun startDetect(context: Context){
        //获取用于录音文件
        val recordFile = File(context.externalCacheDir,"recorder-permission.wav")
        recorderFile = recordFile
        // An existing file is only logged, not deleted, and createNewFile leaves an existing file
        // as it is.
        if(recordFile.exists() && recordFile.length()>0){
            AppLog.logInfoAny("RecorderPermissionHelper already detected, recorder file size:${recordFile.formatFileSize()}")
        }
        //创建录音文件
        File(recordFile.path).createNewFile()

        //录音权限检测记录
        recordingJob = GlobalScope.launch{
            //录制
            val mediaRecorder = MediaRecorder()
            // isRecording stays false when setup throws, so stopDetect skips stop() and only
            // calls release() on this recorder.
            AsyncRunner.runAsyncWithError({
                // The calls follow MediaRecorder's required order: source, format, output file,
                // encoder, then prepare and start. An exception at any step skips the remaining
                // steps.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
                mediaRecorder.setOutputFile(recordFile.path)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
                mediaRecorder.setOnErrorListener(this@RecorderPermissionHelper::onErrorLog)
                mediaRecorder.setOnInfoListener(this@RecorderPermissionHelper::onInfoLog)
                mediaRecorder.prepare()
                mediaRecorder.start()
                isRecording = true
            },{e->
                isRecording = false
                AppLog.logWarnValue(e,"RecorderPermissionHelper start record error")
            })
            // The recorder is assigned even when setup failed, so stopDetect can still release it.
            recorder = mediaRecorder

            //检测状态：等待录音文件超过 1KB 后停止
            withTimeout(20000){
                // The coroutine waits 500 ms, then polls every 100 ms. If the file never passes
                // 1024 bytes, for example after a failed setup, withTimeout cancels the coroutine
                // after 20 s and stopDetect is not called here.
                delay(500)
                while(File(recordFile.path).length()<=1024){
                    delay(100);
                }
                // Passing false means the job is never cancelled by this call.
                stopDetect(false)
            }
        }
    }

    /**
     * The lock covers only the scheduling of the IO task; its body runs later, outside the lock.
     */
    @Synchronized
    fun stopDetect(fromTimeout:Boolean = true){
        AsyncRunner.runAsync {
            AppLog.logInfoAny("RecorderPermissionHelper try stop, recorder file size:${recorderFile?.formatFileSize()}")
            recorder?.apply {
                // stop() runs only after a successful start(), while release() runs in every case.
                if(isRecording){
                    AppLog.logInfoAny("recorder permission Recording ,stop recorder")
                    stop()
                }
                release()
            }
            recorder = null
            isRecording = false
            // The job is cancelled only when it has already completed and fromTimeout is true, and
            // the reference is dropped in every case.
            recordingJob?.apply {
                if(isCompleted && fromTimeout){
                    cancel()
                }
            }
            recordingJob = null
        }
    }

    /**
     * Both listeners only log the what and extra codes.
     */
    private fun onErrorLog(recorder:MediaRecorder, what:Int, extra:Int){
        AppLog.logInfoAny("RecorderPermissionHelper onError:what $what, extra $extra")
    }

    private fun onInfoLog(recorder:MediaRecorder, what:Int, extra:Int){
        AppLog.logInfoAny("RecorderPermissionHelper onInfo:$what, extra$extra")
    }
}

// AsyncRunner forms used above: runAsyncWithError runs in place (its caller already runs in a
// coroutine and reads the recorder right after it); runAsync hands the block to the IO dispatcher.
private fun AsyncRunner.runAsyncWithError(block: () -> Unit, onError: (Exception) -> Unit) {
    // Only Exception subclasses are caught and handed to onError; other Throwables propagate.
    try {
        block()
    } catch (e: Exception) {
        onError(e)
    }
}

private fun AsyncRunner.runAsync(block: () -> Unit) {
    // Returns at once; errors from the block are logged with their message and are not rethrown.
    GlobalScope.launch(Dispatchers.IO) { runAsyncWithError(block) { e -> AppLog.logWarnValue(e, "runAsync: ${e.message}") } }
}
