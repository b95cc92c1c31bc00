package com.qualador.phonechecksystem.util

import android.content.Context

/**
 * Whether a SIM card or an SD card is still in the phone (they must be taken out before the report
 * is made), with the warning shown when one is. The checks are StorageDialogHelper's.
 */
object SimSdChecker {

    /** A SIM card is present (its state is neither unknown nor absent). */
    fun isSimExist(context: Context): Boolean = StorageDialogHelper.isSimPresent(context)

    /** A removable storage volume (SD card) is mounted. */
    fun isExternalStorageExist(context: Context): Boolean = StorageDialogHelper.isExternalStorageMounted(context)

    fun showWarning(context: Context, message: String) = StorageDialogHelper.showMessageDialog(context, message)
}
