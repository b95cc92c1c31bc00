/*
 * Runs a record-then-playback check on the device microphone and exposes its UI state and elapsed
 * time as LiveData. startRecord queues the MediaRecorder setup on AsyncRunner and polls a timer
 * coroutine until stopRecord clears the recording flag or the timeout elapses. A timeout stops the
 * recorder and, if autoPlay is set, loops the file back through a MediaPlayer. setAudioRoute and
 * toggleAudioRoute replace that player to switch between speaker and earpiece. The recorder and
 * player fields are written inside AsyncRunner tasks and released there, including from onCleared.
 */
package com.qualador.phonechecksystem.business.test.record

import app.core.AppLog
import app.core.TimeFormatterBuilder
import app.core.TimeInterval
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.util.AsyncRunner
import com.qualador.phonechecksystem.util.AudioRouter
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.FileDirs
import com.qualador.phonechecksystem.util.formatFileSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

/**
 * 录音测试逻辑
 *
 * - DeviceInfoUtils.isHuaweiOrHonor source:API24以上source 9，以下为0
 * - 其他机型source:1
 */
class RecorderViewModel : ViewModel() {
    /** 录音机实例 */
    private var recorder: MediaRecorder? = null

    /**
     * 播放器实例
     */
    private var player: MediaPlayer? = null

    /**
     * 当前播放模式
     *
     * - 2: 扬声器播放
     * - 其他: 听筒播放
     */
    private var routeMode = 0

    /**
     * 录音动作Job
     */
    private var recordJob: Job? = null

    /**
     * Updated with postValue, so the UI state can be set from any thread, and observers only see
     * the latest value.
     */
    private val stateData = MutableLiveData<RecordState>()
    val state: LiveData<RecordState> = stateData

    /**
     * Holds elapsed time against the limit while recording; null hides the timer during playback
     * or after a stop.
     */
    private val timeData = MutableLiveData<RecordTime?>()
    val time: LiveData<RecordTime?> = timeData

    /** 正在录音状态：配合[autoPlay]控制自动播放*/
    @Volatile
    var recording = false

    /**
     * 录音保存文件
     *
     * @see [FileDirs.getSoundRecorderDir]
     * @see [AppConfig.getSessionId]
     */
    val outputFile: File =
        File(FileDirs.getSoundRecorderDir(), "${AppConfig.getSessionId()}.wav")

    /** 停止录音标记：置位后[startRecord]不再发起录音 */
    private var stopRequested = false

    /**
     * 录音成功自动播放
     */
    var autoPlay = true

    /**
     * Observers get a default RecordState before any record or playback call.
     */
    init {
        stateData.postValue(RecordState())
    }

    /**
     * 格式化录音时间
     */
    private val timeFormatter = TimeFormatterBuilder().apply {
        // Built once and shared by every format call in the startRecord polling loop.
        reset()
        setPrecision(2)
        finish()
    }.build()

    /**
     * 切换播放方式
     *
     * - 二次播放前先停止上一次播放
     *
     * @see [toggleAudioRoute]
     * @param mode 2 为扬声器播放，其他为听筒播放
     */
    fun setAudioRoute(mode: Int) {
        // Kept so toggleAudioRoute can pick the opposite route next time.
        routeMode = mode
        val imageRes: Int
        val providerText: Int
        val playType: Int
        val controlText: Int
        // Only 2 selects the speaker with STREAM_MUSIC; any other value, for example 1, selects
        // the earpiece with STREAM_VOICE_CALL.
        if (mode == 2) {
            controlText = R.string.record_switch_ear
            imageRes = R.drawable.ic_speak_play_bg
            providerText = R.string.record_speaker_status
            playType = AudioManager.STREAM_MUSIC
        } else {
            controlText = R.string.record_switch_speaker
            imageRes = R.drawable.ic_ear_play_bg
            providerText = R.string.record_ear_status
            playType = AudioManager.STREAM_VOICE_CALL
        }
        stateData.postValue(
            RecordState(
                imageRes,
                providerText,
                recordText = null,
                switchVisible = true,
                controlText = controlText
            )
        )
        // Playback has no timer, so any leftover recording time is cleared.
        timeData.postValue(null)
        // A stop of the current player is queued before the new playback request, so the route
        // switch restarts the file on the chosen stream.
        stopPlayer()
        playRecord(playType)
    }

    /**
     * 切换当前播放模式
     *
     * @see [setAudioRoute]
     * @see [routeMode]
     */
    fun toggleAudioRoute() {
        // Initial value 0 or speaker 2 becomes earpiece 1; anything else becomes speaker 2.
        setAudioRoute(if (routeMode == 0 || routeMode == 2) 1 else 2)
    }

    fun applyAudioMode(mode: Int) {
        AudioRouter.setAudioMode(mode)
    }

    /**
     * 播放
     *
     * @param streamType 要播放的类型
     * - 耳机：[AudioManager.STREAM_VOICE_CALL]
     * - 喇叭：[AudioManager.STREAM_MUSIC]
     */
    private fun startPlayback(streamType: Int) {
        // A fresh File object is made for the same path, so the logged size is the size on disk
        // when playback is requested.
        val file = File(outputFile.path)
        AppLog.logInfoAny("start play with type:$streamType file size:${formatFileSize(file)}")
        // The stream type constant itself is what gets passed to AudioRouter as the audio mode.
        applyAudioMode(streamType)
        AsyncRunner.submit({
            play(streamType, file)
        }, ::logError)
    }

    /**
     * 点击播放
     *
     * @param streamType 要播放的类型，默认喇叭播放
     * @see [startPlayback]
     */
    fun playRecord(streamType: Int = AudioManager.STREAM_MUSIC) {
        AppLog.logInfoAny("playRecord")
        // This adds a second hop: this task queues startPlayback, which queues play. A failure
        // here is logged as a play error, while a failure inside play goes to logError.
        AsyncRunner.submit({ startPlayback(streamType) }, ::logPlayRecord)
    }

    /**
     * The new player starts only from the prepared callback after prepareAsync, and it loops until
     * stopPlayer. Any previous player is released before the field is replaced.
     */
    private fun play(streamType: Int, file: File) {
        val player = MediaPlayer()
        player.setDataSource(file.path)
        // Returning true marks the error as handled, after a stop of the current player has been
        // queued.
        player.setOnErrorListener { _, what, extra ->
            stopPlayer()
            AppLog.logInfoAny("media player error:$what - $extra")
            true
        }
        player.setAudioStreamType(streamType)
        player.setOnPreparedListener {
            AppLog.logInfoAny("start play duration:${it.duration}ms")
            it.start()
        }
        player.isLooping = true
        player.prepareAsync()
        this.player?.release()
        this.player = player
    }

    /**
     * 发起录音
     *
     * @param timeout 超时退出时间，单位：秒
     */
    fun startRecord(timeout: Int = 20) {
        AppLog.logInfoAny("startRecord")
        // Once stopRecord(false) has run, every later call returns here, so a test records only
        // once per ViewModel.
        if (stopRequested) return
        stateData.postValue(RecordState(recordText = R.string.stop_record_text))
        recordJob = viewModelScope.launch {
            startRecordInternal()
            // This is set right away, while the recorder is still only queued on AsyncRunner.
            recording = true
            val startTime = System.currentTimeMillis()
            // The timeout is in seconds, so the default of 20 becomes a 20000 ms limit. The block
            // returns null on timeout; otherwise it returns the recording flag, which is false
            // once the loop exits.
            withTimeoutOrNull(timeout * 1000L) {
                val timeoutText = timeFormatter.format(
                    TimeInterval(0L, timeout * 1000L).toDuration()
                )
                while (recording) {
                    val currentTime = System.currentTimeMillis()
                    val currentText = timeFormatter.format(
                        TimeInterval(startTime, currentTime).toDuration()
                    )
                    timeData.postValue(RecordTime(currentText, timeoutText))
                    // The elapsed text is reposted every 50 ms.
                    delay(50)
                }
                AppLog.logInfoAny("cancel by recorder")
                recording
            }.also {
                // 超时（null）或录音仍在进行时结束录音
                AppLog.logInfoAny("record finished file size:${File(outputFile.path).length()}")
                // A user stop makes the block return false, so nothing more happens here. A
                // timeout gives null, which stops the recorder, blocks further starts and may
                // auto-play on the speaker.
                if (it != false) {
                    stopRecord(false)
                    if (autoPlay) {
                        playRecord()
                    }
                }
            }
        }
    }

    /**
     * 发起停止录音请求
     *
     * @param delayOnly 为true时不更新界面状态
     * @see [startRecord]
     */
    fun stopRecord(delayOnly: Boolean = false) {
        AppLog.logInfoAny("stopRecord")
        // Clearing this ends the startRecord polling loop at its next check.
        recording = false
        val state = RecordState(
            imageRes = R.drawable.ic_speak_play_bg,
            statusText = R.string.record_speaker_status,
            recordText = null,
            controlText = R.string.record_switch_ear
        )
        // With delayOnly true the recorder is still stopped, but the UI state and the stop flag
        // are left alone, so startRecord can run again.
        if (!delayOnly) {
            stateData.postValue(state)
            stopRequested = true
        }
        // This uses setValue, so it must be called on the main thread. The startRecord coroutine
        // runs there through viewModelScope.
        timeData.value = null
        stopRecordInternal()
    }

    private fun logError(e: Exception) = AppLog.logErrorValue(e)

    /**
     * 停止录音动作
     */
    private fun stopRecordInternal() {
        // If no recorder was ever assigned, this only logs the file size.
        AsyncRunner.submit({
            recorder?.also {
                it.stop()
                it.release()
            }
            recorder = null
            AppLog.logInfoAny("stopRecordImpl file size:${formatFileSize(outputFile)}")
        }, ::logStopRecord)
        // Cleared on the runner after the stop and release, so the submitted block still sees the
        // recorder.
    }

    override fun onCleared() {
        // Clearing the flag ends any running timer loop. The recorder and player are then released
        // on AsyncRunner.
        recording = false
        stopRecordInternal()
        stopPlayer()
        super.onCleared()
    }

    fun stopPlayer() {
        // The player is stopped, reset and released on the runner, then the field is cleared. A
        // failure is logged as a warning.
        AsyncRunner.submit({
            player?.also {
                AppLog.logInfoAny("stop Player with isPlaying :${it.isPlaying}")
                it.stop()
                it.reset()
                it.release()
            }
            player = null
        }, ::logStopPlay)
    }

    /**
     * 录音启动
     */
    private fun startRecordInternal() {
        AsyncRunner.submit({
            // This marks the output file for removal when the process exits normally.
            outputFile.deleteOnExit()
            val source =
                if (DeviceInfoUtils.isHuaweiOrHonor) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        MediaRecorder.AudioSource.UNPROCESSED
                    } else {
                        MediaRecorder.AudioSource.DEFAULT
                    }
                } else {
                    MediaRecorder.AudioSource.MIC
                }
            AppLog.logInfoAny("startRecordImpl source:$source")
            // The recorder is stored before prepare and start are queued, so stopRecordInternal
            // can reach it.
            recorder = MediaRecorder().apply {
                setAudioSource(source)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
                setOutputFile(outputFile.path)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
                // Both listeners only log and never change the recorder or the recording flag.
                setOnErrorListener { _, what, extra ->
                    AppLog.logInfoAny("setOnErrorListener:  $what, extra $extra")
                }
                setOnInfoListener { _, what, extra ->
                    AppLog.logInfoAny("setOnInfoListener:  $what, extra $extra")
                }
                // Prepare and start run as a separate task after configuration. Their failures go
                // to logCatch, while configuration failures go to startRecordError.
                AsyncRunner.submit({
                    prepare()
                    start()
                }, ::logCatch)
            }
        }, ::startRecordError)
    }

    private fun logStopRecord(e: Exception) {
        AppLog.logWarnValue(
            e,
            "stop record fail",
        )
    }

    private fun logStopPlay(e: Exception) = AppLog.logWarnValue(
        e,
        "stop player fail",
    )

    private fun logPlayRecord(e: Exception) = AppLog.logWarnValue(
        e,
        "play record fail",
    )

    private fun logCatch(e: Exception) {
        AppLog.logWarnValue(
            e,
            "start record error",
        )
    }

    /**
     * Only the exception message is logged, at info level. The empty string is used when the
     * message is null.
     */
    private fun startRecordError(e: Exception) {
        AppLog.logInfoAny("startRecordImpl error ${e.message.orEmpty()}")
    }

    fun onRecordStatusChanged(notYetRecord: Boolean) {
    }

}
