package com.qualador.phonechecksystem.util

import android.graphics.Bitmap

/**
 * Code images of the result screens; the drawing is BarcodeBitmaps'.
 */
class ImageUtils {
    companion object {
        /**
         * A CODE-128 barcode of the content, with the content printed under it when showText is set.
         */
        @JvmStatic
        fun createBitmap(content: String, width: Int, height: Int, showText: Boolean): Bitmap =
            BarcodeBitmaps.createBarcode(content, width, height, showText)!!

        /** The barcode screen's name for [createBitmap]. */
        @JvmStatic
        fun createBarCode(content: String?, width: Int, height: Int, showText: Boolean): Bitmap =
            createBitmap(content.orEmpty(), width, height, showText)

        /** The bitmap turned by degrees (clockwise for positive values). */
        @JvmStatic
        fun rotate(bitmap: Bitmap, degrees: Float): Bitmap = BarcodeBitmaps.rotateBitmap(bitmap, degrees)!!
    }
}
