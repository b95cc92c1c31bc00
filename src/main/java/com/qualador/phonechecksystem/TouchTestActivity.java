package com.qualador.phonechecksystem;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch screen test of the v1 app (AppIds.a): the tester draws across the screen; once the
 * screen has followed a finger the tester can pass the test, else fail it.
 */
public class TouchTestActivity extends AutoTestBaseActivity {
    private boolean moved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.touch_screen);
        setContentImage(R.drawable.touch_screen);
        setHintText(R.string.touch_test_hint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !moved) {
            moved = true;
            View pass = findViewById(R.id.btn_pass);
            if (pass != null) {
                pass.setEnabled(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
