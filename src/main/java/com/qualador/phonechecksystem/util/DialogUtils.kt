package com.qualador.phonechecksystem.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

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
}
