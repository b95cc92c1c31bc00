// Stand-in for ML Kit's ChineseTextRecognizerOptions (not served; see ../TextRecognition.kt): the options object
// the recognizer is asked for.
package com.google.mlkit.vision.text.chinese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class ChineseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    class Builder {
        fun build(): ChineseTextRecognizerOptions = ChineseTextRecognizerOptions()
    }
}
