/*
 * Invisible helper screen that applies one brightness value and then closes itself. It sets the
 * value on its own window and also writes it to the system brightness setting, then finishes half
 * a second later.
 */
package com.qualador.phonechecksystem.business.screen_color_test

import app.core.AppLog
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class DummyBrightnessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an intent there is no brightness to read, so the screen closes at once.
        if (intent == null) {
            finish()
            return
        }
        hideSystemBars()
        // The value is a 0 to 1 fraction, and it defaults to full brightness when the extra is
        // absent.
        val brightness = intent.getFloatExtra("bright", 1.0f)
        val attributes = window.attributes.apply { screenBrightness = brightness }
        window.attributes = attributes
        // Converts the fraction to the system's 0 to 255 scale, truncating, so 0.5 becomes 127.
        saveScreenBrightness((brightness * 255).toInt())
        Handler().postDelayed({ finish() }, 500)
    }

    private fun hideSystemBars() {
        val uiOptions = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        window.decorView.systemUiVisibility = uiOptions
    }

    private fun saveScreenBrightness(value: Int) {
        try {
            // Writing system settings needs the WRITE_SETTINGS grant; without it this throws, and
            // the catch below only logs.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value)
            // Tells observers of the brightness URI that the value changed.
            contentResolver.notifyChange(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                null
            )
        } catch (e: Exception) {
            AppLog.logErrorValue(this, "saveScreenBrightness: ${e.message} ")
        }
    }
}
