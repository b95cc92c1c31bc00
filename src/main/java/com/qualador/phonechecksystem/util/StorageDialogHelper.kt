/*
 * Decides whether a warning about a SIM card or mounted removable storage should be shown, and
 * shows simple non-cancelable dialogs whose only button dismisses them. The SIM check reads
 * TelephonyManager state. The storage check walks the StorageManager volume list, reaching
 * getVolumeList, isRemovable, getPath and getVolumeState by name through reflection.
 */
package com.qualador.phonechecksystem.util

import android.app.AlertDialog
import android.content.Context
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.telephony.TelephonyManager
import app.core.logError
import app.core.logInfo
import com.qualador.phonechecksystem.R
import java.lang.reflect.InvocationTargetException

object StorageDialogHelper {
    /**
     * Returns true when a SIM card is present, i.e. its state is neither unknown nor absent
     */
    fun isSimPresent(context: Context): Boolean {
        val telphoneManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        "simState       ${telphoneManager.simState}".logInfo()
        // When DeviceInfoUtils.isCategoryIdSix() is true the SIM check reports no card whatever
        // the state, so the warning then depends on storage alone.
        val isSkipSimCheck = DeviceInfoUtils.isCategoryIdSix()
        if(isSkipSimCheck) return false

        val simState = telphoneManager.simState
        // Any other state, such as ready or PIN-required, counts as present.
        if (simState != TelephonyManager.SIM_STATE_UNKNOWN &&
            simState != TelephonyManager.SIM_STATE_ABSENT) {
            return true
        }
        return  false

    }

    /**
     * This function handles the case of getting the external storage status
     */
    fun isExternalStorageMounted(context: Context): Boolean {
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

        val storage = try {
            val getVolumeList = StorageManager::class.java.getMethod("getVolumeList")
            getVolumeList.isAccessible = true
            // If the volume list can't be fetched, the method reports no mounted storage.
            getVolumeList.invoke(storageManager) as Array<StorageVolume>
        } catch (e: NoSuchMethodException) {
            logError("error is ${e.message}")
            return false
        } catch (e: IllegalAccessException) {
            logError("error is ${e.message}")
            return false
        } catch (e: InvocationTargetException) {
            logError("error is ${e.message}")
            return false
        }

        for (volume in storage) {
            try {
                // A reflection failure while reading isRemovable returns false at once, without
                // checking the remaining volumes.
                val isRemovable = volume.javaClass.getMethod("isRemovable").invoke(volume)
                if (isRemovable as Boolean) {
                    // Errors reading one removable volume's path or state are logged, and the loop
                    // moves on to the next volume.
                    try {
                        val path = volume.javaClass.getMethod("getPath").invoke(volume) as Any
                        val getVolumeState = storageManager.javaClass.getMethod("getVolumeState", String::class.java)
                        val state = getVolumeState.invoke(storageManager, path) as Any
                        // The first removable volume whose state equals MEDIA_MOUNTED ends the
                        // scan with true, and non-removable volumes are never queried for state.
                        if (state == Environment.MEDIA_MOUNTED) {
                            return true
                        }
                    } catch (e: Exception) {
                        logError("error is ${e.message}")
                    }
                }
            } catch (e: NoSuchMethodException) {
                logError("error is ${e.message}")
                return false
            } catch (e: IllegalAccessException) {
                logError("error is ${e.message}")
                return false
            } catch (e: InvocationTargetException) {
                logError("error is ${e.message}")
                return false
            }
        }
        return false
    }

    fun showUnmountWarning(context: Context) {
        // The SIM check runs first and short-circuits, so storage is only queried when no card is
        // reported.
        if (isSimPresent(context) || isExternalStorageMounted(context)) {
            AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.prompt))
                    .setMessage(context.getString(R.string.sd_un_remount))
                    .setPositiveButton(context.getString(R.string.confirm)) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
        }
    }

    /** The report screen's name for [showUnmountWarning]. */
    fun showIfNeeded(context: Context) = showUnmountWarning(context)

    /**
     * Same fixed dialog as the warning, but with caller-supplied text and no condition.
     */
    fun showMessageDialog(context: Context, message: String) {
        AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.prompt))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.confirm)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
    }
}
