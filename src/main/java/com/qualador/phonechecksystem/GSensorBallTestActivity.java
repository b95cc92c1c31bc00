/*
 * Checks the accelerometer: the first accepted reading becomes a baseline, and the test passes
 * once a later reading differs from it by more than 0.1 in total. startTest resets the baseline
 * and posts a failure for one second later, which a pass cancels. Either result is stored and, one
 * second later, leads to the next step or closes the screen. The listener is registered in
 * onResume, and onPause unregisters it and cancels both pending runnables.
 */
package com.qualador.phonechecksystem;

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

public class GSensorBallTestActivity extends AutoTestBaseActivity implements AutoTestCallback
{
    private static String TAG3 = LogTagHelper.getTag(GSensorBallTestActivity.class);
    /**
     * Cleared by startTest so the first reading after it becomes the new baseline.
     */
    private boolean hasBaseline = false;
    float [] baseline = new float[] {-1, -1, -1};
    /**
     * Set by whichever of pass or timeout comes first, so the other one does nothing later.
     */
    boolean moved = false;
    SensorManager sensorManager;

    private Handler handler3 = new Handler();

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the screen is already closing, for example after back was pressed.
            if (!isFinishing()) {
                if (isAutoTest) {
                    if (!pendingFlag) {
                        pendingFlag = true;
                        goToNextStep();
                    }
                } else {
                    finish();
                }
            }
        }
    };

    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            moved = true;
            onTestResult(TestResult.FAILED);
        }
    };

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Readings are dropped whenever this base-class check returns false.
                if (!showTimeInvalidDialog()) return;

                if (!hasBaseline) {
                    baseline[0] = x;
                    baseline[1] = y;
                    baseline[2] = z;
                    hasBaseline = true;
                } else {
                    // Sum of absolute differences on the three axes. Baseline (0, 0, 9.8) and
                    // reading (0.05, 0.02, 9.85) give 0.12, which passes.
                    float delta = Math.abs(baseline[0]-x) + Math.abs(baseline[1]-y) + Math.abs(baseline[2]-z);
                    Log.d(TAG3, "delta = " + delta);

                    if (delta > 0.1F && !moved) {
                        onTestResult(TestResult.PASSED);
                        moved = true;
                        // Cancels the pending timeout so a pass cannot be followed by a failure.
                        handler3.removeCallbacks(failRunnable);
                    }
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    @Override
    public void startTest() {
        super.startTest();
        hasBaseline = false;
        moved = false;
        // fail unless movement is detected within a second
        handler3.postDelayed(failRunnable, 1000);
    }

    @Override
    public void onFinishRequested()
    {
        // In auto test mode, also records that the run was interrupted at this test and should
        // return to the main screen.
        finish();
        if (isAutoTest)
        {
            TestSettings.putPreference("is_interrupt", true);
            TestSettings.putPreference("interrupt_on_type", TestResult.INTERRUPTED);
            TestSettings.putPreference("interrupt_app_id", AppIds.G_SENSOR);
            TestSettings.putPreference("is_interrupt_and_return_to_main", true);
        }
    }

    @Override
    public void onTestResult(int result)
    {
        // Only PASSED and FAILED are stored and schedule the move on; any other value is only
        // shown.
        showResult(result);
        if (result == TestResult.PASSED)
        {
            TestSettings.setGSensorResult(TestResult.PASSED);
            handler3.postDelayed(finishRunnable, 1000);
        }
        else if (result == TestResult.FAILED)
        {
            TestSettings.setGSensorResult(TestResult.FAILED);
            handler3.postDelayed(finishRunnable, 1000);
        }
    }



    @Override
	public void onBackPressed()
	{	
		onFinishRequested();
	}   
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.setTitle(R.string.g_sensor);
        this.setCheckingText(R.string.checking_g_sensor);
		this.setContentImage(R.drawable.g_sensor_auto_test);   

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if(TestSettings.keepScreenOn)
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

    }

    @Override
    protected void onPause() {
        // Removing finishRunnable means a result reached just before pausing does not advance the
        // test.
        handler3.removeCallbacks(failRunnable);
        handler3.removeCallbacks(finishRunnable);
        sensorManager.unregisterListener(sensorListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // SENSOR_DELAY_UI delivers readings at a moderate rate.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }
}
