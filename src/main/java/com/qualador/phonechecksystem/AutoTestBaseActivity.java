package com.qualador.phonechecksystem;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the v1 item tests that check by themselves: the shared item test screen shows the
 * "checking ..." text, and shortly after the screen is shown startTest runs the check (startTest
 * and closeActivity are the two hooks subclasses override to start their check). The check counts
 * as running until showResult. The back key calls onFinishRequested, which by default closes.
 */
public class AutoTestBaseActivity extends BaseTestActivity {
    private static final long START_DELAY_MS = 500;

    private final Handler startHandler = new Handler();
    private boolean checking = false;
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                startTest();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v1_test_layout);
        setupButtons();
        hideSkipButtonIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startHandler.postDelayed(startRunnable, START_DELAY_MS);
    }

    @Override
    protected void onPause() {
        startHandler.removeCallbacks(startRunnable);
        super.onPause();
    }

    public void setCheckingText(int resId) {
        TextView checkingText = (TextView) findViewById(R.id.v1_checking_text);
        if (checkingText != null) {
            checkingText.setText(resId);
        }
    }

    /** A hint under the checking line (what the tester should do). */
    public void setCheckingHint(int resId) {
        setHintText(resId);
    }

    /** Starts the check (shows the checking state, then closeActivity). */
    public void startTest() {
        closeActivity();
    }

    /** Starts the check: shows the checking line and clears an earlier result. */
    public void closeActivity() {
        checking = true;
        View checkingView = findViewById(R.id.v1_checking_layout);
        if (checkingView != null) {
            checkingView.setVisibility(View.VISIBLE);
        }
        View result = findViewById(R.id.v1_result_text);
        if (result != null) {
            result.setVisibility(View.GONE);
        }
    }

    /** Whether the check is running (started and no result shown yet). */
    public boolean showTimeInvalidDialog() {
        return checking;
    }

    @Override
    public void showResult(int result) {
        checking = false;
        View checkingView = findViewById(R.id.v1_checking_layout);
        if (checkingView != null) {
            checkingView.setVisibility(View.GONE);
        }
        super.showResult(result);
    }

    @Override
    public void onBackPressed() {
        onFinishRequested();
    }

    /** Leaves the test; subclasses also record the interruption of an automatic run. */
    public void onFinishRequested() {
        finish();
    }
}
