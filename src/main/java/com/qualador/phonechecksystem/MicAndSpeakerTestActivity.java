/*
 * Tests the loudspeaker and then the earpiece receiver by playing the DTMF D tone (941 Hz plus
 * 1633 Hz) on the music stream at full volume and listening for it with the microphone. onResume
 * opens an AudioRecord and starts two threads. A reader thread queues raw 8192-byte PCM blocks
 * into audioBuffers under bufferLock. An analysis thread takes one block every 50 ms, runs a
 * 4096-point FFT and checks the two strongest bins for the tone. The first hit in the speaker
 * round stops recording, switches to call audio mode and restarts tones and recording for the
 * receiver round, whose hit passes the test. If a round plays six tones without a hit, the test
 * fails; results and the move to the next step run through handler6.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import signal.processing.fft.core.FastFourierTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应MIC和扬声器测试
 */
public class MicAndSpeakerTestActivity extends AutoTestBaseActivity {
    /**
     * Overwritten by initRecorder with the first rate the device accepts; every bin-to-frequency
     * conversion divides by this value, so the FFT maths follows the chosen rate.
     */
    private static int sampleRate = 44100; // in Hertz
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static int channelCount = 1;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Two bytes per sample matches ENCODING_PCM_16BIT; it sizes buffers and turns a byte size into
     * a frame count.
     */
    private static int bytesPerSample = 2;

    /**
     * Plays DTMF D; created in onCreate and used by onResume and both DTMF runnables.
     */
    ToneGenerator toneGenerator = null;

    private int audioSource = MediaRecorder.AudioSource.MIC;// 本地音频
    private int frameCount = 0;
    private int bufferSize = 0;

    /**
     * Shared run flag for the reader and analysis threads; volatile so that clearing it from the
     * UI thread or the analysis thread makes both loops exit.
     */
    private volatile boolean recording = false;
    /**
     * Only when true does the reader queue blocks for analysis; otherwise reads are logged and
     * dropped.
     */
    private boolean capturing = false;
    /**
     * 4096 mono 16-bit samples = 8192 bytes, the size of every read and the only block length the
     * analysers accept, so one block fills the 4096-point FFT exactly.
     */
    private static int minBufferSize = channelCount * 4096
            * bytesPerSample;

    /**
     * Volatile because the reader thread takes a snapshot of it on each pass, while stopRecording
     * or releaseRecorder may null it from another thread.
     */
    private volatile AudioRecord audioRecord;

    /**
     * Its size must equal the sample count taken from each block (8192 bytes / 2 = 4096).
     */
    private FastFourierTransform fftProcessor = new FastFourierTransform(4096);

    private AudioManager audioManager;
    //测试流程是否已开始
    private boolean testStarted = false;
    //Recorder是否初始化成功
    private boolean recorderReady = false;
    //扬声器测试是否已通过，通过后进行听筒测试
    private boolean speakerTested = false;
    //当前DTMF播放次数
    private int playCount = 0;
    //当前测试是否完成
    private boolean finished = false;
    /**
     * Music stream volume captured in onCreate before it is raised to maximum; onPause restores
     * it.
     */
    private int savedVolume = -1;

    /**
     * Guards every add, remove and clear on audioBuffers across the reader, analysis and UI
     * threads.
     */
    Object bufferLock = new Object();

    class AudioReadRunnable implements Runnable {
        @Override
        public void run() {
            readAudioLoop();
        }
    }

    /**
     * Consumer side: wakes every 50 ms, takes at most the oldest queued block and hands it to the
     * receiver or speaker analyser depending on speakerTested; an empty queue passes null, which
     * both analysers ignore.
     */
    class AudioAnalysisRunnable implements Runnable {
        @Override
        public void run() {
            Log.d("MIC", "start AudioAnalysisThread");
            while (recording) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                AudioBuffer buffer = null;
                Log.d("MIC", "start mAudioDataBufferList.size() = " + audioBuffers.size());
                synchronized (bufferLock) {
                    if (audioBuffers.size() > 0) {
                        buffer = audioBuffers.get(0);
                        audioBuffers.remove(0);
                    }
                }
                Log.d("MIC", "end mAudioDataBufferList.size() = " + audioBuffers.size());

                if (speakerTested) {
                    analyzeReceiverBuffer(buffer);
                } else {
                    analyzeSpeakerBuffer(buffer);
                }
            }

            // Empty audioBuffers
            synchronized (bufferLock) {
                // Leftover blocks are dropped when the loop ends so a later round starts from
                // fresh audio.
                audioBuffers.clear();
            }
            Log.d("MicAndSpeakerTest", "Quit AudioAnalysisThread thread");
        }
    }

    /**
     * FIFO queue of captured blocks: the reader appends at the end, the analysis thread removes
     * index 0.
     */
    List<AudioBuffer> audioBuffers = new ArrayList<AudioBuffer>();

    /**
     * Created with the activity, so it posts to the UI thread's looper; results, tone scheduling
     * and step changes run there even when triggered from the analysis thread.
     */
    Handler handler6 = new Handler();

    /**
     * Leaves the test after a result: in auto test the inherited pendingFlag lets goToNextStep run
     * only once even if several results are posted; otherwise the activity finishes.
     */
    private Runnable nextStepRunnable = new Runnable() {
        public void run() {
            if (!isFinishing()) {
                if (isAutoTest) {
                    if (!pendingFlag) {
                        pendingFlag = true;
                        goToNextStep();
                    }
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * Repeats the tone every 2 s while counting. Starting from playCount 1, successive runs raise
     * it to 2 through 6; the run that reaches 6 plays a sixth tone, then marks the test failed and
     * schedules the next step.
     */
    private Runnable playDtmfRunnable = new Runnable() {
        public void run() {
            toneGenerator.startTone(ToneGenerator.TONE_DTMF_D, 1000);
            Log.d("MicAndSpeakerTest", "runPlayDtmf mPlayCount = " + playCount);
            playCount++;
            if (playCount <= 5) {
                handler6.postDelayed(playDtmfRunnable, 2000);
            } else {
                showResult(TestResult.FAILED);
                TestSettings.saveResult(TestResult.FAILED);
                handler6.postDelayed(nextStepRunnable, 1000);
            }
        }
    };

    /**
     * Receiver-round detector: turns a full block into 4096 samples, transforms it and tracks the
     * two strongest bins strictly between 800 and 2200 Hz. Both are floored to a multiple of 10 Hz
     * and accepted if either lies within 2% of either DTMF D frequency, which posts passRunnable.
     */
    private void analyzeReceiverBuffer(AudioBuffer buffer) {
        // Short or failed reads and empty polls are skipped because the FFT needs exactly 4096
        // samples.
        if (null == buffer || buffer.length != 8192) {
            return;
        }

        int bufferCount = buffer.length / 2;
        bufferCount = getBlockSize(bufferCount);
        double[] inputDate = new double[bufferCount];
        // 16位小端PCM样本转换为采样值
        for (int i = 0; i < bufferCount; i++) {
            // Little-endian: the high byte is shifted up, the low byte masked to stay unsigned,
            // the pair cast to a signed short, then divided by 4 by the arithmetic shift. E.g.
            // bytes 0x10, 0xFF give 0xFF10 = -240, then -60.
            inputDate[i] = (short) (buffer.data[i * 2 + 1] << 8 | buffer.data[i * 2] & 0xff) >> 2;
        }
        // Transforms in place; the loop below reads positions 2i-1 and 2i as the two components of
        // bin i.
        fftProcessor.transform(inputDate);

        for (int i = 0; i < bufferCount; i++) {
        }

        // power(dB)=10*log(real^2+imagine^2)
        // Peak power(dB)=10*log(bufferCount^2)+10*log(2/bufferCount^2) (Equivalent Full Scale Sine Wave Power Level in dB)
        // Smart max power(dB)=10*log((bufferCount/2)^2)+10*log(2/bufferCount^2)
        // Smart min power(dB)=10*log(0.5^2)+10*log(2/bufferCount^2)
        int maxSumIndex = 0;
        double maxSum = 0;
        // Defaults kept if no bin in the band beats zero.
        int firstIndex = 1;
        int secondIndex = 2;
        double maxPower1 = 0;
        double maxPower2 = 0;
        // Bin i stands for sampleRate*i/bufferCount Hz, about 10.77 Hz per bin at 44100 Hz;
        // stopping at bufferCount/2 keeps to frequencies below Nyquist.
        for (int i = 1, index = i * 2; i < bufferCount / 2; i++, index += 2) {
            double number = Math.hypot(inputDate[index - 1], inputDate[index]);

            if (speakerTested && 1.0f * sampleRate * i / bufferCount > 500 && 1.0f * sampleRate * i / bufferCount <= 2000) {
                Log.d("FFT", "Receiver freq = " + 1.0f * sampleRate * i / bufferCount + ", value = " + number);
            }

            // Only bins strictly inside 800..2200 Hz are ranked, so peaks outside the tone band
            // are ignored.
            if (1.0f * sampleRate * i / bufferCount <= 800
                    || 1.0f * sampleRate * i / bufferCount >= 2200) {
                continue;
            }

            if (number > maxSum) {
                maxSum = number;
                maxSumIndex = i;
            }

            // Keeps the top two magnitudes: a new best moves the old best to second place.
            if (number > maxPower1) {
                maxPower2 = maxPower1;
                secondIndex = firstIndex;
                maxPower1 = number;
                firstIndex = i;
            } else if (number > maxPower2) {
                maxPower2 = number;
                secondIndex = i;
            }
        }
        double curMaxFreq = 1.0f * sampleRate * maxSumIndex / bufferCount;

        Log.d("FFT", "Receiver curMaxFreq = " + curMaxFreq + ", firstIndex = "
                + firstIndex + ", secondIndex = " + secondIndex
                + ", blockSize = " + bufferCount);

        Log.d("FFT", "Receiver firstIndex = " + 1.0f * sampleRate * firstIndex / bufferCount);
        Log.d("FFT", "Receiver secondIndex = " + 1.0f * sampleRate * secondIndex / bufferCount);

        // Integer division floors to 10 Hz steps: at 44100 Hz bin 152 is 1636.5 Hz, giving 1630,
        // and bin 87 is 936.7 Hz, giving 930.
        int maxFreq = (int) (firstIndex * (1.0f * sampleRate) / bufferCount) / 10 * 10;
        int secondFreq = (int) (secondIndex * (1.0f * sampleRate) / bufferCount) / 10 * 10;
        Log.d("MicAndSpeakerTest", "Receiver Detected isRecording = " + recording + ", maxFreq = " + maxFreq + ", secondFreq = " + secondFreq);
        // recording is checked so a block analysed after the round was stopped does not post a
        // pass.
        if (recording) {
            // 1633 gives bounds 1600..1665 and 941 gives 922..959, so 1630 or 930 both match; one
            // matching peak is enough.
            if (matchesDtmfPair(maxFreq, secondFreq, 1633, 941)) {
                Log.d("MicAndSpeakerTest", "Receiver Detected mIsSpeakerTested = " + speakerTested);
                handler6.post(passRunnable);
            }
        }
    }
    
    /**
     * True when either measured frequency falls inside ±2% (truncated to int, bounds inclusive) of
     * either target.
     */
    private boolean matchesDtmfPair(int freq1, int freq2, int dtmfFreq1, int dtmfFreq2) {
        int dtmfFreq1LowerBound = (int) (dtmfFreq1 * 0.98f);
        int dtmfFreq1UpperBound = (int) (dtmfFreq1 * 1.02f);
        int dtmfFreq2LowerBound = (int) (dtmfFreq2 * 0.98f);
        int dtmfFreq2UpperBound = (int) (dtmfFreq2 * 1.02f);
        
        return (
                (freq1 <= dtmfFreq1UpperBound && freq1 >= dtmfFreq1LowerBound) ||
                (freq2 <= dtmfFreq1UpperBound && freq2 >= dtmfFreq1LowerBound) ||
                (freq1 <= dtmfFreq2UpperBound && freq1 >= dtmfFreq2LowerBound) ||
                (freq2 <= dtmfFreq2UpperBound && freq2 >= dtmfFreq2LowerBound)
        );
    }

    /**
     * Speaker-round detector: same conversion and FFT as the receiver one, but ranks every bin
     * below Nyquist and accepts only the exact floored values 1630 or 940. The first hit switches
     * to the receiver round; if speakerTested is already set it posts the pass instead.
     */
    private void analyzeSpeakerBuffer(AudioBuffer buffer) {
        if (null == buffer || buffer.length != 8192) {
            return;
        }

        int bufferCount = buffer.length / 2;
        // Round down to a power of 2
        bufferCount = getBlockSize(bufferCount);
        double[] inputDate = new double[bufferCount];
        // 16位小端PCM样本转换为采样值
        for (int i = 0; i < bufferCount; i++) {
            inputDate[i] = (short) (buffer.data[i * 2 + 1] << 8 | buffer.data[i * 2] & 0xff) >> 2;
        }
        fftProcessor.transform(inputDate);

        for (int i = 0; i < bufferCount; i++) {
        }

        // power(dB)=10*log(real^2+imagine^2)
        // Peak power(dB)=10*log(bufferCount^2)+10*log(2/bufferCount^2) (Equivalent
        // Full Scale Sine Wave Power Level in dB)
        // Smart max power(dB)=10*log((bufferCount/2)^2)+10*log(2/bufferCount^2)
        // Smart min power(dB)=10*log(0.5^2)+10*log(2/bufferCount^2)
        int maxSumIndex = 0;
        double maxSum = 0;
        double maxPower1 = 0;
        double maxPower2 = 0;
        // Top-two tracking is seeded from the pairs at positions 1-2 and 3-4 instead of zero, so a
        // later bin must beat these to be ranked.
        maxPower1 = Math.hypot(inputDate[1], inputDate[2]);
        maxPower2 = Math.hypot(inputDate[3], inputDate[4]);
        if (maxPower1 < maxPower2) {
            double temp = maxPower2;
            maxPower2 = maxPower1;
            maxPower1 = temp;
        }
        int firstIndex = 1;
        int secondIndex = 2;

        // Excluding DC component
        for (int i = 1, index = i * 2; i < bufferCount / 2; i++, index += 2) {
            double number = Math.hypot(inputDate[index - 1], inputDate[index]);

            if (speakerTested && 1.0f * sampleRate * i / bufferCount > 500 && 1.0f * sampleRate * i / bufferCount <= 1600) {
                Log.d("FFT", "Speaker freq = " + 1.0f * sampleRate * i / bufferCount + ", value = " + number);
            }

            if (number > maxSum) {
                maxSum = number;
                maxSumIndex = i;
            }

            if (number > maxPower1) {
                maxPower2 = maxPower1;
                secondIndex = firstIndex;
                maxPower1 = number;
                firstIndex = i;
            } else if (number > maxPower2) {
                maxPower2 = number;
                secondIndex = i;
            }
        }
        double curMaxFreq = 1.0f * sampleRate * maxSumIndex / bufferCount;

        Log.d("FFT", "Speaker curMaxFreq = " + curMaxFreq);
        Log.d("FFT", "Speaker firstIndex = " + 1.0f * sampleRate * firstIndex / bufferCount);
        Log.d("FFT", "Speaker secondIndex = " + 1.0f * sampleRate * secondIndex / bufferCount);

        int firstFreq = (int) (firstIndex * (1.0f * sampleRate) / bufferCount) / 10 * 10;
        int secondFreq = (int) (secondIndex * (1.0f * sampleRate) / bufferCount) / 10 * 10;

        // Exact match, unlike the receiver's ±2% window: at 44100 Hz, bin 152 (1636.5 Hz) or bin
        // 88 (947.5 Hz) floors to 1630 or 940.
        if (recording && (firstFreq == 1630 || secondFreq == 940 || firstFreq == 940 || secondFreq == 1630)) {
            Log.d("MicAndSpeakerTest", "Speaker Detected mIsSpeakerTested = " + speakerTested);
            if (speakerTested) {
                handler6.post(passRunnable);
            } else {
                // 只有当扬声器测试通过，第一次这种情况下才需要停止录音并继续DTMF测试
                recording = false;
                speakerTested = true;

                stopRecording();

                // Speakerphone off and call mode for the receiver round, with the music stream
                // raised to maximum again.
                setCallAudioMode();
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

                Log.e("MicAndSpeakerTest", "Speaker Detected maxVolume = " + maxVolume + ", mCurrentVolume: " + savedVolume);

                // Cancels the speaker round's repeat chain so its count cannot fail the test
                // during the switch; the receiver round starts after 1 s.
                handler6.removeCallbacks(playDtmfRunnable);
                handler6.postDelayed(startDtmfRunnable, 1000);
            }
        }
    }

    /**
     * Begins the receiver round: resets playCount to 1 for the tone played here, schedules the
     * repeat chain and starts a new recorder and thread pair, since stopRecording left audioRecord
     * null.
     */
    private Runnable startDtmfRunnable = new Runnable() {
        public void run() {
            playCount = 1;
            toneGenerator.startTone(ToneGenerator.TONE_DTMF_D, 1000);
            handler6.postDelayed(playDtmfRunnable, 2000);
            startRecord();
        }
    };

    private Runnable passRunnable = new Runnable() {
        public void run() {
            onReceiverPassed();
        }
    };

    /**
     * Rounds down to a power of two from 1 to 8192: 4096 stays 4096, 3000 becomes 2048, anything
     * above 8192 becomes 8192, and zero or negative becomes 1.
     */
    public int getBlockSize(int bufferSize) {
        if (bufferSize >= 8192) {
            bufferSize = 8192;
        } else if (bufferSize >= 4096) {
            bufferSize = 4096;
        } else if (bufferSize >= 2048) {
            bufferSize = 2048;
        } else if (bufferSize >= 1024) {
            bufferSize = 1024;
        } else if (bufferSize >= 512) {
            bufferSize = 512;
        } else if (bufferSize >= 256) {
            bufferSize = 256;
        } else if (bufferSize >= 128) {
            bufferSize = 128;
        } else if (bufferSize >= 64) {
            bufferSize = 64;
        } else if (bufferSize >= 32) {
            bufferSize = 32;
        } else if (bufferSize >= 16) {
            bufferSize = 16;
        } else if (bufferSize >= 8) {
            bufferSize = 8;
        } else if (bufferSize >= 4) {
            bufferSize = 4;
        } else if (bufferSize >= 2) {
            bufferSize = 2;
        } else {
            bufferSize = 1;
        }

        return bufferSize;
    }

    /**
     * Tries the listed sample rates in order with mono 16-bit PCM and keeps the first AudioRecord
     * that reaches STATE_INITIALIZED, storing its rate in sampleRate and its size in bufferSize. A
     * negative minimum size or an exception moves on to the next rate; false means none worked.
     */
    private boolean initRecorder() {
        for (int rate : new int[]{44100, 8000, 11025, 16000, 22050, 32000,
                47250, 48000}) {
            // add the rates you wish to check against
            for (short audioFormat : new short[]{
                    AudioFormat.ENCODING_PCM_16BIT}) {
                for (short channelConfig : new short[]{
                        AudioFormat.CHANNEL_IN_MONO}) {
                    try {
                        // The short locals shadow the channelConfig and audioFormat fields.
                        bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);

                        if (bufferSize >= 0) {
                            // Raised to at least 8192 bytes so one full read block fits.
                            if (bufferSize < minBufferSize) {
                                bufferSize = minBufferSize;
                            }
                            audioRecord = new AudioRecord(
                                    MediaRecorder.AudioSource.MIC, rate, channelConfig, audioFormat, bufferSize);
                            // check if we can instantiate and have a success
                            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                sampleRate = rate;
                                Log.d("Recorder", "Audio recorder initialised successed, mSampleRate = " + sampleRate);

                                // E.g. 8192 bytes / 2 / 1 = 4096 frames, logged as 4096*1000/44100
                                // = 92 ms.
                                frameCount = bufferSize / bytesPerSample
                                        / channelCount;
                                Log.d("MIC", "inNumberFrames = "
                                        + frameCount);
                                Log.d("MIC", "Duration = "
                                        + (frameCount * 1000 / sampleRate));
                                return true;
                            } else {
                                // Released so a failed attempt does not keep its native resources
                                // while the next rate is tried.
                                audioRecord.release();
                                audioRecord = null;
                            }
                        }
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
            }
        }

        return false;
    }

    /**
     * Does nothing while already recording. Reuses the recorder from initRecorder, or builds one
     * from the stored fields after a stop released it, then starts capture and a fresh reader and
     * analysis thread.
     */
    private void startRecord() {
        if (!recording) {
            Log.d("Recorder", "startRecord audioRecord = " + audioRecord);
            if (audioRecord == null) {
                audioRecord = new AudioRecord(audioSource, sampleRate,
                        channelConfig, audioFormat, bufferSize);
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    Log.d("Recorder", "Audio recorder initialised successed");
                    frameCount = bufferSize / bytesPerSample
                            / channelCount;
                    Log.d("MIC", "inNumberFrames = " + frameCount);
                    Log.d("MIC", "Duration = "
                            + (frameCount * 1000 / sampleRate));
                } else {
                    Log.d("Recorder", "Audio recorder initialised failed");
                }
            }
            Log.d("Recorder", "startRecord startRecording");
            audioRecord.startRecording();

            // Set before the threads start, since both loops exit as soon as they see it false.
            recording = true;
            new Thread(new AudioReadRunnable()).start();
            new Thread(new AudioAnalysisRunnable()).start();
        }
    }

    /**
     * Stops capture and clears the queue so no speaker-round block reaches the receiver analyser.
     */
    private void stopRecording() {
        if (audioRecord != null) {
            recording = false;
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }

        // Empty audioBuffers
        synchronized (bufferLock) {
            audioBuffers.clear();
        }
    }

    /**
     * Used from onPause; unlike stopRecording it tolerates exceptions from stop or release and
     * leaves the queue untouched.
     */
    private void releaseRecorder() {
        if (audioRecord != null) {
            try {
                recording = false;
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
                audioRecord = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Producer side: after a short delay, reads 8192-byte blocks in a loop and queues each with
     * its read size until recording is cleared or the recorder is gone.
     */
    private void readAudioLoop() {
        Log.d("MIC", "start AudioRecordThread");

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (audioRecord == null) {
            Log.d("MIC", "audioRecord is null");
            return;
        }

        while (recording) {
            // Local copy, so a release on another thread cannot null the recorder between the
            // check and the read.
            AudioRecord record = audioRecord;
            if (record != null) {

                // A new array per read, because the queued block keeps this one.
                byte[] buffer = new byte[minBufferSize];

                int readsize = record.read(buffer, 0, minBufferSize);

                // Only ERROR_INVALID_OPERATION is filtered here; other negative results are queued
                // but rejected later by the 8192-length check.
                if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                    if (capturing) {
                        Log.d("MIC", "readsize = " + readsize);

                        AudioBuffer newAudioBuffer = new AudioBuffer();
                        newAudioBuffer.data = buffer;
                        newAudioBuffer.length = readsize;
                        synchronized (bufferLock) {
                            audioBuffers.add(newAudioBuffer);
                        }

                        buffer = new byte[bufferSize];
                    } else {
                        Log.d("MIC", "readsize = " + readsize);
                    }
                } else {
                    Log.d("MIC", "readsize error = " + readsize);
                }
            } else {
                recording = false;
            }
        }

        Log.d("MicAndSpeakerTest", "Quit AudioRecordThread thread");
    }

    /**
     * One captured block: data holds the bytes, length the value read returned.
     */
    public class AudioBuffer {
        public byte[] data;
        int length;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.mic_and_speaker);
        setCheckingText(R.string.checking_earphone_mic_and_speaker);
        setCheckingHint(R.string.checking_help_mic_and_speaker);
        setContentImage(R.drawable.mic_auto_test);

        // Tones go to the music stream, the same stream whose volume is saved and maximised.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Saved before maximising so onPause can restore the earlier level.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFinishRequested() {
        finish();
        // In auto test, also records interrupt settings with the mic test's app id.
        if (isAutoTest) {
            TestSettings.putSetting("is_interrupt", true);
            TestSettings.putSetting("interrupt_on_type", TestResult.INTERRUPT_TYPE);
            TestSettings.putSetting("interrupt_app_id", AppIds.MIC_APP_ID);
            TestSettings.putSetting("is_interrupt_and_return_to_main", true);
        }
    }

    @Override
    public void onPause() {
        testStarted = false;

        // Pending tone, pass and receiver-start posts are cancelled; the delayed next-step post is
        // not.
        handler6.removeCallbacks(playDtmfRunnable);
        handler6.removeCallbacks(passRunnable);
        handler6.removeCallbacks(startDtmfRunnable);

        // Restores volume and normal speaker mode, then releases the recorder, which also ends
        // both worker threads.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

        resetAudioMode();
        releaseRecorder();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts the whole test from the speaker round with a new recorder and an
        // empty queue.
        recorderReady = initRecorder();
        capturing = true;
        testStarted = false;
        playCount = 0;
        speakerTested = false;
        finished = false;

        synchronized (bufferLock) {
            audioBuffers.clear();
        }

        resetAudioMode();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        if (recorderReady) {
            startRecord();
        } else {
            // With no recorder the tone cannot be detected, so the test fails at once and the next
            // step is scheduled.
            showResult(TestResult.FAILED);
            TestSettings.saveResult(TestResult.FAILED);
            handler6.postDelayed(nextStepRunnable, 1000);
        }

        // First tone of the speaker round; playCount becomes 1 and playDtmfRunnable repeats it
        // every 2 s.
        playCount++;
        toneGenerator.startTone(ToneGenerator.TONE_DTMF_D, 1000);
        handler6.postDelayed(playDtmfRunnable, 2000);
    }

    public void onBackPressed() {
        onFinishRequested();
    }

    public void resetAudioMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL); // default
        audioManager.setSpeakerphoneOn(true);
    }

    public void setCallAudioMode() {
        audioManager.setSpeakerphoneOn(false);

        // On API 11 and above the mode is set to MODE_IN_CALL and then MODE_IN_COMMUNICATION,
        // leaving the latter; older versions keep MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 听筒测试通过
     */
    private void onReceiverPassed() {
        // Runs on the UI thread through passRunnable; records the pass and leaves after 1 s.
        showResult(TestResult.PASSED);
        TestSettings.saveResult(TestResult.PASSED);
        handler6.postDelayed(nextStepRunnable, 1000);
    }
}
