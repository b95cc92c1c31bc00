/*
 * Records a short microphone clip into a file and plays either a bundled looping sample or that
 * clip back, exposing screen state and a running time counter through LiveData. startRecord
 * launches a coroutine that builds the MediaRecorder, then polls every 50 ms to post elapsed and
 * total time until the shared recording flag is cleared or the time limit expires. Only on expiry
 * does that coroutine call stopRecord and, with loopEnabled, start playback. setOutputRoute and
 * toggleOutputRoute pick speaker or earpiece, change the AudioManager mode and volume, and restart
 * playback. onCleared releases player and recorder.
 */
package com.qualador.niubi007.ui.record

import app.core.AppStorage
import app.core.DeviceInfo2
import app.core.TimeFormatter
import app.core.TimeFormatterBuilder
import app.core.TimeInterval
import app.core.tryOrElse
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.R
import com.qualador.niubi007.entity.SdkSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

class RecorderViewModel : ViewModel() {
    /**
     * Holds 0 until setOutputRoute is first called, then 2 for the speaker and any other value for
     * the earpiece.
     */
    private var outputRoute = 0

    /**
     * Written by stopRecord, setRecording and onCleared and read by the polling loop in
     * startRecord, which runs only while it is true.
     */
    @Volatile
    private var recording = false
    private var player: MediaPlayer? = null
    private var recorder: MediaRecorder? = null
    private var recordJob: Job? = null
    private val statusData = MutableLiveData<RecordDisplayState>()
    val status: LiveData<RecordDisplayState> = statusData
    private val progressData = MutableLiveData<RecordCountState?>()
    val progress: LiveData<RecordCountState?> = progressData

    /**
     * Named after the session of the configured app key; with a null key or session the template
     * yields "null.wav".
     */
    val recordFile = File(AppStorage.dir, "${SdkSettings.sdkConfig.appKey?.session}.wav")
    val audioFile: File get() = recordFile
    val isRecording : Boolean get() = recording
    var audioManager : AudioManager? = null
    var loopEnabled = false

    private val timeFormatter: TimeFormatter = TimeFormatterBuilder().apply {
        useDefaults()
        setDigits(2)
        setPadding()
    }.build()

    init {
        // With this set, a recording that runs to its time limit is followed by looped playback.
        loopEnabled = true
        statusData.postValue(RecordDisplayState())
    }

    private fun releaseRecorder() {
        // stop can throw when recording never started or produced no data; the recorder is still
        // released and cleared afterwards so a later call does not reuse it.
        try {
            recorder?.stop()
        } catch (e: Exception) {
            LogUtil.logWarning(e, "stop record fail")
        }
        recorder?.release()
        recorder = null
    }

    private fun startRecordImpl() {
        File(recordFile.path).deleteOnExit()
        val source = when {
            // UNPROCESSED exists from API 24, so older versions fall back to DEFAULT.
            DeviceInfo2.isHuaweiOrHonor() -> if (Build.VERSION.SDK_INT >= 24) {
                MediaRecorder.AudioSource.UNPROCESSED
            } else {
                MediaRecorder.AudioSource.DEFAULT
            }
            else -> MediaRecorder.AudioSource.MIC
        }
        LogUtil.logInfo("startRecordImpl source:$source")

        recorder = MediaRecorder().apply {
            setAudioSource(source)
            // One exact Build.MODEL value gets a 3GP container with narrow-band AMR; every other
            // device writes wide-band AMR.
            if(Build.MODEL == "PBBM30"){
                setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }else{
                setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            }

            setOutputFile(recordFile.path)
            setOnErrorListener { _, what, extra ->
                LogUtil.logInfo("setOnErrorListener:  $what, extra $extra")
            }
            setOnInfoListener { _, what, extra ->
                LogUtil.logInfo("setOnInfoListener:  $what, extra $extra")
            }

            // A failure in prepare or start is logged, the instance is released and the error is
            // passed on to the caller.
            try {
                prepare()
                start()
            } catch (e: Exception) {
                LogUtil.logWarning(e, "start record error")
                release()
                throw e
            }
        }
    }

    /**
     * 取消试听
     */
    fun stopPlayer() {
        // If stop, reset or release throws, the exception is logged and the null assignment below
        // is skipped, so player keeps that instance.
        tryOrElse({
            player?.apply {
                LogUtil.logInfo("stop Player with isPlaying :${this.isPlaying}")
                setOnErrorListener(null)
                setOnCompletionListener(null)
                stop()
                reset()
                release()
            }
            player = null
        }, { e ->
            LogUtil.logWarning(e, "stop player fail")
        })
    }

    fun stopRecord(silent: Boolean = false) {
        LogUtil.logInfo("stopRecord")
        // Clearing the flag ends the polling loop in startRecord, whose block then returns false,
        // so that coroutine skips its own stopRecord and playback.
        recording = false
        val displayState =
            RecordDisplayState(
                R.drawable.ic_speak_play_bg,
                R.string.record_speaker_status,
                null,
                R.string.record_switch_ear
            )
        if (!silent) statusData.postValue(displayState)
        // setValue must run on the main thread; startRecord calls this from viewModelScope, which
        // uses the main dispatcher.
        progressData.value = null
        releaseRecorder()
    }

    fun setOutputRoute(route: Int) {
        outputRoute = route
        val playMode:Int
        val micToggleBackgroundRes :Int
        val playToggleBackgroundRes :Int
        val playToggleIcon :Int?
        // route 2 plays through the speaker, any other route through the earpiece
        if (route == 2) {
            micToggleBackgroundRes = R.drawable.ic_speak_play_bg
            playToggleBackgroundRes = R.string.record_speaker_status
            playToggleIcon = R.string.record_switch_ear
            // STREAM_MUSIC makes applyAudioMode turn the speakerphone on in MODE_NORMAL;
            // STREAM_VOICE_CALL selects MODE_IN_COMMUNICATION with it off.
            playMode= AudioManager.STREAM_MUSIC
        } else {
            micToggleBackgroundRes = R.drawable.ic_ear_play_bg
            playToggleBackgroundRes =R.string.record_ear_status
            playToggleIcon =  R.string.record_switch_speaker
            playMode = AudioManager.STREAM_VOICE_CALL
        }
         statusData.postValue(RecordDisplayState(
             micToggleBackgroundRes,
             playToggleBackgroundRes,
             bottomText = null,
             switchState = playToggleIcon,
             goodBadButton = true))
        progressData.postValue(null)
        // The running player is released before playRecord builds a new one on the chosen stream.
        stopPlayer()
        playRecord(playMode)
    }

    fun toggleOutputRoute() {
        // Example: from 0 the first toggle sets 1 (earpiece), the next 2 (speaker), then 1 again.
        setOutputRoute(if(outputRoute == 0
            || outputRoute == 2) {
            1
        } else {
            2
        })
    }

    /**
     * 切换话筒和扬声器模式
     */
    fun applyAudioMode(streamType:Int) {
        tryOrElse({
            // While audioManager is null nothing here runs and the stream type only affects the
            // player.
            audioManager?.apply {
                if (streamType == AudioManager.STREAM_MUSIC) {
                    isSpeakerphoneOn = true
                    mode = AudioManager.MODE_NORMAL
                    isSpeakerphoneOn = true
                }else {
                    isSpeakerphoneOn = false
                    mode = AudioManager.MODE_IN_COMMUNICATION
                    isSpeakerphoneOn = false
                }
                var currentVolume = getStreamVolume(streamType)
                val maxVolume = getStreamMaxVolume(streamType)
                // Volume is raised to the stream maximum, e.g. 7 of 15 becomes 15; flag 0 shows no
                // volume UI.
                if (currentVolume != maxVolume) {
                    currentVolume = maxVolume
                    setStreamVolume(streamType, currentVolume, 0)
                }
                LogUtil.logInfo(
                    "===== changeMode success     isSpeakerphoneOn-" + isSpeakerphoneOn
                        + ", streamType is " + streamType
                        + " maxVolume is " + maxVolume
                )

        }
        }, {
            LogUtil.logWarning(it, "changeMode fail")
            LogUtil.logInfo("changeMode fail     " + it.localizedMessage)

        })
    }

    /**
     * Logs rather than passes on failures; with no path startPlayback plays the bundled raw
     * sample.
     */
    fun playRecord(streamType:Int = AudioManager.STREAM_MUSIC) {
        LogUtil.logInfo("playRecord")
        try {
            startPlayback(streamType)
        } catch (e: Exception) {
            LogUtil.logWarning(e, "play record fail")
        }
    }
    fun playRecordFile() {
        stopPlayer()
        // Plays the recorded clip on the speaker stream after stopping any earlier player.
        startPlayback(AudioManager.STREAM_MUSIC,recordFile.path)
    }

    private fun startPlayback(streamType:Int, path:String? = null) {
        applyAudioMode(streamType)
        tryOrElse({
            player = MediaPlayer().also { mediaPlayer ->
                val context = LogUtil.context
                // The raw resource descriptor is opened for either source but used only when path
                // is null.
                val afd = context.resources.openRawResourceFd(R.raw.audio10)
                afd?.run {
                    if(path==null){
                        mediaPlayer.setDataSource(fileDescriptor, startOffset, length)
                    }else {
                        mediaPlayer.setDataSource(path)
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // report completion.
                    mediaPlayer.setOnErrorListener { _, what, extra ->
                        stopPlayer()
                        LogUtil.logInfo("media player error:$what - $extra")
                        true
                    }
                    // AudioAttributes exist from API 21; older versions take the legacy stream
                    // type directly.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mediaPlayer.setAudioAttributes(
                            AudioAttributes.Builder().setLegacyStreamType(streamType).build()
                        )
                    } else {
                        mediaPlayer.setAudioStreamType(streamType)
                    }
                    mediaPlayer.isLooping = true
                    // prepare is synchronous, so duration is known on the next line and start can
                    // follow at once.
                    mediaPlayer.prepare()
                    LogUtil.logInfo("==== media prepared media duration:${mediaPlayer.duration}")
                    mediaPlayer.start()
                }
            }
        }, {
            LogUtil.logError(it)
        })
    }

    fun clearNoOp(flag: Boolean) {
        // No Operation Method
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the flag lets a still-running polling loop end its next iteration.
        recording = false
        stopPlayer()
        releaseRecorder()
    }

    fun setRecording(isRecording: Boolean) {
        recording = isRecording
    }

    fun startRecord(maxRecTime: Int = 20) {
        LogUtil.logInfo("startRecord")
        // Only bottomText is set; the other fields take RecordDisplayState's defaults.
        val displayState = RecordDisplayState(bottomText = R.string.stop_record_text)
        statusData.postValue(displayState)
        recordJob = viewModelScope.launch {
            try {
                // If building or starting the recorder throws, stopRecord posts the idle state and
                // the job ends without setting recording.
                startRecordImpl()
            } catch (e: Exception) {
                stopRecord()
                return@launch
            }
            recording = true
            val start = System.currentTimeMillis()
            //超过定义的录音最大时长，直接停止录音
            val forcedCanceled = withTimeoutOrNull(maxRecTime * 1000L) {
                val totalTimeString = timeFormatter.format(TimeInterval(
                    0,
                    maxRecTime * 1000L
                ).toPeriod())
                while (recording) {
                    val progress = timeFormatter.format(TimeInterval(
                        start,
                        System.currentTimeMillis()
                    ).toPeriod())
                    progressData.postValue(
                        RecordCountState(progress, totalTimeString)
                    )
                    // Posts about twenty updates a second; delay is also where timeout
                    // cancellation takes effect.
                    delay(50)
                }

                LogUtil.logInfo("cancel by recorder")
                // The loop exits only when recording is false, so a normal return is false.
                recording

            }
            LogUtil.logInfo("record finished file size:${File(recordFile.path).length()}")
            // Only the null from a timeout passes; a stop from outside returns false and already
            // posted its state through stopRecord.
            if (forcedCanceled != false) {//本轮录制完毕
                stopRecord()
                if(loopEnabled){
                    playRecord()
                }
            }
        }
    }


}
