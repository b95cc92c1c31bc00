package com.qualador.phonechecksystem.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Confirmation dialogs of the v1 screens: a message with a positive and a negative button, closed
 * only by its buttons.
 */
public class AlertDialogHelper {

    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
            setCancelable(false);
        }
    }
}
