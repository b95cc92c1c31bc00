package com.qualador.phonechecksystem;

import android.os.Bundle;

/**
 * Base of the v1 item tests the tester answers (pass / failed buttons): the shared item test
 * screen with title, picture and hint. The back button and the back key call closeActivity, which
 * by default only closes the screen.
 */
public class AppTestBaseActivity extends BaseTestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v1_test_layout);
        setupButtons();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /** Leaves the test; subclasses also record the interruption of an automatic run. */
    public void closeActivity() {
        finish();
    }
}
