/*
 * Looks for a face in one camera preview frame and maps its box onto the on-screen preview view.
 * autoDetect turns the NV21 frame into a JPEG and passes it to detect. detect decodes it
 * downsampled, rotates it for the front camera and display orientation, and asks
 * android.media.FaceDetector for at most one face. It then scales, mirrors and clamps that face
 * box to the view before calling the listener. Both methods return true only when a face was
 * found.
 */
package com.qualador.phonechecksystem.service.test

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.media.FaceDetector
import android.view.Surface
import android.view.View
import android.view.WindowManager

import app.core.AppLog
import core.DebugLog
import core.ErrorLog
import com.qualador.phonechecksystem.service.InspectionCore

import java.io.ByteArrayOutputStream

object FrontCameraAutoTest {

    private fun detect(cameraPreview: View, data: ByteArray, origWidth: Int, origHeight: Int, listener: OnAutoDetectListener?): Boolean {

        var result = false
        val factory = BitmapFactory.Options()
        // FaceDetector accepts only RGB_565 bitmaps, so the decode must use this config.
        factory.inPreferredConfig = Bitmap.Config.RGB_565
        factory.inSampleSize = getSampleSize(origWidth, origHeight)
        val image = BitmapFactory.decodeByteArray(data, 0, data.size, factory)


        AppLog.logMessage("FrontCameraimage width = " + image.width + ", height = " + image.height)

        val matrix = Matrix()

        //get screen orientation
        var degrees = 0
        val context = InspectionCore.getContext()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            // The display rotation is turned into degrees; if reading it throws, degrees stays 0
            // and detection goes on unrotated for the display.
            when (wm.defaultDisplay.rotation) {
                Surface.ROTATION_0 -> degrees = 0
                Surface.ROTATION_90 -> degrees = 90
                Surface.ROTATION_180 -> degrees = 180
                Surface.ROTATION_270 -> degrees = 270
                else -> {
                }
            }

        } catch (e: Exception) {
            ErrorLog.log("detect: " + e.message)
        }


        //find front camera
        var cameraId = -1
        // The first camera facing front is chosen, and its sensor orientation is read again below.
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i
                break
            }
        }

        if (cameraId == -1)
            return false

        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)

        // Example: sensor orientation 270 with ROTATION_90 gives (270 + 90) % 360 = 0, so the
        // frame is not turned.
        degrees = (info.orientation + degrees) % 360

        matrix.postRotate(degrees.toFloat())

        val bmRotated = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, false)


        val width = bmRotated.width
        val height = bmRotated.height


        val numberOfFaceDetected = arrayOfNulls<FaceDetector.Face>(1)
        // The detector is sized from the rotated bitmap, so a 90 or 270 degree turn swaps width
        // and height relative to the decoded image.
        val detector = FaceDetector(width, height, 1)
        val numberOfFaces = detector.findFaces(bmRotated, numberOfFaceDetected)

        DebugLog.log("FrontCameranumberOfFaceDetected = $numberOfFaces")

        if (numberOfFaces > 0) {
            // findFaces reported at least one face, so slot 0 is filled.
            val face = numberOfFaceDetected[0]!!


            val faceMidPoint = PointF()

            face.getMidPoint(faceMidPoint)

            val faceDistance = face.eyesDistance()

            val faceRect = Rect()
            // The box is a square whose side is twice the eye distance, centred on the midpoint;
            // for example, midpoint (100, 120) with eye distance 30 gives left 70, right 130, top
            // 90, bottom 150.
            faceRect.left = (faceMidPoint.x - faceDistance).toInt()
            faceRect.right = (faceMidPoint.x + faceDistance).toInt()
            faceRect.top = (faceMidPoint.y - faceDistance).toInt()
            faceRect.bottom = (faceMidPoint.y + faceDistance).toInt()


            AppLog.logMessage("FrontCamear" + "Face rect width = " + width + ", height = " + height)
            AppLog.logMessage("FrontCamear" + "Face rect: " + faceRect)
            AppLog.logMessage("FrontCamear" + "mPreview.getWidth() = " + cameraPreview.width + ", mPreview.getHeight() = " + cameraPreview.height)


            //draw a green rect around the detected face
            val canvas = Canvas(bmRotated)
            val p = Paint()
            p.color = Color.GREEN
            p.style = Paint.Style.STROKE
            p.strokeWidth = 3.0f
            canvas.drawRect(faceRect, p)

            // The scale factors map bitmap pixels onto view pixels; for example, a 256-wide bitmap
            // in a 1080-wide view gives an xscale of about 4.22.
            val xscale = 1.0f * cameraPreview.width / width
            val yscale = 1.0f * cameraPreview.height / height
            AppLog.logMessage("FrontCamear" + "Face rect xscale = $xscale, yscale = $yscale")

            faceRect.left = (faceRect.left * 1.0f * xscale).toInt()
            faceRect.right = (faceRect.right * 1.0f * xscale).toInt()
            faceRect.top = (faceRect.top * 1.0f * yscale).toInt()
            faceRect.bottom = (faceRect.bottom * 1.0f * yscale).toInt()


            // mirror horizontally for the front camera preview
            val scaledRight = faceRect.right
            // Each x is reflected as viewWidth - x, and left and right swap so that left stays
            // smaller; with a view width of 1080, left 300 and right 550 become left 530 and right
            // 780.
            faceRect.right = cameraPreview.width - faceRect.left
            faceRect.left = cameraPreview.width - scaledRight


            // Left and top are floored at 0, and right and bottom are capped at the view size
            // minus one, but a box lying wholly outside is still reported.
            if (faceRect.left <= 0)
                faceRect.left = 0
            if (faceRect.top <= 0)
                faceRect.top = 0
            if (faceRect.right >= cameraPreview.width)
                faceRect.right = cameraPreview.width - 1
            if (faceRect.bottom >= cameraPreview.height)
                faceRect.bottom = cameraPreview.height - 1


            listener?.onDetected(faceRect)
            result = true
        }


        // Both bitmaps are released on the face and no-face paths alike; the listener has already
        // received its Rect by now.
        image.recycle()
        bmRotated.recycle()

        return result

    }

    /**
     * Halves the width until it is 512 or less, doubling the sample size each time, and only the
     * width counts; for example, 1920 becomes 960 then 480, giving 4.
     */
    private fun getSampleSize(imgWidth: Int, imgHeight: Int): Int {
        var length = imgWidth
        var sampleSize = 1
        while (length > 512) {
            length /= 2
            sampleSize *= 2
        }

        return sampleSize


    }

    fun autoDetect(cameraPreview: View, data: ByteArray?, camera: Camera, listener: OnAutoDetectListener?): Boolean {

        try {
            // The preview size describes the NV21 buffer's layout and also gives the JPEG crop
            // that covers the whole frame.
            val size = camera.parameters.previewSize
            val image = YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
            val baos = ByteArrayOutputStream()
            // The frame is compressed at the highest JPEG quality before BitmapFactory decodes it
            // again in detect.
            image.compressToJpeg(Rect(0, 0, size.width, size.height), 100, baos)
            val rawImage = baos.toByteArray()
            return detect(cameraPreview, rawImage, size.width, size.height, listener)

        } catch (e: Exception) {
            // Any exception from the conversion or the detection is logged, and the method falls
            // through to false.
            ErrorLog.log("autoDetect: " + e.message)

        }

        return false
    }


    interface OnAutoDetectListener {
        /**
         * Receives the face box already in preview-view coordinates, on the thread that called
         * autoDetect, before true is returned.
         */
        fun onDetected(faceRect: Rect)
    }

}
