package com.qualador.phonechecksystem.util

import android.graphics.Bitmap

/**
 * Code images of the result screens; the drawing is BarcodeBitmaps'.
 */
class ImageUtils {
    companion object {
        /** The bitmap helper the home barcode screen draws with. */
        @JvmField
        val bitmapHelper = BitmapHelper()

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

/**
 * Barcode drawing and scaling for the home barcode screen.
 */
class BitmapHelper {
    /** A CODE-128 barcode of the content (the content printed under it when showText is set). */
    fun createBarcode(content: String, width: Int, height: Int, showText: Boolean): Bitmap =
        ImageUtils.createBitmap(content, width, height, showText)

    /**
     * The bitmap scaled to the given percentage of the screen width, keeping its aspect ratio
     * (the enlarged copy shown on a long press).
     */
    fun scale(bitmap: Bitmap, percentOfScreenWidth: Float): Bitmap {
        val width = (android.content.res.Resources.getSystem().displayMetrics.widthPixels * percentOfScreenWidth / 100f).toInt().coerceAtLeast(1)
        val height = (bitmap.height.toLong() * width / bitmap.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
