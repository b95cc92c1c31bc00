package ah

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.provider.Settings
import app.core.AppContextHolder

/**
 * Facts about the device the data-migration statistics are keyed by.
 */
object SystemInfo {
    /**
     * The Bluetooth MAC address: the adapter's, else the secure setting "bluetooth_address";
     * empty when neither is readable.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getBluetoothAddr(): String {
        val context = AppContextHolder.getContext()
        val fromAdapter = runCatching {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.address
        }.getOrNull()
        if (!fromAdapter.isNullOrEmpty() && fromAdapter != "02:00:00:00:00:00") return fromAdapter
        return runCatching { Settings.Secure.getString(context.contentResolver, "bluetooth_address") }.getOrNull() ?: ""
    }
}
