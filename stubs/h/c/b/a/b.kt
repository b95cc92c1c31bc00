// Stand-in for an obfuscated audio recorder library `h.c.b.a.b` (AcCheckActivity): b() is the single
// instance, a(callback) starts recording and returns whether it started, a() stops; the callback
// `b_2` gets a(data, size) for each buffer read and a() on an error. No registry serves it: records
// with android.media.AudioRecord on its own thread.
package h.c.b.a

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class b private constructor() {

    interface b_2 {
        /** a buffer of recorded PCM data */
        fun a(data: ByteArray, size: Int)

        /** recording failed */
        fun a()
    }

    @Volatile
    private var running = false
    private var thread: Thread? = null

    /** Starts recording; false when it is already running or cannot start. */
    @Synchronized
    fun a(callback: b_2): Boolean {
        if (running) return false
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val bufferSize = if (minSize > 0) minSize else SAMPLE_RATE / 5
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize).also { it.startRecording() }
        } catch (e: Exception) {
            callback.a()
            return false
        }
        running = true
        thread = Thread({
            val buffer = ByteArray(bufferSize)
            try {
                while (running) {
                    val size = record.read(buffer, 0, buffer.size)
                    if (size < 0) {
                        callback.a()
                        break
                    }
                    if (size > 0) callback.a(buffer.copyOf(size), size)
                    else Thread.sleep(20)
                }
            } catch (e: Exception) {
                callback.a()
            } finally {
                running = false
                runCatching { record.stop() }
                record.release()
            }
        }, "recorder").apply { isDaemon = true; start() }
        return true
    }

    /** Stops recording. */
    fun a() {
        running = false
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private val instance = b()

        @JvmStatic
        fun b(): b = instance
    }
}
