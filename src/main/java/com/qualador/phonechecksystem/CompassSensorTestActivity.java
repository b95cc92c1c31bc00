/*
 * Runs the compass test by comparing heading readings from the orientation sensor, which is
 * registered in onResume and unregistered in onPause. The first reading after a reset becomes the
 * baseline, and any later reading that differs from it by at least 0.001 degrees records PASS.
 * closeActivity clears that state and starts a 2-second timer that records FAIL if no change has
 * arrived by then. Both outcomes set targetReached, so only one result is recorded, and both post
 * finishCheckTask one second later to move on or close.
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

public class CompassSensorTestActivity extends AutoTestBaseActivity implements SensorEventListener {
    private static String logTag = LogTagHelper.getTag(CompassSensorTestActivity.class);
    private SensorManager sensorManager;
    private float lastDegree = 0.0f;
    private boolean hasInitialDegree = false;
    boolean targetReached = false;
    private Handler uiHandler = new Handler();
    /**
     * Does nothing if the activity is already finishing. In an auto test, pendingFlag makes sure
     * goToNextStep runs only once even if this task is posted twice; otherwise the activity just
     * closes.
     */
    private Runnable finishCheckTask = new Runnable() {
        
        @Override
        public void run() {
            if (!isFinishing()) {
                if (CompassSensorTestActivity.this.isAutoTest) {
                    if (!pendingFlag) {
                        pendingFlag = true;
                        goToNextStep();
                    }
                } else {
                    CompassSensorTestActivity.this.finish();
                }
            }
        }
    };
    
    // Fails the test when the heading has not changed in time
    private Runnable noChangeTask = new Runnable() {
        
        @Override
        public void run() {
            // Setting the flag before recording FAIL stops a late heading change from also
            // recording PASS.
            targetReached = true;
            showResult(TestResult.FAIL);
            TestSettings.saveResult(TestResult.FAIL);
            uiHandler.postDelayed(finishCheckTask, 1000);
        }
    };
    
    /**
     * Clearing both flags makes the next reading the new baseline, and the posted task records
     * FAIL unless a PASS removes it within 2 seconds.
     */
    @Override
    public void closeActivity() {
        super.closeActivity();
        hasInitialDegree = false;
        targetReached = false;
        uiHandler.postDelayed(noChangeTask, 2000);
    }
    
    @Override
    public void onFinishRequested() {
        this.finish();
        
        // In an auto test, leaving early stores flags saying the run stopped at the compass step.
        if (isAutoTest) {
            TestSettings.putValue("is_interrupt", true);
            TestSettings.putValue("interrupt_on_type", TestResult.TYPE);
            TestSettings.putValue("interrupt_app_id", AppIds.COMPASS);
            TestSettings.putValue("is_interrupt_and_return_to_main", true);
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
    
    @Override
    public void onBackPressed() {
        onFinishRequested();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.compass);
        setCheckingText(R.string.checking_compass);
        setContentImage(R.drawable.compass_auto_test);
        if (TestSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        // Dropping both pending tasks stops a FAIL or finish step from firing while the activity
        // is paused.
        uiHandler.removeCallbacks(noChangeTask);
        uiHandler.removeCallbacks(finishCheckTask);
        sensorManager.unregisterListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees, which onSensorChanged reads.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        float degree = event.values[0];
        Log.d(logTag, "degree = " + degree);
        if (!hasInitialDegree) {
            // this is the initial status of the sensor, we will check the status change below
            lastDegree = degree;
            hasInitialDegree = true;
        } else {
            // Readings are compared only while showTimeInvalidDialog() returns true; otherwise
            // they are ignored and the baseline is kept.
            if (showTimeInvalidDialog()) {
                // For example, a baseline of 120.0 and a reading of 120.5 give a delta of 0.5,
                // which passes. Across north, 359.9 and 0.1 give 359.8, and that also counts as a
                // change.
                float delta = Math.abs(lastDegree - degree);
                Log.d(logTag, "delta = " + delta);
                if (delta >= 0.001f && !targetReached) {
                    targetReached = true;
                    showResult(TestResult.PASS);
                    TestSettings.saveResult(TestResult.PASS);
                    uiHandler.postDelayed(finishCheckTask, 1000);
                    // Removing the FAIL timer keeps it from overwriting the PASS that was just
                    // saved.
                    uiHandler.removeCallbacks(noChangeTask);
                }
            }
        }
    }
}
