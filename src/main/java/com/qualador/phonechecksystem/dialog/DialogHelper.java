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

        /** setMessage */
        public AlertDialogBuilder a(int messageId) {
            setMessage(messageId);
            return this;
        }

        /** setMessage */
        public AlertDialogBuilder a(String message) {
            setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public AlertDialogBuilder a(int textId, android.content.DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        /** setPositiveButton */
        public AlertDialogBuilder a(String text, android.content.DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** create */
        public AlertDialog a() {
            return create();
        }
    }
}
