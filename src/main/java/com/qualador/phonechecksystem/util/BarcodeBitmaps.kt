/*
 * Turns strings into barcode bitmaps with ZXing and rotates bitmaps. CODE_128 barcodes go through
 * encodeMatrixBitmap, which maps the BitMatrix to black and transparent pixels. When a label is
 * wanted, createTextBitmap renders the text from an off-screen TextView, and combineWithLabel
 * places that text under the barcode on a new canvas. QR codes are encoded on their own with a
 * UTF-8 hint and cropped around the first dark module. rotateBitmap returns a rotated copy and
 * recycles the source unless the two are the same object, so callers must stop using the bitmap
 * they passed in.
 */
package com.qualador.phonechecksystem.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppLog
import com.qualador.phonechecksystem.service.InspectionCore
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.Hashtable

/**
 * Bitmap barcode generation utilities.
 */
object BarcodeBitmaps {

    // Renders the text into a bitmap through an off-screen TextView's drawing cache
    private fun createTextBitmap(text: String, width: Int, height: Int): Bitmap {
        // The view is never attached to a window, so it gets a size only from the explicit measure
        // and layout calls below; without them the drawing cache would have nothing to draw.
        val tv = TextView(InspectionCore.getContext())
        tv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tv.text = text
        tv.height = height
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.width = width
        // The cache must be enabled before buildDrawingCache, and the returned bitmap is the
        // view's own cache bitmap, not a separate copy.
        tv.isDrawingCacheEnabled = true
        tv.setTextColor(Color.BLACK)
        tv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)
        tv.buildDrawingCache()
        return tv.drawingCache
    }

    private fun encodeMatrixBitmap(content: String?, format: BarcodeFormat, widthFull: Int, heightFull: Int): Bitmap {
        // A null content is encoded as the four-letter text "null" rather than failing.
        val contentStr = content ?: "null"
        var matrix: BitMatrix? = null
        try {
            // ZXing can return a matrix larger than requested when the content needs more modules,
            // so the bitmap takes the matrix's own size and not widthFull/heightFull.
            matrix = MultiFormatWriter().encode(contentStr, format, widthFull, heightFull, null)
        } catch (ex: WriterException) {
            AppLog.logErrorValue(this, "error is " + ex.message)
            // The exception is rethrown so createBarcode's catch turns it into a null result.
            throw ex
        }
        // If encoding throws, the exception is logged and passed on, so the matrix is set here.
        val width = matrix?.width ?: 0
        val height = matrix?.height ?: 0
        // Pixels are row-major at y*width+x; for example, with width 300, module (5,2) lands at
        // index 605.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // unset modules are transparent white
                pixels[offset + x] = if (matrix!!.get(x, y)) Color.BLACK else 0x00FFFFFF
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Returns null if any input is null. The canvas is the barcode width plus the label width plus
     * 20 wide, with the two heights summed. The barcode is drawn 20 px in from the left at the
     * top, and the label is drawn at labelPoint.
     */
    private fun combineWithLabel(barcodeBmp: Bitmap?, labelBmp: Bitmap?, labelPoint: PointF?): Bitmap? {
        if (barcodeBmp == null || labelBmp == null || labelPoint == null) return null
        val baseView = Bitmap.createBitmap(
            barcodeBmp.width + labelBmp.width + 20,
                barcodeBmp.height + labelBmp.height,
            Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(baseView)
        canvas.drawBitmap(barcodeBmp, 20f, 0f, null)
        canvas.drawBitmap(labelBmp, labelPoint.x, labelPoint.y, null)
        canvas.save()
        canvas.restore()
        return baseView
    }

    /**
     * With isShowtext, the label is rendered widthFull+40 wide and placed at y = heightFull,
     * directly below the barcode; for example, a 300x100 request puts the label at (0,100).
     * Encoding failures come back as null.
     */
    fun createBarcode(contents: String, widthFull: Int, heightFull: Int, isShowtext: Boolean): Bitmap? {
        val format = BarcodeFormat.CODE_128
        return try { if (isShowtext) {
                        val barcodeBmp = encodeMatrixBitmap(contents, format, widthFull, heightFull)
            val labelBmp = createTextBitmap(contents, widthFull + 40, heightFull)
            combineWithLabel(barcodeBmp, labelBmp, PointF(0f, heightFull.toFloat()))
        } else {
            encodeMatrixBitmap(contents, format, widthFull, heightFull)
        }
        } catch (ex: WriterException) {
            null
        }
    }

    fun createQrCode(
        str: String,
        QR_WIDTH: Int,
        QR_HEIGHT: Int
    ): Bitmap? {
        //配置参数
        val map = Hashtable<EncodeHintType,Any>()
        // The UTF-8 hint lets non-ASCII text be encoded in the QR code.
        map[EncodeHintType.CHARACTER_SET] = "utf-8"
        try {
            //生成二维矩阵,编码时指定大小
            val matrix: BitMatrix = MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,map
            )

            //二维矩阵转为一维像素数组(一直横着排)
            var mXPosition = 0
            var mYPosition = 0
            var isHit = false

            // The array starts all zero (fully transparent), so only dark modules need to be
            // written.
            val pixels = IntArray(QR_WIDTH * QR_HEIGHT)
            // The first dark module met in row-major order is the top-left corner of the symbol,
            // and its position is kept for cropping.
            for (y in 0 until QR_HEIGHT) {
                for (x in 0 until QR_WIDTH) {
                     if (matrix.get(x, y)) {
                        if (!isHit) {
                            isHit = true
                            mXPosition = x
                            mYPosition = y
                        }
                        pixels[y * QR_WIDTH + x] = Color.BLACK
                    }
                }
            }

            //生成二维码图片的格式,使用ARGB_8888
            var bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888)
            //将上面的二维码颜色数组传入,生成图片颜色
            bitmap.setPixels(
                pixels,
                0,
                QR_WIDTH,
                0,
                0,
                QR_WIDTH,
                QR_HEIGHT
            )

            // The crop keeps a 20 px margin and trims the same amount from the right and bottom as
            // from the left and top, so it relies on the symbol being centred. For example, a
            // 400x400 image whose code starts at (60,60) is cut from (40,40) to 320x320. If the
            // code starts 20 px or less from the left, the bitmap is returned uncropped.
            if (mXPosition > 20 && (mXPosition - 20) >= 0 && (mYPosition - 20) >= 0) {
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    mXPosition - 20,
                    mYPosition - 20,
                    QR_WIDTH - (mXPosition - 20) * 2,
                    QR_HEIGHT - (mYPosition - 20) * 2
                )
            }

            return bitmap
        } catch (e: WriterException) {
            // Encoding errors are logged and fall through to the null return.
            AppLog.logErrorValue(this, "error is "+e.message)
        }

        return null
    }

    /**
     * 旋转图片，原图在生成新图后回收
     */
    fun rotateBitmap(bitmap: Bitmap?, rotateDegree: Float): Bitmap? {
        // A null input gives null, and nothing is recycled.
        if (bitmap == null) {
            return null
        }
        val w = bitmap.width
        val h = bitmap.height
        val matrix = Matrix()
        matrix.setRotate(rotateDegree)
        // For angles that are not multiples of 90, the result is sized to the bounding box of the
        // rotated image.
        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false)
        // createBitmap can hand back the source itself when the transform changes nothing (for
        // example 0 degrees); recycling it then would destroy the result.
        if (newBitmap == bitmap) {
            return newBitmap
        }
        bitmap.recycle()
        return newBitmap
    }

}
