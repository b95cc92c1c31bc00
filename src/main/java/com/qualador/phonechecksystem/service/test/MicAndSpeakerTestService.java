/*
 * Runs a loopback check of loudspeaker, receiver and microphone by playing a tone at maximum
 * stream volume while recording and looking for known frequencies in an FFT of the recording. A
 * recorder thread queues raw 16-bit PCM reads in audioDataBufferList, and an analysis thread takes
 * one buffer every 50 ms and finds its two strongest frequency bins. In the first stage
 * (speakerTested false) a match makes computeWave restart recording with output routed to the
 * receiver and restart the tone sequence. In the second stage a match in computeWaveReceiver
 * passes the test. If a stage hears nothing within six tone plays, or recording cannot start,
 * reset restores volume and routing and the listener is told the test failed.
 */
package com.qualador.phonechecksystem.service.test;

import app.core.AppLog;
import app.TestLog;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Handler;
import android.widget.Toast;

import com.qualador.inspectioncore.R;
import com.qualador.inspectioncore.util.fft.RealDoubleFFT;
import com.qualador.phonechecksystem.service.InspectionCore;
import com.qualador.phonechecksystem.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MicAndSpeakerTestService extends TestService {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private static final int BYTES_PER_FRAME = 2;
    private static final int CHANNEL_COUNT = 1;

    private static int streamType = AudioManager.STREAM_MUSIC;
    private final List<AudioDataBuffer> audioDataBufferList = new ArrayList<>();
    private int sampleRate = 44100;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int bufferSizeInBytes;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int inNumberFrames = 0;
    private volatile AudioRecord audioRecord;
    /**
     * Sized for 4096 points, which is exactly the block size computeWave and computeWaveReceiver
     * get from an 8192-byte buffer of 16-bit mono samples.
     */
    private RealDoubleFFT transformer = new RealDoubleFFT(4096);
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private ToneGenerator tonePlayer;
    private int playCount = 0;
    private boolean recording;
    private boolean speakerTested = false;
    private int currentVolume = -1;
    /**
     * The no-argument Handler posts to the Looper of the thread that builds this service, so the
     * tone sequence and its restart run there rather than on the analysis thread.
     */
    private Handler handler = new Handler();
    private int startRecordTime = 1;
    private boolean listening;
    /**
     * Plays one tone, then reposts itself every 2000 ms; playCount goes 1 to 5 with a repost each
     * time, and on the sixth run the tone is started, reset stops it and the test fails, so each
     * stage gets six plays before giving up.
     */
    private Runnable playTone = new Runnable() {
        public void run() {
            if (tonePlayer != null) {
                if (DeviceInfoUtils.is360()) {
                    tonePlayer.startTone(92, 1000);
                } else {
                    tonePlayer.startTone(15, 1000);
                }
            } else {
                // Covers the case where startTest could not build a ToneGenerator and reset has
                // since released and nulled the player.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(InspectionCore.getContext(), R.raw.hz2000);
                }
                mediaPlayer.start();
            }
            ++playCount;
            if (playCount <= 5) {
                handler.postDelayed(playTone, 2000L);
            } else {
                reset();
                testFinished(2);
            }
        }
    };

    public MicAndSpeakerTestService(OnTestResultListener listener) {
        super(listener);
    }

    /**
     * Turns the loudspeaker off and leaves the mode at MODE_IN_COMMUNICATION, so the second stage
     * plays through the call path instead of the speaker.
     */
    private void changeToReceiver() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    private void changeToSpeaker() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            try {
                audioManager.setSpeakerphoneOn(true);
            } catch (Exception e) {
                AppLog.logError("MicAndSpeaker", "changeToSpeaker", e);
            }
        }
    }

    /**
     * Clearing recording first makes the recorder and analysis loops leave on their next check
     * before the AudioRecord is released.
     */
    private void closeRecord() {
        recording = false;
        if (audioRecord != null) {
            try {
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
                TestLog.log("closeRecord: " + e.getMessage());
            }
            audioRecord = null;
        }
    }

    /**
     * First-stage analysis: finds the strongest and second-strongest bins over the whole spectrum
     * and, on a match, switches to the receiver stage.
     */
    private void computeWave(AudioDataBuffer data) {
        if (data == null) {
            return;
        }
        int frameByteSize = data.mLength;
        // Only full reads are analysed; short reads and negative error codes stored as mLength are
        // dropped here.
        if (frameByteSize != 8192) {
            return;
        }
        int bytesPerSample = BYTES_PER_FRAME * CHANNEL_COUNT;
        int numFrames = frameByteSize / bytesPerSample;
        // With an 8192-byte buffer this is 4096 samples, so calcBlockSize returns 4096 and matches
        // the transformer size.
        int mid = numFrames * CHANNEL_COUNT;
        if (mid != 0) {
            int power = calcBlockSize(mid);
            double[] x = new double[power];
            for (int i = 0; i < power; i++) {
                // Joins two little-endian bytes into a signed 16-bit sample (the low byte masked,
                // the high byte keeping its sign) and scales it down by an arithmetic shift of
                // two.
                x[i] = (short) ((data.mData[i * 2] & 0xff) | (data.mData[i * 2 + 1] << 8)) >> 2;
            }
            try {
                transformer.ft(x);
            } catch (Exception e) {
                TestLog.log("computeWave: " + e.getMessage());
                return;
            }
            double maxF = 0;
            int maxFi = 1, secFi = 2;
            double maxfv = Math.hypot(x[1], x[2]);
            double secfv = Math.hypot(x[3], x[4]);
            if (maxfv < secfv) {
                double temp = maxfv;
                maxfv = secfv;
                secfv = temp;
            }
            // After the transform, bin i is read from x[2i-1] and x[2i] as real and imaginary
            // parts, up to half the block size.
            for (int i = 1, di = 1; i < power / 2; ++i, di += 2) {
                double re = x[di];
                double im = x[di + 1];
                double magnitude = Math.hypot(re, im);
                if (magnitude > maxF) {
                    maxF = magnitude;
                }
                if (magnitude > maxfv) {
                    secfv = maxfv;
                    secFi = maxFi;
                    maxfv = magnitude;
                    maxFi = i;
                } else if (magnitude > secfv) {
                    secfv = magnitude;
                    secFi = i;
                }
            }
            // Converts a bin index to hertz and truncates to a multiple of 10; at 44100 Hz and
            // 4096 points, bin 186 gives 2002.6, then 2002, then 2000.
            int fj = (int) (1.0f * sampleRate * maxFi / power);
            int sj = (int) (1.0f * sampleRate * secFi / power);
            fj = fj / 10 * 10;
            sj = sj / 10 * 10;
            // The 2000 case is accepted even when recording is false; the other two frequencies
            // only count while recording.
            if ((recording && (fj == 1630 || sj == 940 || fj == 940 || sj == 1630)) || fj == 2000 || sj == 2000) {
                // stopRecord clears recording so the synchronized startRecord below does not
                // return early and builds a fresh AudioRecord and a new pair of threads.
                stopRecord();
                synchronized (audioDataBufferList) {
                    audioDataBufferList.clear();
                }
                changeToReceiver();
                speakerTested = true;
                startRecord();
                // The tone restart is posted to the handler so playTone and its callbacks are
                // touched only on the handler thread, and playCount is zeroed so the receiver
                // stage gets its own six plays.
                handler.post(new Runnable() {
                    public void run() {
                        handler.removeCallbacks(playTone);
                        playCount = 0;
                        playTone.run();
                    }
                });
            }
        }
    }

    /**
     * Second-stage analysis: same transform as computeWave, but it ranks only bins inside a
     * frequency band and passes the test on a match.
     */
    private void computeWaveReceiver(AudioDataBuffer data) {
        if (data == null) {
            return;
        }
        int frameByteSize = data.mLength;
        if (frameByteSize != 8192) {
            return;
        }
        int bytesPerSample = BYTES_PER_FRAME * CHANNEL_COUNT;
        int numFrames = frameByteSize / bytesPerSample;
        int mid = numFrames * CHANNEL_COUNT;
        if (mid != 0) {
            int power = calcBlockSize(mid);
            double[] x = new double[power];
            for (int i = 0; i < power; i++) {
                x[i] = (short) ((data.mData[i * 2] & 0xff) | (data.mData[i * 2 + 1] << 8)) >> 2;
            }
            try {
                transformer.ft(x);
            } catch (Exception e) {
                TestLog.log("computeWaveReceiver: " + e.getMessage());
                return;
            }
            // Starting at zero lets any positive magnitude in the band become the strongest bin;
            // if every bin is silent, maxFi stays 1, fj becomes 10 and nothing matches.
            double maxF = 0, maxfv = 0, secMaxF = 0;
            int maxFi = 1, secFi = 2;
            int i = 1;
            int di = 1;
            while (i < power / 2) {
                double re = x[di];
                double im = x[di + 1];
                double magnitude = Math.hypot(re, im);
                // only bins strictly between 800 Hz and 2200 Hz are considered
                if (1.0f * sampleRate * i / power <= 800 || 1.0f * sampleRate * i / power >= 2200) {
                    di += 2;
                    i += 1;
                    continue;
                }
                if (magnitude > maxF) {
                    maxF = magnitude;
                }
                if (magnitude > maxfv) {
                    secMaxF = maxfv;
                    secFi = maxFi;
                    maxfv = magnitude;
                    maxFi = i;
                } else if (magnitude > secMaxF) {
                    secMaxF = magnitude;
                    secFi = i;
                }
                di += 2;
                i += 1;
            }
            int fj = (int) (1.0f * sampleRate * maxFi / power);
            int sj = (int) (1.0f * sampleRate * secFi / power);
            fj = fj / 10 * 10;
            sj = sj / 10 * 10;
            // isFreqDetected accepts either the strongest or the second-strongest frequency within
            // 2 percent of any of the three targets.
            if (!recording || !(isFreqDetected(fj, sj, 1633, 941, 2000))) {
                return;
            }
            reset();
            if (onTestResultListener != null) {
                testFinished(1);
            }
        }
    }

    /**
     * Tries sample rates in order and keeps the first that yields an initialized AudioRecord,
     * storing rate, format, channel setting and buffer size for startRecord to reuse.
     */
    private boolean createAudioRecord() {
        int[] samplingRates = new int[]{44100, 8000, 11025, 16000, 22050, 32000, 47250, 48000, 4000};
        for (int rate = 0; rate < samplingRates.length; rate++) {
            for (short audioFormat : new short[]{AudioFormat.ENCODING_PCM_16BIT}) {
                for (short channelConfig : new short[]{AudioFormat.CHANNEL_IN_MONO}) {
                    try {
                        // getMinBufferSize returns a negative error code when the device does not
                        // support the combination, and that rate is skipped.
                        bufferSizeInBytes = AudioRecord.getMinBufferSize(samplingRates[rate], channelConfig,
                                audioFormat);
                        if (bufferSizeInBytes < 0) {
                            continue;
                        }

                        // Raising the buffer to at least 8192 bytes lets each read in performThru
                        // request a full 8192 bytes, the only size the analysis accepts.
                        if (bufferSizeInBytes < DEFAULT_BUFFER_SIZE) {
                            bufferSizeInBytes = DEFAULT_BUFFER_SIZE;
                        }

                        audioRecord = new AudioRecord(audioSource, samplingRates[rate], channelConfig, audioFormat,
                                bufferSizeInBytes);

                        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            // sampleRate is what turns bin indices into hertz in both analysis
                            // methods, so it must match the rate actually recorded.
                            this.sampleRate = samplingRates[rate];
                            this.channelConfig = channelConfig;
                            this.audioFormat = audioFormat;
                            inNumberFrames = bufferSizeInBytes / BYTES_PER_FRAME / CHANNEL_COUNT;
                            return true;
                        }
                        try {
                            audioRecord.release();
                        } catch (Exception e2) {
                            TestLog.log("createAudioRecord: " + e2.getMessage());
                        }
                        audioRecord = null;
                    } catch (Exception e) {
                        // try the next configuration
                    }
                }

            }
        }
        return false;
    }

    /**
     * Recorder loop run on its own thread; reads PCM into a new array each time so buffers already
     * queued are never overwritten.
     */
    private void performThru() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            TestLog.log("performThru: " + e.getMessage());
        }
        if (audioRecord == null) {
            return;
        }
        while (recording) {
            if (audioRecord == null) {
                recording = false;
                break;
            }
            byte[] buf = new byte[bufferSizeInBytes];
            int lRead = 0;
            try {
                lRead = audioRecord.read(buf, 0, DEFAULT_BUFFER_SIZE);
            } catch (Exception e) {
                TestLog.log("performThru: " + e.getMessage());
                break;
            }

            // AudioRecord.ERROR_INVALID_OPERATION is -3; such reads are retried without queueing.
            if (-3 == lRead) {
                continue;
            }
            if (listening) {
                AudioDataBuffer adb = new AudioDataBuffer();
                adb.mData = buf;
                adb.mLength = lRead;
                synchronized (audioDataBufferList) {
                    audioDataBufferList.add(adb);
                }
            }
        }
    }

    /**
     * Undoes startTest and the stage switch: restores the saved volume, goes back to loudspeaker
     * routing, stops recording and frees both players; a null player just throws into the catch
     * blocks.
     */
    private void reset() {
        handler.removeCallbacks(playTone);
        if (audioManager != null) {
            audioManager.setStreamVolume(streamType, currentVolume, 0);
        }
        changeToSpeaker();
        closeRecord();
        try {
            tonePlayer.stopTone();
        } catch (Exception e) {
            TestLog.log("reset: " + e.getMessage());
        }

        try {
            mediaPlayer.release();
        } catch (Exception e) {
            AppLog.logWarnAny("mediaPlayer release fail:" + e.getLocalizedMessage());
        }
        mediaPlayer = null;

        audioDataBufferList.clear();
    }

    /**
     * Needs createAudioRecord to have run first, since it reuses the rate, format and buffer size
     * set there; bufferSizeInBytes is otherwise zero.
     */
    private synchronized void startRecord() {
        if (recording) {
            return;
        }
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                TestLog.log("startRecord: " + e.getMessage());
            }
            audioRecord = null;
        }
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);

            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // startRecordTime starts at 1 and is never reset, so failures at counts 1 to 9
                // retry by recursion and the tenth failure overall, across both stages, ends the
                // test.
                if (startRecordTime < 10) {
                    startRecordTime += 1;
                    startRecord();
                } else {
                    reset();
                    testFinished(2);
                }
                return;
            }
            audioRecord.startRecording();
            recording = true;
            inNumberFrames = bufferSizeInBytes / BYTES_PER_FRAME / CHANNEL_COUNT;
            // Each successful start launches one recorder and one analysis thread that share
            // recording and audioDataBufferList with this object.
            new Thread(new AudioRecordThread()).start();
            new Thread(new AudioAnalysisThread()).start();
        } catch (Exception e) {
            AppLog.logError("", "startRecord", e);
        }
    }

    private void stopRecord() {
        recording = false;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                TestLog.log("stopRecord: " + e.getMessage());
            }
        }
        synchronized (audioDataBufferList) {
            audioDataBufferList.clear();
        }
    }

    /**
     * Removing every pending callback stops the tone loop before the listener hears the result; 1
     * reports a pass and anything else a failure with code 2.
     */
    private void testFinished(int success) {
        handler.removeCallbacksAndMessages(null);
        if (success == 1) {
            onTestResultListener.onTestPass();
        } else {
            onTestResultListener.onTestFailed(2);
        }
    }

    @Override
    public void startTest() {
        try {
            // If the ToneGenerator cannot be built, a MediaPlayer is prepared instead and playTone
            // uses it because tonePlayer stays null.
            tonePlayer = new ToneGenerator(streamType, 100);
        } catch (Exception e) {
            TestLog.log("startTest: " + e.getMessage());
            mediaPlayer = MediaPlayer.create(InspectionCore.getContext(), R.raw.hz2000);
        }

        try {
            audioManager = (AudioManager) InspectionCore.getContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            TestLog.log("startTest: " + e.getMessage());
            audioManager = (AudioManager) InspectionCore.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // The current volume is saved so reset can restore it after the stream is set to its
            // maximum.
            currentVolume = audioManager.getStreamVolume(streamType);
            int maxVolume = audioManager.getStreamMaxVolume(streamType);
            audioManager.setStreamVolume(streamType, maxVolume, 0);
        } else {
            Toast.makeText(InspectionCore.getContext(), "音频初始化失败", Toast.LENGTH_SHORT).show();
            testFinished(2);
        }

        // createAudioRecord leaves an initialized AudioRecord, which startRecord releases and
        // recreates with the chosen settings before recording.
        boolean initiateReady = createAudioRecord();
        listening = true;
        changeToSpeaker();
        try {
            if (initiateReady) {
                startRecord();
                handler.post(playTone);
            } else {
                reset();
                testFinished(2);
            }
        } catch (Exception e) {
            TestLog.log("startTest: " + e.getMessage());
            reset();
            testFinished(2);
        }
    }

    @Override
    public void stopTest() {
        // Only cleans up; no result is sent to the listener.
        reset();
    }

    /**
     * Returns the largest power of two not above len, capped at 8192; for example 5000 gives 4096
     * and 0 gives 1.
     */
    private int calcBlockSize(int len) {
        if (len >= 8192) {
            return 8192;
        } else if (len >= 4096) {
            return 4096;
        } else if (len >= 2048) {
            return 2048;
        } else if (len >= 1024) {
            return 1024;
        } else if (len >= 512) {
            return 512;
        } else if (len >= 256) {
            return 256;
        } else if (len >= 128) {
            return 128;
        } else if (len >= 64) {
            return 64;
        } else if (len >= 32) {
            return 32;
        } else if (len >= 16) {
            return 16;
        } else if (len >= 8) {
            return 8;
        } else if (len >= 4) {
            return 4;
        } else if (len >= 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Each target gets a window from 98 to 102 percent, truncated to int; for 1633 that is 1600 to
     * 1665, so a measured 1630 matches.
     */
    private boolean isFreqDetected(int first, int second, int freq1, int freq2, int freq3) {
        int freq1Max = (int) (freq1 * 1.02f);
        int freq1Min = (int) (freq1 * 0.98f);
        int freq2Max = (int) (freq2 * 1.02f);
        int freq2Min = (int) (freq2 * 0.98f);
        int freq3Max = (int) (freq3 * 1.02f);
        int freq3Min = (int) (freq3 * 0.98f);
        return (first <= freq1Max && first >= freq1Min)
                || (first <= freq2Max && first >= freq2Min)
                || (first <= freq3Max && first >= freq3Min)
                || (second <= freq1Max && second >= freq1Min)
                || (second <= freq2Max && second >= freq2Min)
                || (second <= freq3Max && second >= freq3Min);
    }

    class AudioRecordThread implements Runnable {
        public void run() {
            performThru();
        }
    }

    /**
     * Every 50 ms takes the oldest queued buffer and drops the rest, so at most one buffer per
     * tick is analysed and the analysis never falls behind the recorder.
     */
    class AudioAnalysisThread implements Runnable {
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    TestLog.log("run: " + e.getMessage());
                }
                AudioDataBuffer adb = null;
                synchronized (audioDataBufferList) {
                    if (audioDataBufferList.size() > 0) {
                        adb = audioDataBufferList.get(0);
                        audioDataBufferList.clear();
                    }
                }
                // speakerTested picks the stage; it is set only by computeWave, which also starts
                // the threads for the receiver stage.
                if (speakerTested) {
                    computeWaveReceiver(adb);
                } else {
                    computeWave(adb);
                    if (speakerTested) {
                        // The route switch started a new analysis thread, so this one ends here.
                        return;
                    }
                }
            }
            synchronized (audioDataBufferList) {
                audioDataBufferList.clear();
            }

        }
    }

    /**
     * mLength holds the count returned by read, which can be smaller than mData or negative, so
     * analysis checks it rather than the array length.
     */
    class AudioDataBuffer {
        int mLength;
        byte[] mData;
    }


}
