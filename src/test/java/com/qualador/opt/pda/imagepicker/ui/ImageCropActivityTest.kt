package com.qualador.opt.pda.imagepicker.ui

import ah.ImageItem
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import com.qualador.opt.pda.imagepicker.ImagePicker
import com.qualador.opt.pda.imagepicker.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {

    @Test
    fun theCropScreenCropsThePictureItIsGiven() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "picture.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        ImagePicker.getInstance().apply {
            selectedImages = arrayListOf(ImageItem().apply { path = picture.absolutePath })
            outputWidth = 120
            outputHeight = 80
            isFreeCrop = false
        }

        val controller = Robolectric.buildActivity(ImageCropActivity::class.java).setup()
        controller.get().findViewById<android.view.View>(R.id.btn_ok).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!controller.get().isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val shadow = shadowOf(controller.get())
        assertEquals(1004, shadow.resultCode)
        @Suppress("UNCHECKED_CAST")
        val items = shadow.resultIntent.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
        val cropped = BitmapFactory.decodeFile(items.single().path)
        assertEquals(120, cropped.width)
        assertEquals(80, cropped.height)
    }
}
