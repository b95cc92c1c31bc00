/*
 * Holds a Vibrator taken from the application and starts or stops a looping vibration pattern.
 * stopVibrator cancels the most recently fetched vibrator and does nothing if start never ran.
 */
package app.core

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.lifecycle.AndroidViewModel

class VibrateViewModel(application: Application) : AndroidViewModel(application) {
    private var vibrator: Vibrator? = null
    private val application: Application = application

    fun startVibrator() {
        AppLog.logInfoAny("startVibrator ")
        // Fetched again on each start; the pattern keeps looping until stopVibrator cancels it.
        vibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建一个振动波形：每段100毫秒，从下标0处循环
            vibrator?.vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(100, 100, 100, 100),
                    0
                )
            )
        } else {
            // 老版本的振动API
            vibrator?.vibrate(longArrayOf(100, 100, 100, 100), 0)
        }
    }


    fun stopVibrator() {
        AppLog.logInfoAny("stopVibrator ")
        vibrator?.cancel()
    }
}
