package com.qualador.phonechecksystem.ui

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.lifecycle.AndroidViewModel
import app.core.AppLog
import java.util.Locale

/**
 * Plays the speaker test's number: the number is spoken (text to speech) over and over, every
 * [REPEAT_MS], until the test stops, through the loudspeaker for speaker type [TYPE_SPEAKER] or
 * through the earpiece (in-call routing, speakerphone off) for any other type.
 */
class SpeakerTestViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TYPE_SPEAKER = 65537
        private const val REPEAT_MS = 2500L
    }

    private val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val handler = Handler(Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    private var ready = false
    private var number = 0
    private var speakerType = TYPE_SPEAKER
    private var playing = false
    private var paused = false
    private var oldMode = AudioManager.MODE_NORMAL
    private var oldSpeakerphone = false

    private val speakOnce = object : Runnable {
        override fun run() {
            if (!playing || paused) return
            if (ready) {
                tts?.speak(number.toString(), TextToSpeech.QUEUE_FLUSH, null, "speaker_test_$number")
            }
            handler.postDelayed(this, REPEAT_MS)
        }
    }

    fun startPlay(number: Int, speakerType: Int) {
        stopPlay()
        this.number = number
        this.speakerType = speakerType
        playing = true
        paused = false
        route()
        val engine = tts
        if (engine == null) {
            tts = TextToSpeech(getApplication()) { status ->
                ready = status == TextToSpeech.SUCCESS
                AppLog.logInfoAny("SpeakerTestViewModel tts init $status")
                if (ready) {
                    tts?.language = Locale.CHINESE
                    tts?.setAudioAttributes(attributes())
                    handler.removeCallbacks(speakOnce)
                    handler.post(speakOnce)
                }
            }
        } else {
            engine.setAudioAttributes(attributes())
            handler.post(speakOnce)
        }
    }

    private fun attributes(): AudioAttributes = AudioAttributes.Builder()
        .setUsage(if (speakerType == TYPE_SPEAKER) AudioAttributes.USAGE_MEDIA else AudioAttributes.USAGE_VOICE_COMMUNICATION)
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        .build()

    private fun route() {
        oldMode = audioManager.mode
        oldSpeakerphone = audioManager.isSpeakerphoneOn
        if (speakerType == TYPE_SPEAKER) {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
        } else {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = false
        }
    }

    fun pausePlay() {
        if (!playing) return
        paused = true
        handler.removeCallbacks(speakOnce)
        tts?.stop()
    }

    fun resumePlay() {
        if (!playing || !paused) return
        paused = false
        handler.post(speakOnce)
    }

    fun stopPlay() {
        handler.removeCallbacks(speakOnce)
        tts?.stop()
        if (playing) {
            audioManager.mode = oldMode
            audioManager.isSpeakerphoneOn = oldSpeakerphone
        }
        playing = false
        paused = false
    }

    override fun onCleared() {
        stopPlay()
        tts?.shutdown()
        tts = null
    }
}
