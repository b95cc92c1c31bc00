package app.core

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.phonechecksystem.util.BarcodeBitmaps

/** The laid-out size of the view (0 x 0 before layout). */
fun getImageSize(view: View): Size = Size(view.width, view.height)

/** The text as a CODE-128 barcode of width x height pixels. */
fun String.createBarCode(width: Int, height: Int): Bitmap = BarcodeBitmaps.createBarcode(this, width, height, false)!!

/** The text as a QR code of width x height pixels. */
fun String.createQrCode(width: Int, height: Int): Bitmap = QrCodeUtils.encode(this, width, height)
