// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition-chinese, which no registry serves, see
// DEPS.md): a recognizer without a recognition model, so it finds no text in any image. The app's IMEI screen then
// reports that the image gave no text, and the typed or pasted IMEI (checked by the gateway) carries the job.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

interface TextRecognizerOptionsInterface

interface TextRecognizer {
    fun process(image: InputImage): Task<Text>
    fun close() {}
}

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer = object : TextRecognizer {
        override fun process(image: InputImage): Task<Text> = Tasks.forResult(Text("", emptyList()))
    }
}
