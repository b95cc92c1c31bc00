package com.qualador.phonechecksystem.base

import android.os.Bundle
import android.view.WindowManager

/**
 * Base of the screens that show a code to be scanned (report QR code or barcode): the window runs
 * at full brightness and keeps the screen on, so a scanner reads the code.
 */
abstract class BarCodeBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val params = window.attributes
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        window.attributes = params
    }
}
