/*
 * Shows the device IMEI as a barcode picture under a toolbar with up navigation. onCreate lays out
 * the screen and sets up the action bar, then reads the IMEI. It renders the IMEI to a bitmap
 * sized from the screen, turns it a quarter turn and places it in the image view.
 */
package com.qualador.phonechecksystem.business.qrcode

import app.core.ScreenInfo
import android.os.Bundle
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.util.BarcodeBitmaps
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import kotlinx.android.synthetic.main.activity_imei_report.*

class ImeiReportActivity : BarCodeViewParent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imei_report)
        // The toolbar must be installed first, or supportActionBar is null and the let block below
        // is skipped.
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        toolbarTitle.text = getString(R.string.scan_search_title)
        val barcodeBitmaps = BarcodeBitmaps
        val imei = DeviceInfoUtils.getImei()
        // Sizes come from the screen, so a 1080 by 2340 display asks for 637 by 772 pixels, with
        // the fractions truncated by toInt.
        val bitmap = barcodeBitmaps.createBarcode(
            imei,
            (ScreenInfo.width * 0.59f).toInt(),
            (ScreenInfo.height * 0.33f).toInt(),
            false
        )
        val rotatedBitmap = barcodeBitmaps.rotateBitmap(bitmap, 90f)
        imageBar.setImageBitmap(rotatedBitmap)
    }
}
