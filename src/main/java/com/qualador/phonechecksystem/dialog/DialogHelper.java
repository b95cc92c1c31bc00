package com.qualador.phonechecksystem.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialogs of the v1 screens.
 */
public class DialogHelper {

    /** Builder of the v1 alert dialogs (message and buttons), a plain AlertDialog.Builder. */
    public static class AlertDialogBuilder extends AlertDialog.Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
            setCancelable(false);
        }
    }
}
