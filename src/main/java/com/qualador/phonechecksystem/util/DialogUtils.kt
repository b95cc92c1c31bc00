package com.qualador.phonechecksystem.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.core.DismissListener
import com.orhanobut.dialogplus.h

/**
 * Plain dialogs of the old screens.
 */
object DialogUtils {

    /**
     * A dialog with a title, a message and one button that runs the listener; the caller shows it.
     */
    @JvmStatic
    fun createDialog(
        context: Context,
        title: String,
        message: String,
        buttonText: String,
        listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(buttonText, listener)
        .create()

    /**
     * A dialog with a title, a message, a button that only closes it and one that runs the
     * listener (DialogHelper's confirm dialog); the caller shows it.
     */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        negativeText: String,
        positiveText: String,
        onPositive: DialogInterface.OnClickListener
    ): AlertDialog = DialogHelper.createConfirmDialog(context, title, message, negativeText, positiveText, onPositive, null)

    /**
     * The "scan your finger" dialog (DialogHelper's fingerprint dialog); closing it by its button or
     * otherwise runs onDismiss. The caller shows it (d()).
     */
    @JvmStatic
    fun showFingerprintDialog(context: Context, onDismiss: () -> Unit): com.orhanobut.dialogplus.a =
        com.orhanobut.dialogplus.a(DialogHelper.createFingerPrintDialog(context, object : DismissListener {
            override fun onDismiss(dialog: h?) = onDismiss()
        }).dialog)
}
