/*
 * Builds a centered loading popup over an Activity that cannot be cancelled, showing a message and
 * an optional skip button. The skip click is bound only once the dialog is shown, by finding the
 * skip view in the dialog's holder view. Tapping skip dismisses the dialog and then runs the
 * optional callback.
 */
package app.core

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.qualador.niubi007.R

fun Activity.createLoadingDialog(messageResId: Int = -1, message: String? = null, skipText: String? = null, skipClick: (() -> Unit)? = null):
        PopupDialog {
    // The resource id wins when it is not -1, and an empty message falls back like null, so
    // message = "" shows R.string.loading.
    val m: String = if (messageResId != -1) {
        getString(messageResId)
    } else if (message?.isNotEmpty() == true) {
        message
    } else {
        getString(R.string.loading)
    }
    val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null)
    val text = view.findViewById<TextView>(R.id.text_message)
    text.text = m
    // Without a non-empty skipText the skip view keeps its layout visibility, though its click is
    // still bound on show.
    if (skipText?.isNotEmpty() == true) {
        val skip = view.findViewById<TextView>(R.id.text_skip)
        skip.visibility = View.VISIBLE
        skip.text = skipText

    }
    val dialog = PopupDialog.newDialog(this)
        .setContentHolder(ViewContentHolder(view))
        .setContentWidth(-2)
        .setContentHeight(-2)
        .setGravity(Gravity.CENTER)
        .setContentBackgroundResource(R.color.transparent)
        .setOverlayBackgroundResource(R.color.mask_bg_color)
        .setInAnimation(R.anim.fade_in)
        .setOutAnimation(R.anim.fade_out)
        .setCancelable(false)
        .setOnShowListener { bindSkipClick(skipClick, it) }
        .create()
    return dialog
}

private fun bindSkipClick(skipClick: (() -> Unit)?, dialog: PopupDialog) {
    val skip: View = dialog.holderView.findViewById(R.id.text_skip)
    skip.setOnClickListener {view ->
        onSkipClick(dialog, skipClick, view)
    }
}

private fun onSkipClick(dialog: PopupDialog, skipClick: (() -> Unit)?, it: View) {
    // Dismissal comes first, so the callback runs after the dialog has been told to close.
    dialog.dismiss()
    skipClick?.let {
        it()
    }
}
