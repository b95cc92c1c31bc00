// Stand-in for com.afollestad.materialdialogs.c, the R8-renamed MaterialDialog of material-dialogs 3.x
// (CleaningFragment.kt, Cancel/ConfirmResetDialogAction.kt). Hands on to the real
// com.afollestad.materialdialogs.MaterialDialog (core 3.3.0 in the pom). Members as the callers use them:
// a(res, text) = title, a(res, text, settings) = message, b(..) = negativeButton, c(..) = positiveButton.
package com.afollestad.materialdialogs

import android.content.Context

class c(context: Context) {

    private val dialog = MaterialDialog(context)

    fun a(res: Int?, text: String?): c = apply { dialog.title(res, text) }

    fun a(res: Int?, text: CharSequence?, settings: Any?): c = apply { dialog.message(res, text, null) }

    fun b(res: Int?, text: CharSequence?, click: ((c) -> Unit)?): c = apply {
        dialog.negativeButton(res, text) { click?.invoke(this) }
    }

    fun c(res: Int?, text: CharSequence?, click: ((c) -> Unit)?): c = apply {
        dialog.positiveButton(res, text) { click?.invoke(this) }
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
