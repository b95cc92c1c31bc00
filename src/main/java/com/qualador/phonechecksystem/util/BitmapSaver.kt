/*
 * Compresses a Bitmap into a file under the external cache's ahs_img folder. Every file name is
 * prefixed with AppConfig.startTestTime. getImagePath builds the full path, and saveBitmap creates
 * the parent folders and writes the stream. I/O failures are only logged, so callers get no signal
 * that the write failed.
 */
package com.qualador.phonechecksystem.util

import app.core.logMessage
import android.graphics.Bitmap
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InspectionCore
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class BitmapSaver {
    private fun ensureFile(fileName: String): File {
        // Parent folders are made only when the file is absent. FileOutputStream then creates the
        // file itself.
        return File(getImagePath(fileName)).apply { if (!exists()) parentFile.mkdirs() }
    }

    /**
     * For example, a start time of 42 and the name "a.webp" produce "42a.webp".
     */
    private fun prefixWithStartTime(s: String) = "${AppConfig.startTestTime}$s"

    fun getImageDir(): String {
        // If externalCacheDir is null, java.io.File ignores the null parent and gives the relative
        // path "ahs_img".
        val absolutePath = File(InspectionCore.getContext().externalCacheDir, "ahs_img").absolutePath
        return absolutePath
    }

    fun getImagePath(fileName: String): String {

        val imagePath = "${getImageDir()}${File.separator}${prefixWithStartTime(fileName)}"
        return imagePath
    }

    fun saveBitmap(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int,
        fileName: String
    ) {
        val file = ensureFile(fileName)
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
            bitmap.compress(format, quality, stream)
            // The finally block closes the stream again, and a second close of a FileOutputStream
            // has no effect.
            stream.flush()
            stream.close()
        } catch (e: FileNotFoundException) {
            logMessage("saveToPath: " + e.message)
        } catch (e: IOException) {
            logMessage("saveToPath: " + e.message)
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                logMessage("saveToPath: " + e.message)
            }
        }
    }
}
