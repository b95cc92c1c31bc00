/*
 * Cancel handler for the reset prompt: it opens the result screen without a report, then dismisses
 * the stored dialog.
 */
package com.qualador.phonechecksystem.business.clearprivate

import com.afollestad.materialdialogs.c

internal class CancelResetDialogAction(private val dialog: c, private val fragment: CleaningFragment) : (c) -> Unit {

    override fun invoke(itt: c) {
        fragment.toResultActivity(null)
        dialog.dismiss()
    }
}
