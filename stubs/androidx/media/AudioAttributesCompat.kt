// Stand-in for the app's obfuscated copy of androidx.media.AudioAttributesCompat (the app uses that
// copy, not androidx.media itself): the Builder calls the app makes, under their shrunk names
// b = setContentType, c = setLegacyStreamType, d = setUsage, handing on to the platform's
// android.media.AudioAttributes.
package androidx.media

import android.media.AudioAttributes

class AudioAttributesCompat private constructor(private val attributes: AudioAttributes) {

    /** The platform attributes this wraps. */
    fun unwrap(): Any = attributes

    class Builder {
        private val builder = AudioAttributes.Builder()

        /** setContentType */
        fun b(contentType: Int): Builder = apply { builder.setContentType(contentType) }

        /** setLegacyStreamType */
        fun c(streamType: Int): Builder = apply { builder.setLegacyStreamType(streamType) }

        /** setUsage */
        fun d(usage: Int): Builder = apply { builder.setUsage(usage) }

        fun build(): AudioAttributesCompat = AudioAttributesCompat(builder.build())
    }
}
