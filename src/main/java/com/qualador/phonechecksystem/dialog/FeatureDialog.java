package com.qualador.phonechecksystem.dialog;

import android.app.Dialog;
import android.content.Context;

/** Dialog of the main screen about a feature of the device (the screen keeps a field of it). */
public class FeatureDialog extends Dialog {

    public FeatureDialog(Context context) {
        super(context);
    }
}
