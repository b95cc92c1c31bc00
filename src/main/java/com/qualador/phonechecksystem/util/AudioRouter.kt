/*
 * Switches audio routing on a background task from AsyncRunner. Music goes to the speaker in
 * normal mode, and anything else goes to the earpiece in communication mode. The chosen stream is
 * then raised to full volume. Failures are logged by the error callback and are not rethrown.
 */
package com.qualador.phonechecksystem.util

import app.core.logInfoAny
import app.core.logWarnValue
import android.content.Context
import android.media.AudioManager
import com.qualador.phonechecksystem.service.InspectionCore

object AudioRouter {
    /**
     * Resolved once, when the object first initializes, so InspectionCore's context must already
     * be available.
     */
    private val audioManager = InspectionCore.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun setAudioMode(mode: Int) {
        AsyncRunner.run({

            // The argument is a stream type. It picks the routing here and is also the stream
            // whose volume is read and set below.
            if (mode == AudioManager.STREAM_MUSIC) {
                // The speaker flag is written on both sides of the mode change.
                audioManager?.isSpeakerphoneOn = true
                audioManager?.mode = AudioManager.MODE_NORMAL
                audioManager?.isSpeakerphoneOn = true

            } else {
                audioManager?.isSpeakerphoneOn = false
                audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                audioManager?.isSpeakerphoneOn = false
            }
            val currentVolume = audioManager?.getStreamVolume(mode)
            val maxVolume = audioManager?.getStreamMaxVolume(mode)
            // The volume is written only when it is below maximum. Flags of 0 request no volume UI
            // or sound.
            if (currentVolume != maxVolume)
                audioManager?.setStreamVolume(mode, maxVolume!!, 0)

            logInfoAny("changeMode success  isSpeakerphoneOn  ${audioManager?.isSpeakerphoneOn}   currentVolume ${currentVolume}   maxVolume ${maxVolume}")
        },
            {
                logWarnValue(it, "changeMode fail")
                logInfoAny("changeMode fail     ${it.localizedMessage}")
            }

        )
    }
}
