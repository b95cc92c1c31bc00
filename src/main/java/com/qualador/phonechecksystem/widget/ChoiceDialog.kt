package com.qualador.phonechecksystem.widget

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A list of values to choose one from (a test's price property values). The dialog cannot be
 * cancelled: the test ends with the value chosen. [show] and [create] build it; the caller shows it.
 */
class ChoiceDialog private constructor() {
    companion object {
        @JvmStatic
        fun create(context: Context, values: List<String>, listener: OnValueSelectedListener): Dialog =
            AlertDialog.Builder(context)
                .setCancelable(false)
                .setItems(values.toTypedArray()) { dialog, which ->
                    dialog.dismiss()
                    listener.onValueSelected(which, values[which])
                }
                .create()

        @JvmStatic
        fun show(context: Context, values: List<String>, listener: OnValueSelectedListener): Dialog =
            create(context, values, listener)
    }
}
