package com.qualador.phonechecksystem.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The main screen's question after an interrupted run: a message with a continue button and a
 * restart button; closed only by its buttons.
 */
public class ContinueDialogHelper extends android.app.AlertDialog {

    protected ContinueDialogHelper(Context context) {
        super(context);
        setCancelable(false);
    }

    public static class ContinueDialogBuilder {
        private final Context context;
        private CharSequence message;
        private int continueTextId;
        private DialogInterface.OnClickListener continueListener;
        private int restartTextId;
        private DialogInterface.OnClickListener restartListener;

        public ContinueDialogBuilder(Context context) {
            this.context = context;
        }

        /** The message. */
        public ContinueDialogBuilder a(String message) {
            this.message = message;
            return this;
        }

        /** The continue button. */
        public ContinueDialogBuilder a(int textId, DialogInterface.OnClickListener listener) {
            continueTextId = textId;
            continueListener = listener;
            return this;
        }

        /** The restart button. */
        public ContinueDialogBuilder b(int textId, DialogInterface.OnClickListener listener) {
            restartTextId = textId;
            restartListener = listener;
            return this;
        }

        /** Creates the dialog. */
        public ContinueDialogHelper a() {
            ContinueDialogHelper dialog = new ContinueDialogHelper(context);
            dialog.setMessage(message);
            if (continueTextId != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(continueTextId), continueListener);
            }
            if (restartTextId != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(restartTextId), restartListener);
            }
            return dialog;
        }
    }
}
