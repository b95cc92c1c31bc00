// Stand-in for ML Kit's com.google.mlkit.vision.text.Text (recognized text as blocks of lines), the result type of
// the stand-in recognizer in TextRecognition.kt.
package com.google.mlkit.vision.text

class Text(val text: String, val textBlocks: List<TextBlock>) {
    class TextBlock(val text: String, val lines: List<Line>)
    class Line(val text: String)
}
