package com.qualador.phonechecksystem;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

/**
 * The call test of the v1 app (AppIds.p): without a ready SIM card the test fails by itself; with
 * one the tester makes a call and passes or fails it.
 */
public class TelephonyTestActivity extends AutoTestBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dial);
        setContentImage(R.drawable.call);
        setHintText(R.string.telephony_test_hint);
    }

    @Override
    public void startTest() {
        super.startTest();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            TestSettings.recordResult(TestResult.FAIL);
            showResult(TestResult.FAIL);
            return;
        }
        View pass = findViewById(R.id.btn_pass);
        if (pass != null) {
            pass.setEnabled(true);
        }
    }
}
