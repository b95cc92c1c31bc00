package app.core

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.qualador.ahsbase.util.QrCodeUtils
import com.qualador.phonechecksystem.util.BarcodeBitmaps

/**
 * The size the view is laid out to: its laid-out size, or, before its first layout (a view just
 * made visible), its measure within its parent by its layout params.
 */
fun getImageSize(view: View): Size {
    if (view.width + view.height != 0) return Size(view.width, view.height)
    val parent = view.parent as? View ?: return Size(0, 0)
    fun spec(room: Int, padding: Int, size: Int) =
        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(room, View.MeasureSpec.EXACTLY), padding, size)
    view.measure(
        spec(parent.width, parent.paddingLeft + parent.paddingRight, view.layoutParams.width),
        spec(parent.height, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
    )
    return Size(view.measuredWidth, view.measuredHeight)
}

/** The text as a CODE-128 barcode of width x height pixels. */
fun String.createBarCode(width: Int, height: Int): Bitmap = BarcodeBitmaps.createBarcode(this, width, height, false)!!

/** The text as a QR code of width x height pixels. */
fun String.createQrCode(width: Int, height: Int): Bitmap = QrCodeUtils.encode(this, width, height)
