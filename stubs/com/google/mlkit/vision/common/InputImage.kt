// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (the Chinese text recognizer it feeds is not
// served, see ../text/TextRecognition.kt): an image and its rotation.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmapInternal: Bitmap?, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
