package app.core

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Microphone test of the 007 SDK: records up to a second and passes when it hears any sound. */
class MicTester(private val context: Context) {

    suspend fun test(): Boolean = withContext(Dispatchers.IO) {
        val rate = 16000
        val size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (size <= 0) return@withContext false
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size)
        } catch (e: Exception) {
            AppLog.logWarn("MicTester", "no recorder", e)
            return@withContext false
        }
        try {
            if (record.state != AudioRecord.STATE_INITIALIZED) return@withContext false
            record.startRecording()
            val buffer = ShortArray(size)
            val end = System.currentTimeMillis() + 1000
            while (System.currentTimeMillis() < end) {
                val n = record.read(buffer, 0, buffer.size)
                if (n > 0 && (0 until n).any { buffer[it].toInt() != 0 }) return@withContext true
            }
            false
        } catch (e: Exception) {
            AppLog.logWarn("MicTester", "recording failed", e)
            false
        } finally {
            record.release()
        }
    }
}
