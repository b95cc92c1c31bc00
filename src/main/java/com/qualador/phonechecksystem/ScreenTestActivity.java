package com.qualador.phonechecksystem;

import android.os.Bundle;
import android.view.View;

/**
 * The screen display test of the v1 app (AppIds.c): the tester looks at the screen and passes or
 * fails it.
 */
public class ScreenTestActivity extends AutoTestBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen);
        setContentImage(R.drawable.screen);
        setHintText(R.string.screen_test_hint);
        View pass = findViewById(R.id.btn_pass);
        if (pass != null) {
            pass.setEnabled(true);
        }
    }
}
