package com.qualador.phonechecksystem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import net.tsz.afinal.FinalActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the v1 test screens. It reads the "auto_test" and "index" extras, shows the title,
 * picture, hint and result in the views of the screen's layout that have the ids used here, wires
 * the pass / failed / skip / back buttons, and in the automatic sequence opens the next enabled test
 * (goToNextStep), broadcasting "com.qualador.phonechecksystem.auto_test_finish" after the last.
 */
public class BaseTestActivity extends FinalActivity {
    public static final String ACTION_AUTO_TEST_FINISH = "com.qualador.phonechecksystem.auto_test_finish";
    public static final String EXTRA_AUTO_TEST = "auto_test";
    public static final String EXTRA_INDEX = "index";

    /** started as a step of the automatic test sequence */
    public boolean isAutoTest = false;
    /** set once the move to the next step has been made, so it is made once */
    public boolean pendingFlag = false;
    protected int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            isAutoTest = extras.getBoolean(EXTRA_AUTO_TEST, false);
            currentIndex = extras.getInt(EXTRA_INDEX, 0);
        }
        TestSettings.setCurrentTest(getClass());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setContentImage(int resId) {
        ImageView image = (ImageView) findViewById(R.id.v1_content_image);
        if (image != null) {
            image.setImageResource(resId);
            image.setVisibility(View.VISIBLE);
        }
    }

    public void setHintText(int resId) {
        TextView hint = (TextView) findViewById(R.id.v1_hint_text);
        if (hint != null) {
            hint.setText(resId);
            hint.setVisibility(View.VISIBLE);
        }
    }

    /** Shows a PASS / FAIL result (TestResult codes); other codes clear the result line. */
    public void showResult(int result) {
        TextView resultView = (TextView) findViewById(R.id.v1_result_text);
        if (resultView == null) {
            return;
        }
        if (result == TestResult.PASS) {
            resultView.setText(R.string.pass);
            resultView.setTextColor(Color.rgb(0x2e, 0x7d, 0x32));
            if (TestSettings.showPassToast) {
                Toast.makeText(this, R.string.pass, Toast.LENGTH_SHORT).show();
            }
        } else if (result == TestResult.FAIL) {
            resultView.setText(R.string.failed);
            resultView.setTextColor(Color.rgb(0xc6, 0x28, 0x28));
        } else {
            resultView.setText("");
        }
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the pass, failed, skip and back buttons of the layout to onPassRequested,
     * onFailedRequested, onSkipRequested and onBackPressed; returns the pass button (or null). The
     * pass button starts disabled: a screen enables it once its check allows a pass.
     */
    public Button setupButtons() {
        Button pass = (Button) findViewById(R.id.btn_pass);
        if (pass != null) {
            pass.setEnabled(false);
            pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPassRequested();
                }
            });
        }
        View failed = findViewById(R.id.btn_failed);
        if (failed != null) {
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFailedRequested();
                }
            });
        }
        View skip = findViewById(R.id.skip_button_id);
        if (skip != null) {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkipRequested();
                }
            });
        }
        View back = findViewById(R.id.back_button_id);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        return pass;
    }

    /** The skip button is offered only in the automatic sequence and when skipping is enabled. */
    public void hideSkipButtonIfNeeded() {
        View skip = findViewById(R.id.skip_button_id);
        if (skip != null && (!isAutoTest || !TestSettings.skipEnabled)) {
            skip.setVisibility(View.GONE);
        }
    }

    public void onPassRequested() {
        TestSettings.recordResult(TestResult.PASSED);
        showResult(TestResult.PASSED);
        finishStep();
    }

    public void onFailedRequested() {
        TestSettings.recordResult(TestResult.FAILED);
        showResult(TestResult.FAILED);
        finishStep();
    }

    public void onSkipRequested() {
        finishStep();
    }

    private void finishStep() {
        if (isAutoTest) {
            if (!pendingFlag) {
                pendingFlag = true;
                goToNextStep();
            }
        } else {
            finish();
        }
    }

    /**
     * Ends this step of the automatic sequence: opens the next enabled test after this one, or
     * tells the main screen that the sequence is done.
     */
    public void goToNextStep() {
        Class<?> next = TestSettings.nextEnabledTest(getClass());
        finish();
        if (next != null) {
            Intent intent = new Intent(this, next);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_AUTO_TEST, true);
            intent.putExtra(EXTRA_INDEX, currentIndex + 1);
            startActivity(intent);
        } else {
            sendBroadcast(new Intent(ACTION_AUTO_TEST_FINISH));
        }
    }

    /**
     * Handler of a test screen that holds the screen weakly (activityRef), so pending messages do
     * not keep a closed screen alive. Runs on the main looper.
     */
    public static class WeakActivityHandler extends Handler {
        protected final WeakReference<BaseTestActivity> activityRef;

        public WeakActivityHandler(BaseTestActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<BaseTestActivity>(activity);
        }
    }
}
