package com.qualador.phonechecksystem.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Message dialogs of the test list screens. */
object DialogHelper {
    /** A message with one button that closes it ([cancelText]); [title] is optional. */
    fun showMessageDialog(activity: Activity, message: String, title: String? = null, cancelText: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}

/**
 * A message dialog: [btnPos] closes it (and runs [onPositive]); [btnNeg], when given, only closes
 * it.
 */
fun Activity.showDialog(
    message: String,
    title: String? = null,
    btnNeg: String? = getString(android.R.string.cancel),
    btnPos: String? = getString(android.R.string.ok),
    onPositive: (() -> Unit)? = null
) {
    if (isFinishing) return
    val builder = AlertDialog.Builder(this).setTitle(title).setMessage(message)
    btnPos?.let { builder.setPositiveButton(it) { dialog, _ -> dialog.dismiss(); onPositive?.invoke() } }
    btnNeg?.let { builder.setNegativeButton(it) { dialog, _ -> dialog.dismiss() } }
    builder.show()
}
