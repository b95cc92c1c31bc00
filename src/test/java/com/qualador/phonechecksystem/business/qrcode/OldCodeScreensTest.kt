package com.qualador.phonechecksystem.business.qrcode

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.phonechecksystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OldCodeScreensTest {

    @Test
    fun theBarcodeScreenShowsTheCodeItIsStartedWithAndKeepsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BarCodeActivity::class.java)
            .putExtra("uuid", "A1B2C3D4E5").putExtra("employeeNo", "E042")
        val screen = Robolectric.buildActivity(BarCodeActivity::class.java, intent).setup().get()

        assertEquals("A1B2C3D4E5", screen.findViewById<TextView>(R.id.tv_code_no).text.toString())
        assertEquals("E042", screen.findViewById<TextView>(R.id.tv_employee_no).text.toString())
        // the barcode is drawn upright on a portrait screen: turned by 90 degrees, it is taller than wide
        val code = (screen.findViewById<ImageView>(R.id.img_bar_code).drawable as BitmapDrawable).bitmap
        assertTrue(code.height > code.width)
        assertEquals("A1B2C3D4E5", ClearingResultStore.getSystemResultPath())
    }
}
