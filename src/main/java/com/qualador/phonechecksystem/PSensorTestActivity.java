/*
 * Passes the proximity sensor test when two successive readings differ, such as covering and then
 * uncovering the sensor. The listener is registered in onResume and removed in onPause. The first
 * event only stores lastValue, and each later differing value records a pass and posts
 * finishRunnable after 1 s. A manual fail records the result and, when auto-finish is enabled,
 * leaves the same way.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

/**
 * 距离传感器测试
 */
public class PSensorTestActivity extends AppTestBaseActivity {
    private static String TAG5 = LogTagHelper.getTag(PSensorTestActivity.class);

    SensorManager sensorManager;
    /**
     * Previous proximity reading; null until the first event, and not reset across pause and
     * resume.
     */
    Float lastValue;
    Float currentValue;

    private long resumeTimestamp = 0;
    private Handler handler7 = new Handler();
    /**
     * In auto test, the inherited pendingFlag lets goToNextStep run once even if several passes
     * are posted; otherwise the activity finishes.
     */
    private Runnable finishRunnable = new Runnable() {
        public void run() {
            if (isAutoTest) {
                if (!pendingFlag) {
                    pendingFlag = true;
                    goToNextStep();
                }
            } else {
                finish();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.p_sensor);
        setHintText(R.string.app_test_hint_p_sensor);
        setContentImage(R.drawable.psensor);
        hideSkipButtonIfNeeded();

        sensorManager = (SensorManager) getSystemService(
                Context.SENSOR_SERVICE);

        // Keeps the screen on and dismisses the keyguard while the test runs.
        if (TestSettings.keepScreenOnEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public void onFailedRequested() {
        TestSettings.recordResult(TestResult.FAILED);
        showResult(TestResult.FAILED);
        
        if (TestSettings.autoFinishEnabled) {
            handler7.postDelayed(finishRunnable, 1000);
        }
    }
    
    public void onBackPressed() {
    	closeActivity();
    }

    @Override
    public void closeActivity() {
        finish();
        // In auto test, records interrupt settings with the proximity test's app id after
        // finishing.
        if (isAutoTest) {
            TestSettings.putSetting("is_interrupt", true);
            TestSettings.putSetting("interrupt_on_type", TestResult.INTERRUPT_TYPE);
            TestSettings.putSetting("interrupt_app_id", AppIds.PSENSOR_APP_ID);
            TestSettings.putSetting("is_interrupt_and_return_to_main", true);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Sensor Listener

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float[] value = event.values;
                Log.d(TAG5, "Detect event:" + event + ", event.values[0]: " + value[0]);
                currentValue = value[0];

                // E.g. 5.0 then 0.0 passes; a repeated value or the very first event does not.
                if (lastValue != null && !lastValue.equals(currentValue)) {
                    TestSettings.recordResult(TestResult.PASSED);
                    showResult(TestResult.PASSED);
                    handler7.postDelayed(finishRunnable, 1000);
                }

                lastValue = currentValue;
            }
        }
    };

    /////////////////////////////////////////////////////////////////////////////////
    // Activity Lifecycle

    @Override
    protected void onPause() {
        // Cancels a pending exit and stops sensor events while paused.
        handler7.removeCallbacks(finishRunnable);
        sensorManager.unregisterListener(sensorListener);
        super.onPause();
        Log.d(TAG5, "onPause");
    }

    @Override
    protected void onResume() {
        resumeTimestamp = System.currentTimeMillis();

        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_UI);
        super.onResume();
        Log.d(TAG5, "onResume");
    }
}
