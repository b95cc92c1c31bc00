/*
 * Click listener that dismisses the given dialog, used to close the enlarged QR dialog.
 */
package com.qualador.phonechecksystem.business.clearprivate

import android.app.AlertDialog
import android.view.View

internal class QrCodeClickDismisser(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
