package com.qualador.phonechecksystem;

import android.os.Bundle;
import android.view.WindowManager;

import com.qualador.phonechecksystem.util.TestSettings;

import net.tsz.afinal.FinalActivity;

/**
 * Base of the v1 main screens (main, welcome): an afinal activity (its @ViewInject fields are bound
 * by setContentView) that keeps the display on while the test settings ask for it.
 */
public class BaseActivity extends FinalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TestSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
