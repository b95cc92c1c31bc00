package com.qualador.phonechecksystem.widget

import android.app.AlertDialog
import android.content.Context

/**
 * A list of labels to pick one from (the screen tests' SKU choice). It can't be cancelled: the test
 * ends only with a choice, which closes the dialog and is passed to the listener.
 */
class ChoiceDialog private constructor(private val dialog: AlertDialog) {

    fun show(): ChoiceDialog {
        dialog.show()
        return this
    }

    fun dismiss() = dialog.dismiss()

    companion object {
        @JvmStatic
        fun create(context: Context, values: List<String>, listener: OnValueSelectedListener): ChoiceDialog {
            val dialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .setItems(values.toTypedArray()) { d, which ->
                    d.dismiss()
                    listener.onValueSelected(which, values[which])
                }
                .create()
            return ChoiceDialog(dialog)
        }

        /** Same as [create]; the caller shows it. */
        @JvmStatic
        fun show(context: Context, values: List<String>, listener: OnValueSelectedListener): ChoiceDialog =
            create(context, values, listener)
    }
}
