package com.qualador.phonechecksystem.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Small confirmation dialogs of the screens.
 */
object DialogUtil {

    /**
     * A dialog with a message and two buttons; it can only be closed through them.
     */
    fun showConfirmDialog(
        activity: Activity,
        message: String,
        positiveText: String,
        onPositive: () -> Unit,
        negativeText: String,
        onNegative: () -> Unit
    ): AlertDialog? {
        if (activity.isFinishing) return null
        return AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { dialog, _ ->
                dialog.dismiss()
                onPositive()
            }
            .setNegativeButton(negativeText) { dialog, _ ->
                dialog.dismiss()
                onNegative()
            }
            .show()
    }
}
