/*
 * Checks the vibrator by making it vibrate continuously while the microphone records, then finding
 * the strongest frequency in each recorded chunk with an FFT. onResume opens a recorder and starts
 * two threads: a reader that pushes raw PCM chunks into a queue guarded by chunkLock, and a worker
 * that pops and analyses them. After six dominant frequencies are collected, recording and
 * vibration stop and the result is evaluated on the handler's thread. The test passes when the
 * most repeated frequency occurs at least twice and lies above a sample-rate-scaled threshold; the
 * result is saved and, one second later, the screen closes or the auto test moves on.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import signal.processing.fft.core.FastFourierTransform;

import java.util.ArrayList;
import java.util.List;

public class VibrationTestActivity extends AutoTestBaseActivity {

    private static String logTag = LogTagHelper.getTag(VibrationTestActivity.class);

    /**
     * Starts at 8000 but is overwritten by initRecorder with the rate actually opened; it converts
     * FFT bin indices to Hz and scales the pass threshold.
     */
    private static int sampleRate = 8000;
    private static int bitsPerSample = 16;
    private static int channelCount = 1;
    private static int encodingBytes = 2;
    private static int bytesPerSample = encodingBytes;
    /**
     * 4096 * 1 * 2 = 8192 bytes, the smallest recorder buffer used, so each full read holds 4096
     * mono 16-bit samples.
     */
    private static int minBufferSize = 4096 * channelCount * bytesPerSample;

    ToneGenerator toneGenerator = null;

    private int pendingDelay = 1;
    private int frameCount = 0;
    private int bufferSize = 0;
    private AudioRecord recorder;
    private boolean isRecording = false;

    private boolean isCollecting = false;

    private FastFourierTransform fft = new FastFourierTransform(4096);
    private boolean isVibrating = false;
    private boolean recorderReady = false;

    /**
     * Runs readAudioLoop on its own thread, which is started by startRecording.
     */
    class RecordLoopRunnable implements Runnable {
        @Override
        public void run() {
            readAudioLoop();
        }
    }

    /**
     * Polls the queue every 50 ms and takes the oldest chunk while holding chunkLock, but analyses
     * it after releasing the lock so the reader thread is not held up. When the queue is empty,
     * chunk stays null and processAudioChunk ignores it.
     */
    class FftWorker implements Runnable {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AudioChunk chunk = null;

                synchronized (chunkLock) {
                    if (chunkQueue.size() > 0) {
                        chunk = chunkQueue.get(0);
                        chunkQueue.remove(0);
                    }
                }

                processAudioChunk(chunk);
            }
        }
    }

    public class AudioChunk {
        public byte[] data;
        int length;
    }

    /**
     * chunkLock guards chunkQueue, which the reader thread fills and the FFT worker drains;
     * frequencies is appended on the worker thread and read by evaluateResult once six values
     * exist.
     */
    Object chunkLock = new Object();
    List<AudioChunk> chunkQueue = new ArrayList<AudioChunk>();
    List<Integer> frequencies = new ArrayList<Integer>();

    /**
     * Handler() binds to the thread that constructs the activity, so runnables posted from the
     * worker thread run there.
     */
    Handler handler9 = new Handler();

    /**
     * Turns one chunk into a single dominant frequency and adds it to frequencies; the sixth value
     * triggers the stop and the evaluation.
     */
    private void processAudioChunk(AudioChunk chunk) {
        if (chunk == null || chunk.length == 0) return;
        int bufferReadResult = chunk.length / 2;
        // Chunk length is in bytes, so it is halved to get samples; e.g. 8192 bytes gives 4096
        // samples and fftSize 4096, and any trailing samples beyond the power of two are dropped.
        int fftSize = nearestPowerOfTwo(bufferReadResult);
        double[] x = new double[fftSize];
        // Little-endian 16-bit PCM samples, scaled down by 4
        for (int i = 0; i < fftSize; i++) {
            short val = 0;
            // The high byte is shifted left 8 and combined with the masked low byte; e.g. bytes
            // 0x10, 0x02 give 0x0210 = 528, stored as 132.
            val = (short) ((chunk.data[i * 2 + 1] << 8 | chunk.data[i * 2] & 0xff));
            x[i] = val >> 2;
        }

        try {
            fft.transform(x);
        }catch (Exception e){
           e.printStackTrace();
            return;
        }
        for (int i=0;i<fftSize;i++){
        }
        // The two running maxima are seeded from the first two bin pairs and ordered so firstMax
        // is never below secondMax; firstIndex and secondIndex are only logged.
        double firstMax = 0;
        double secondMax = 0;
        double curMax = 0;
        double maxFreq = 0;
        int firstIndex = 1;
        int secondIndex = 2;
        int maxIndex = 3;
        secondMax = Math.hypot(x[1], x[2]);
            firstMax = Math.hypot(x[3], x[4]);
        if (!(secondMax<firstMax)){
            double temp = firstMax;
            firstMax = secondMax;
            secondMax = temp;
        }
        // Bins run from 1 to fftSize/2 - 1, skipping the DC bin; curMax starts at 0, so maxFreq
        // stays 0 if every magnitude is 0.
        for (int i = 1; i < fftSize / 2; i++) {
            // Magnitude of the pair of transform values belonging to bin i
            int c = 2 * i - 1;
            double magnidude = Math.hypot(x[c], x[c + 1]);
            double freq = 44100 * i * 1.0/fftSize;
            if (freq<100) {
                Log.d("FFT", "freq = " + i * (1.0f * sampleRate) / fftSize + ", value = " + magnidude);
            }

            if (magnidude > curMax) {
                curMax = magnidude;
                // Bin index to Hz: at sampleRate 8000 and fftSize 4096, bin 80 gives 80 * 8000 /
                // 4096 = 156.25, stored later as 156.
                maxFreq = (1.0f*sampleRate) * i / fftSize;
                maxIndex = i;
            }
            if (magnidude > secondMax) {
                if (magnidude > firstMax) {
                    secondIndex = firstIndex;
                    secondMax = firstMax;
                    firstIndex = i;
                    firstMax = magnidude;
                } else {
                    secondMax = magnidude;
                    secondIndex = i;
                }
            }
        }
            Log.d("FFT","curMaxFreq = " + maxFreq);
            Log.d("FFT","firstIndex = " + (firstIndex) * (1.0f*sampleRate)/fftSize );
            Log.d("FFT","secondIndex = " + secondIndex * (1.0f*sampleRate)/fftSize );

            // The cast truncates the fractional Hz, so nearby bins can land on the same integer,
            // which evaluateResult compares exactly.
            frequencies.add((int) (maxFreq));
        if (frequencies.size() >= 6) {
            stopVibrationTest();

            for (Integer freq : frequencies) {
                Log.d(logTag, "Freq: " + freq);
            }
            handler9.post(resultRunnable);
        }
    }


    /**
     * Returns the largest power of two not above n, capped at 8192; e.g. 3000 gives 2048, and 0 or
     * negative input gives 1.
     */
    public int nearestPowerOfTwo(int n) {
        if (n >= 8192) return 8192;
        if (n >= 4096) return 4096;
        if (n >= 2048) return 2048;
        if (n >= 1024) return 1024;
        if (n >= 512) return 512;
        if (n >= 256) return 256;
        if (n >= 128) return 128;
        if (n >= 64) return 64;
        if (n >= 32) return 32;
        if (n >= 16) return 16;
        if (n >= 8) return 8;
        if (n >= 4) return 4;
        if (n >= 2) return 2;

        return 1;

    }

    @Override
    public void onBackPressed() {
        onFinishRequested();
    }

    /**
     * Posted one second after a result: nothing happens if the activity is already finishing; a
     * manual test just closes, while an auto test advances once, with pendingFlag blocking a
     * second advance.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;
            if (!isAutoTest) {
                finish();
            } else {
                if (!pendingFlag) {
                    pendingFlag = true;
                    goToNextStep();
                }
            }
        }
    };
    private Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            evaluateResult();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vibrator);
        setCheckingText(R.string.checking_vibrator);
        setContentImage(R.drawable.vibrator_auto_test);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tries the sample rates from lowest to highest and keeps the first that yields an initialised
     * mono 16-bit recorder. Unsupported rates, failed initialisation and exceptions all move on to
     * the next rate; false means none worked.
     */
    private boolean initRecorder() {
        int[] sampleRates = new int[]{
                8000,
                11025,
                16000,
                22050,
                32000,
                44100,
                47250,
                48000
        };
        short[] audioFormats = new short[]{
                AudioFormat.ENCODING_PCM_16BIT
        };
        short[] channelConfigs = new short[]{
                AudioFormat.CHANNEL_IN_MONO
        };

        for (int rate : sampleRates) {
            for (short format : audioFormats) {
                for (short config : channelConfigs) {
                    try {
                        bufferSize = AudioRecord.getMinBufferSize(rate, config, format);
                        if (bufferSize < 0) {                            // A negative value means the configuration is not supported
                            continue;                                // If value is invalid, bump the sample rate and start over
                        }
                        // Raising the size to 8192 bytes keeps each read large enough for a
                        // 4096-point transform.
                        if (bufferSize < minBufferSize) {
                            bufferSize = minBufferSize;
                        }
                        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, config, format, bufferSize);
                        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                            recorder.release();
                            recorder = null;
                            continue;
                        }
                        sampleRate = rate;
                        Log.d("Recorder", "Audio recorder initialised successed, mSampleRate = " + sampleRate);
                        // With 8192 bytes at 8000 Hz this gives 4096 frames, logged as 4096 * 1000
                        // / 8000 = 512 ms per buffer.
                        frameCount = bufferSize / bytesPerSample / channelCount;
                        Log.d("MIC", "inNumberFrames = " + frameCount);
                        Log.d("MIC", "Duration = " + frameCount * 1000 / sampleRate);
                        return true;
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        }
        return false;
    }

    /**
     * The recorder is started before the threads so the reader's first read finds it running; the
     * isRecording guard prevents starting a second pair of threads.
     */
    private void startRecording() {
        if (!isRecording) {
            recorder.startRecording();
            isRecording = true;
            new Thread(new RecordLoopRunnable()).start();
            new Thread(new FftWorker()).start();
        }
    }

    /**
     * Clearing isRecording ends both thread loops; the recorder is only stopped here and is
     * released later in onPause.
     */
    private void stopVibrationTest() {
        if (recorder != null) {
            isRecording = false;
            recorder.stop();
        }
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }

    /**
     * The reference is cleared even when stop or release throws, so a later release does not retry
     * the same recorder.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                isRecording = false;
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                recorder = null;
                e.printStackTrace();
            }
        }
    }

    private void readAudioLoop() {
        //Add a short delay for the recorder starting
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The recorder is captured once, so releaseRecorder setting the field to null does not
        // affect this loop's null check; the loop ends through isRecording.
        AudioRecord activeRecorder = recorder;
        while (isRecording && activeRecorder != null) {
            // A fresh buffer per read matters because queued chunks keep a reference to their
            // array until the worker processes them.
            byte[] buffer = new byte[bufferSize];
            int bufferReadResult = activeRecorder.read(buffer, 0, bufferSize);
            // Negative results are AudioRecord error codes; only non-negative results go into
            // the queue when collecting.
            if (bufferReadResult >= 0) {
                if (isCollecting) {
                    Log.d("MIC", "readsize = " + bufferReadResult);
                    AudioChunk chunk = new AudioChunk();
                    chunk.data = buffer;
                    chunk.length = bufferReadResult;
                    synchronized (chunkLock) {
                        chunkQueue.add(chunk);
                    }
                    buffer = new byte[bufferSize];
                    continue;
                } else {
                    Log.d("MIC", "readsize = " + bufferReadResult);
                }
            } else {
                Log.d("MIC", "readsize error = " + bufferReadResult);
            }
        }
        Log.d(logTag, "Quit AudioRecordThread thread");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reopens the recorder and clears the queue and the collected frequencies, so
        // a test interrupted by onPause starts over.
        recorderReady = initRecorder();
        isCollecting = true;
        isVibrating = false;
        synchronized (chunkLock) {
            chunkQueue.clear();
        }
        frequencies.clear();
        if (recorderReady) {
            startRecording();
        } else {
            // With no recorder, evaluateResult sees an empty list, its count stays -1 and the test
            // fails.
            handler9.post(resultRunnable);
        }
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {0, 1000} repeated from index 0 means no pause and 1000 ms on, looping, so
        // vibration is continuous until cancel is called.
        v.vibrate(new long[]{0, 1000}, 0);
    }

    /**
     * Vibration is cancelled and the recorder released before the base class pauses; the release
     * also clears isRecording, which ends the threads.
     */
    @Override
    public void onPause() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
        isVibrating = false;
        releaseRecorder();
        super.onPause();
    }

    /**
     * For each entry except the last, counts equal values later in the list and keeps the
     * frequency whose count is highest, the earliest one winning ties. E.g. [156, 156, 90, 156,
     * 40, 156] gives maxFreq 156 and maxFreqCount 3.
     */
    private void evaluateResult() {
        int maxFreq = -1;
        int maxFreqCount = -1;
        for (int i = 0; i < frequencies.size() - 1; i++) {
            int freq = frequencies.get(i);
            int freqCount = 0;
            for (int j = i + 1; j < frequencies.size(); j++) {
                if (freq == frequencies.get(j)) {
                    freqCount++;
                }
                if (freqCount > maxFreqCount) {
                    maxFreq = freq;
                    maxFreqCount = freqCount;
                }
            }
        }

        // A pass needs one repeat of the winning frequency and that frequency above sampleRate *
        // 500 / 44100 in integer maths; at 8000 Hz that is 90, so 156 passes.
        if (maxFreqCount >= 1 && maxFreq > sampleRate * 500 / 44100) {
            showResult(TestResult.PASSED);
            TestSettings.saveVibratorResult(TestResult.PASSED);
            handler9.postDelayed(checkRunnable, 1000);
        } else {
            showResult(TestResult.FAILED);
            TestSettings.saveVibratorResult(TestResult.FAILED);
            handler9.postDelayed(checkRunnable, 1000);
        }
        Log.d(logTag, "checkResult maxSameCount = " + maxFreqCount + ", maxSameFreq = " + maxFreq);
    }

    /**
     * Back presses also come here; in an auto test the flags written to TestSettings record that
     * the vibrator step was interrupted and that control should return to the main screen.
     */
    @Override
    public void onFinishRequested() {
        finish();
        if (isAutoTest) {
            TestSettings.put("is_interrupt", true);
            TestSettings.put("interrupt_on_type", TestResult.INTERRUPT_TYPE);
            TestSettings.put("interrupt_app_id", AppIds.VIBRATOR);
            TestSettings.put("is_interrupt_and_return_to_main", true);
        }
    }

}
