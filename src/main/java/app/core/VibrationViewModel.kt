/*
 * Starts and stops a repeating vibration pattern on the application's vibrator. startVibration
 * fetches the vibrator and stores it, so stopVibration cancels only after a start has run.
 */
package app.core

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.lifecycle.AndroidViewModel
import com.qualador.niubi007.LogUtil

class VibrationViewModel(private val app: Application) : AndroidViewModel(app) {

    private var vibrator: Vibrator? = null

    fun startVibration() {
        LogUtil.logInfo("startVibrator ")
        vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The pattern alternates 100 ms off and 100 ms on. Repeat index 0 loops it from the
            // start until cancel is called.
            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(100, 100, 100, 100), 0))
        } else {
            vibrator?.vibrate(longArrayOf(100, 100, 100, 100), 0)
        }
    }

    fun stopVibration() {
        LogUtil.logInfo("stopVibrator ")
        // If startVibration was never called, the vibrator is null and this does nothing.
        vibrator?.cancel()
    }
}
