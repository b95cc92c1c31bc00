package com.qualador.phonechecksystem.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qualador.aihuishoulibrary.util.DialogUtil;

/**
 * Loading dialogs of the v1 screens: the library's loading animation with a message.
 */
public class DialogFactory {

    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = DialogUtil.createLoadingDialog(context);
        TextView text = (TextView) dialog.findViewById(com.qualador.phonechecksystem.R.id.v1_loading_text);
        if (text != null) {
            text.setText(message);
        }
        return dialog;
    }

    /** createLoadingDialog under the name the main screen calls. */
    public static Dialog a(Context context, String message) {
        return createLoadingDialog(context, message);
    }
}
