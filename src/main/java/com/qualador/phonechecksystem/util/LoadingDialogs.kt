/*
 * Builds a centred, non-cancelable loading dialog with DialogPlus from the dialog_loading layout.
 * The message comes from messageRes first, then message, then the default loading string. The skip
 * link is made visible only when skipText is given, and its click handler is attached in the show
 * listener, so a click dismisses the dialog before onSkip runs. LoadingDialogs wraps the result in
 * h for callers that use that type.
 */
package com.qualador.phonechecksystem.util

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import app.core.OnShowListener
import app.core.setOnShowListener
import com.qualador.phonechecksystem.R
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.orhanobut.dialogplus.h

/**
 * Builds the loading dialog from R.layout.dialog_loading, with an optional skip button.
 */
fun Activity.showLoadingDialog(
    @StringRes messageRes: Int = -1,
    message: String? = null,
    skipText: String? = null,
    onSkip: (() -> Unit)? = null
): DialogPlus {
    // -1 means no resource was given; for example, messageRes = -1 and message = "" fall through
    // to R.string.loading.
    val displayMessage = when {
        messageRes != -1 -> getString(messageRes)
        !message.isNullOrEmpty() -> message
        else -> getString(R.string.loading)
    }

    val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null)
    val messageText = contentView.findViewById<TextView>(R.id.text_message)
    messageText.text = displayMessage

    // Without skipText, text_skip keeps the visibility set in the layout, but the show listener
    // still attaches a click handler to it.
    if (!skipText.isNullOrEmpty()) {
        val skipView = contentView.findViewById<TextView>(R.id.text_skip)
        skipView.visibility = View.VISIBLE
        skipView.text = skipText
    }

    val builder = DialogPlus.newDialog(this)
    builder.setContentHolder(ViewHolder(contentView))
    builder.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
    builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    builder.setGravity(Gravity.CENTER)
    builder.setContentBackgroundResource(R.color.transparent)
    builder.setOverlayBackgroundResource(R.color.mask_bg_color)
    builder.setInAnimation(R.anim.fade_in)
    builder.setOutAnimation(R.anim.fade_out)
    // Back and outside taps do not close the dialog; only the skip link or code calling dismiss
    // can close it.
    builder.setCancelable(false)
    // text_skip is looked up again from the shown dialog's holder view. The dialog is dismissed
    // before onSkip is invoked.
    builder.setOnShowListener(OnShowListener { dialog: DialogPlus? ->
        val holderView = dialog?.holderView
        if (holderView != null) {
            val skipView = holderView.findViewById<View>(R.id.text_skip)
            skipView?.setOnClickListener {
                dialog.dismiss()
                onSkip?.invoke()
            }
        }
    })
    return builder.create()
}

/** Called as LoadingDialogs.showLoadingDialog(activity, msg = ...) by BaseActivity and BaseFragment. */
object LoadingDialogs {
    /**
     * msg is passed as message with messageRes left at -1, so a null or empty msg shows the
     * default loading text.
     */
    fun showLoadingDialog(activity: Activity, msg: String? = null): h = h(activity.showLoadingDialog(message = msg))
}
