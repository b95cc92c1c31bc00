/*
 * Confirm handler for the reset prompt: it opens system settings with request code 101, which
 * CleaningFragment.onActivityResult answers. If the launch throws, it goes straight to the result
 * screen.
 */
package com.qualador.phonechecksystem.business.clearprivate

import android.content.Intent
import android.provider.Settings
import com.afollestad.materialdialogs.c

internal class ConfirmResetDialogAction(private val fragment: CleaningFragment) : (c) -> Unit {

    override fun invoke(it: c) {
        try {
            fragment.startActivityForResult(Intent(Settings.ACTION_SETTINGS), 101)
        } catch (ex: Exception) {
            fragment.toResultActivity(null)
        }
    }
}
