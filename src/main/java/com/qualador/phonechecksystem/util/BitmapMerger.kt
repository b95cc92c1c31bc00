/*
 * Stacks two bitmaps into one new ARGB_8888 bitmap, with the first `height` rows of the top image
 * above the whole bottom image and the width taken from the top image. It recycles both inputs, so
 * callers must not draw them afterwards.
 */
package com.qualador.phonechecksystem.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import app.core.logInfo

object BitmapMerger {
    fun mergeVertically(topBitmap: Bitmap, bottomBitmap: Bitmap, height: Int): Bitmap {
        // 得到Content图片的宽
        val contentWidth = topBitmap.width
        "mainContentBitmap width is $contentWidth".logInfo()
        // Output height is the full bottom image plus the rows kept from the top one. For example,
        // height 800 and a 200-row bottom image give 1000 rows.
        val contentHeight = bottomBitmap.height + height
        val dstBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dstBitmap)
        //将Content图片绘制到画面Canvas原始框的矩形区域
        val srcContentRect = Rect(0, 0, contentWidth, height)
        canvas.drawBitmap(topBitmap, srcContentRect, srcContentRect, null)
        val srcFooterRect = Rect(0, 0, contentWidth, bottomBitmap.height)
        val dstFooterHeight = Rect(0, height, contentWidth, contentHeight)
        //Footer图片绘制于画布Canvas的矩形区域
        canvas.drawBitmap(bottomBitmap, srcFooterRect, dstFooterHeight, null)
        topBitmap.recycle()
        bottomBitmap.recycle()
        return dstBitmap
    }
}
