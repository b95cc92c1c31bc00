package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import java.util.concurrent.Executors
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The device info screen's telephony state: the data network type and its override type.
 */
class DeviceInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val telephonyManager: TelephonyManager? =
        application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * Emits the current data network type (when READ_PHONE_STATE is granted), then, from API 31,
     * each display-info change with its override type.
     */
    @SuppressLint("MissingPermission")
    fun telephonyFlow(): Flow<TelephonyDataType?> = callbackFlow {
        val tm = telephonyManager
        if (tm == null) {
            trySend(null)
            awaitClose { }
            return@callbackFlow
        }
        val granted = ContextCompat.checkSelfPermission(
            getApplication(), Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            trySend(runCatching { TelephonyDataType(tm.dataNetworkType) }.getOrNull())
        }
        if (Build.VERSION.SDK_INT >= 31) {
            val executor = Executors.newSingleThreadExecutor()
            val callback = object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
                override fun onDisplayInfoChanged(tdi: TelephonyDisplayInfo) {
                    trySend(TelephonyDataType(tdi.networkType, tdi.overrideNetworkType))
                }
            }
            val registered = runCatching { tm.registerTelephonyCallback(executor, callback) }.isSuccess
            awaitClose {
                if (registered) runCatching { tm.unregisterTelephonyCallback(callback) }
                executor.shutdown()
            }
        } else {
            awaitClose { }
        }
    }.distinctUntilChanged()
}
