package com.qualador.phonechecksystem;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qualador.phonechecksystem.util.TestSettings;

/**
 * Test mode of the v1 app, opened from the device info screen with its password: switches for the
 * behaviour of the item test screens (TestSettings' switches), for this run of the app.
 */
public class TestModeActivity extends Activity {

    interface Switch {
        boolean get();

        void set(boolean value);
    }

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v1_test_mode);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        setContentView(scroll);

        add("always show back / skip", new Switch() {
            public boolean get() { return TestSettings.navigationAlwaysVisible; }
            public void set(boolean v) { TestSettings.navigationAlwaysVisible = v; }
        });
        add("back button", new Switch() {
            public boolean get() { return TestSettings.backButtonEnabled; }
            public void set(boolean v) { TestSettings.backButtonEnabled = v; TestSettings.showBackButton = v; TestSettings.backAllowed = v; }
        });
        add("skip button", new Switch() {
            public boolean get() { return TestSettings.skipEnabled; }
            public void set(boolean v) { TestSettings.skipEnabled = v; TestSettings.showSkipButton = v; }
        });
        add("keep screen on", new Switch() {
            public boolean get() { return TestSettings.keepScreenOn; }
            public void set(boolean v) { TestSettings.keepScreenOn = v; TestSettings.keepScreenOnEnabled = v; }
        });
        add("auto finish", new Switch() {
            public boolean get() { return TestSettings.autoFinishEnabled; }
            public void set(boolean v) { TestSettings.autoFinishEnabled = v; TestSettings.autoFinish = v; TestSettings.autoContinue = v; }
        });
        add("pass toast", new Switch() {
            public boolean get() { return TestSettings.showPassToast; }
            public void set(boolean v) { TestSettings.showPassToast = v; }
        });
        add("power and home keys", new Switch() {
            public boolean get() { return TestSettings.testPowerAndHomeKeys; }
            public void set(boolean v) { TestSettings.testPowerAndHomeKeys = v; }
        });
        add("tracking", new Switch() {
            public boolean get() { return TestSettings.trackingEnabled; }
            public void set(boolean v) { TestSettings.trackingEnabled = v; }
        });
    }

    private void add(String label, final Switch setting) {
        CheckBox box = new CheckBox(this);
        box.setText(label);
        box.setChecked(setting.get());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.set(isChecked);
            }
        });
        list.addView(box);
    }
}
