/*
 * Runs a microphone check by playing a bundled audio clip through the speaker while recording from
 * the voice-communication source, then judging the captured signal. execute copies the asset into
 * the shared audio file and starts playback at one third of maximum volume. measureDecibels then
 * records for up to two seconds inside a coroutine. Each read yields the absolute difference
 * between its first and last 16-bit samples, and the average of the non-zero differences is
 * compared with a device-dependent threshold to report pass or fail through finish. The
 * mediaPlayer and audioRecord fields are shared between these steps, and stop releases both.
 */
package app.core

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import androidx.media.AudioAttributesCompat
import com.qualador.phonechecksystem.util.AsyncRunner
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.qualador.phonechecksystem.util.formatFileSize
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.abs

class BackMicRunnable(context: Context) : AbstractTestRunner(context) {

    override fun getName(): String = "BackMic"

    private var isRecordingFlag = false
    /**
     * Public view of the recording flag; measureDecibels refuses to start a second session while
     * it is true.
     */
    var isRecording: Boolean
        get() = isRecordingFlag
        set(value) {
            isRecordingFlag = value
        }

    /**
     * Resolved through AudioFileFactory on first access, which in execute is the asset copy.
     */
    private val audioFile: File by lazy(AudioFileFactory)

    private val sampleRate = 44100
    private var mediaPlayer: MediaPlayer?=null
    private var audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Readable from outside but reassigned only here; null before recording starts and after
     * release.
     */
    var audioRecord:AudioRecord?=null
        private set

    private fun setVolumeToOneThird(type: Int) {
        AsyncRunner.run({
            val am = audioManager
            am.mode = AudioManager.MODE_NORMAL
            val currentVolume = am.getStreamVolume(type)
            val maxVolume = am.getStreamMaxVolume(type)
            // Integer division, so a stream maximum of 15 gives 5 and a maximum of 2 gives 0.
            val targetVolume = maxVolume / 3
            if (currentVolume != targetVolume) {
                am.setStreamVolume(type, targetVolume, 0)
            }
            logInfoAny("changeMode success     1/3 maxVolume-$targetVolume")
            am
        }, ChangeModeErrorHandler)

    }

    private fun measureDecibels() {
        if (isRecording) return logInfoAny("BackMicRunnable isRecording")
        val minBufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
            minBufferSize
        )
        audioRecord ?: logInfoAny("BackMicRunnable mAudioRecord error").let { return }

        launch {
            // wait up to 20 * 50 ms for the recorder to become initialized
            var timeout = 0
            // Polls every 50 ms for at most 20 tries, so it waits roughly one second before giving
            // up.
            while (audioRecord!!.state != AudioRecord.STATE_INITIALIZED && timeout < 20) {
                logMessage("BackMicRunnable mAudioRecord not INITIALIZED")
                timeout++
                delay(50)
            }
            // When initialization fails, the recorder is released and playback stopped before
            // failure is reported, so neither device stays held.
            if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
                audioRecord?.release()
                audioRecord = null
                stopPlayer()
                finish(2, getTestName().fail, true, 1)
                logInfoAny("BackMicRunnable mAudioRecord not initialized")
                return@launch
            }
            audioRecord!!.startRecording()
            isRecording = true
            val buffer = ByteArray(minBufferSize)
            val diffList: MutableList<Int> = mutableListOf()

            // sample the recording for at most two seconds
            withContext(Dispatchers.IO) {
                // The loop ends when isRecording turns false or two seconds pass, and the 100 ms
                // pauses allow roughly twenty reads.
                withTimeoutOrNull(2 * 1000L) {
                    while (isRecording) {
                        // read returns a byte count, which is halved here to get 16-bit samples; a
                        // 4096-byte read gives 2048.
                        val record = audioRecord!!.read(buffer, 0, minBufferSize) / 2
                        logInfoAny("BackMicRunnable read record length $record")
                        if (record >= 0) {
                            val short = toShortArray(buffer, record)
                            // The value is the absolute difference between the first and last
                            // sample of the read, so first 300 and last -200 give 500; an empty
                            // read yields null and is skipped.
                            val maxAmplitude = short?.firstOrNull()
                            val minAmplitude = short?.lastOrNull()
                            val decibels = minAmplitude?.let {
                                maxAmplitude?.minus(minAmplitude)?.let { abs(it) }
                            }
                            // Zero differences are dropped so silent reads do not lower the
                            // average.
                            if (decibels != null && decibels != 0)
                                diffList.add(decibels)
                        }
                        delay(100)
                    }
                    isRecording = false
                }
            }

        releaseRecorder()

        // With diffs 40 and 80 the average is 60; an empty list averages to NaN, which compares
        // false against both thresholds, so having no samples means fail.
        val diffMin = diffList.average()
        logInfoAny("BackMicRunnable Decibels   diffMin:$diffMin")
        // these devices use a lower pass threshold
        when {
            // These brands use a threshold of 5.0 against 50.0 elsewhere, so an average of 20
            // passes here but fails below.
            DeviceInfoUtils.isXiaomi() || DeviceInfoUtils.isRedmi() || DeviceInfoUtils.isSmartisan() -> {
                if (diffMin > 5.0) finish(1, getTestName().pass, true, 1)
                else finish(2, getTestName().fail, true, 1)
            }
            else -> {
                if (diffMin > 50.0) finish(1, getTestName().pass, true, 1)
                else finish(2, getTestName().fail, true, 1)
            }
        }
        // Playback is stopped only after the verdict, so the clip keeps sounding through the whole
        // sampling window.
        stopPlayer()
    }

}

    private fun playAudio(type: Int) {
        // Any earlier player is released first, so only one MediaPlayer is held in the field.
        stopPlayer()
        val file = File(audioFile.path)
        logInfoAny("BackMicRunnable start play with type:  $type   file size:${file.formatFileSize()}")
        setVolumeToOneThird(type)
        AsyncRunner.run({
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(file.path)
            // Returning true marks the error as handled after tearing the player down.
            mediaPlayer.setOnErrorListener { _, w, e ->
                stopPlayer()
                logInfoAny("BackMicRunnable media player error:    $w - $e")
                true
            }
            when {
                // API 21 and later use audio attributes built from the stream type, while older
                // versions set the stream type directly.
                Build.VERSION.SDK_INT >= 21 -> {
                    val builder =
                        AudioAttributesCompat.Builder().b(2)
                            .c(type).d(1)
                    mediaPlayer.setAudioAttributes(builder.build().unwrap() as AudioAttributes)
                }
                else -> {
                    mediaPlayer.setAudioStreamType(type)
                }
            }
            mediaPlayer.isLooping = false
            // prepare below is synchronous, and playback starts from this listener once
            // preparation completes.
            mediaPlayer.setOnPreparedListener { media ->
                logInfoAny("BackMicRunnable media prepared media duration:" + media.duration)
                media.start()
            }
            mediaPlayer.prepare()
            // Stored only after prepare succeeds, so a failure there leaves the field untouched
            // and goes to PlayErrorHandler.
            this@BackMicRunnable.mediaPlayer = mediaPlayer
        }, PlayErrorHandler)
    }

    private fun stopPlayer() {
        AsyncRunner.run({
            mediaPlayer?.let { mp ->
                logInfoAny("BackMicRunnable stop Player with isPlaying:    ${mp.isPlaying}")
                // Listeners are cleared first so that stopping and releasing fire no callbacks
                // into this runner.
                mp.setOnErrorListener(null)
                mp.setOnCompletionListener(null)
                mp.stop()
                mp.reset()
                mp.release()
            }
            // Cleared even when no player existed, so repeated calls do nothing further.
            mediaPlayer = null
        }, StopErrorHandler)
    }

    private fun releaseRecorder(){
        // The ?. calls do nothing when no recorder exists, and nulling the field makes later calls
        // skip it too.
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
    }

    private fun copyPreinstalledAudio() {
        // Reads the whole asset into memory and overwrites the shared audio file on each run.
        val bytes = context.assets.open("audio1000.mp3").buffered().readBytes()
        logInfoAny("BackMicRunnable recorder write pre installed audio to file size:${bytes.size}")
        audioFile.writeBytes(bytes)
        logInfoAny("BackMicRunnable recorder write pre installed audio to file over len:${File(audioFile.path).length()}")
    }

    /**
     * Decodes the first limit little-endian 16-bit samples of src, so bytes 0x34 0x12 become
     * 0x1234; a limit above half the array size makes get throw BufferUnderflowException.
     */
    private fun toShortArray(src: ByteArray?, limit: Int): ShortArray? {
        src ?: return null

        val dest = ShortArray(limit)
        ByteBuffer.wrap(src)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(dest)

        return dest
    }

    override fun newInstance(): AbstractTestRunner {
        // The current runner is stopped before a fresh one is created, which releases its player
        // and recorder.
        stop()
        return BackMicRunnable(context)
    }

    override fun execute() {
        // The asset must be copied before playback, because playAudio reads the file from
        // audioFile.
        copyPreinstalledAudio()
        AsyncRunner.run({
            playAudio(AudioManager.STREAM_MUSIC)
            // Recording starts right after playback is requested so the microphone captures the
            // clip; any exception thrown here reports failure.
            measureDecibels()
        }) { err: Exception ->
            logInfoAny("BackMicRunnable error   ${err.localizedMessage}")
            finish(2, getTestName().fail, true, 1)
        }
    }

    override fun stop() {
        // Base cleanup runs first, then the recorder and player are released.
        super.stop()
        releaseRecorder()
        stopPlayer()
    }

}
