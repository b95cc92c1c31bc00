package com.qualador.phonechecksystem.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qualador.phonechecksystem.R;

/**
 * The main screen's confirmation before testing again: asks whether to test again, with the given
 * confirm button and a cancel button that closes it.
 */
public class ConfirmDialogHelper extends android.app.AlertDialog {

    protected ConfirmDialogHelper(Context context) {
        super(context);
    }

    public static class ConfirmDialogBuilder {
        private final Context context;
        private int positiveTextId;
        private DialogInterface.OnClickListener positiveListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        /** The confirm button. */
        public ConfirmDialogBuilder a(int textId, DialogInterface.OnClickListener listener) {
            positiveTextId = textId;
            positiveListener = listener;
            return this;
        }

        /** Creates the dialog. */
        public ConfirmDialogHelper a() {
            ConfirmDialogHelper dialog = new ConfirmDialogHelper(context);
            dialog.setMessage(context.getString(R.string.confirm_check_again));
            if (positiveTextId != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveTextId), positiveListener);
            }
            dialog.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                        }
                    });
            return dialog;
        }
    }
}
