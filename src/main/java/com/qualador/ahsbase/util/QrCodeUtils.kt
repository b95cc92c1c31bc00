package com.qualador.ahsbase.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/**
 * QR codes drawn with ZXing.
 */
object QrCodeUtils {

    /**
     * The content as a UTF-8 QR code of width x height pixels, black on white, with a one-module margin.
     */
    @JvmStatic
    fun encode(content: String, width: Int, height: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** The same as [encode]: the report screen's name for it. */
    @JvmStatic
    fun createQrCode(content: String, width: Int, height: Int): Bitmap = encode(content, width, height)
}
