/*
 * Shows device details through a data-bound view model and hides two test-only menus behind rapid
 * repeated taps. Both tap handlers share lastClickTime and clickCount, so taps on either item
 * count toward the same streak. Once a passcode dialog is confirmed with the fixed code, one path
 * stores a random IMEI value and the other picks a channel version from ChannelConfig. Both paths
 * then ask the view model to refresh.
 */
package com.qualador.phonechecksystem.business.deviceinfo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.core.DataBindingUtil;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.base.BaseActivity;
import com.qualador.phonechecksystem.business.deviceinfo.viewmodel.DeviceInfoViewModel;
import com.qualador.phonechecksystem.config.ChannelConfig;
import com.qualador.phonechecksystem.databinding.ActivityDeviceInfoBinding;
import com.qualador.phonechecksystem.util.DeviceInfoUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Random;

public class DeviceInfoActivity extends BaseActivity {

    private DeviceInfoViewModel viewModel;
    /**
     * Time of the previous tap on either hidden item; a gap over 500 ms restarts the streak.
     */
    private long lastClickTime = 0;
    /**
     * Length of the current fast-tap streak, shared by onImeiClick and onVersionClick.
     */
    private int clickCount = 0;

    /**
     * Re-reads device details so the screen reflects a changed IMEI or version.
     */
    private void resetDeviceInfo() {
        viewModel.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDeviceInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_device_info);
        // The view model receives the activity as its context and is handed to the binding, which
        // drives the layout.
        viewModel = new DeviceInfoViewModel(this);
        binding.setViewModel(viewModel);
    }

    public void onImeiClick(View view) {
        View dialogView = View.inflate(view.getContext(), R.layout.layout_input_dialog, null);
        EditText editText = dialogView.findViewById(R.id.editText);
        if (System.currentTimeMillis() - lastClickTime > 500) {
            clickCount = 1;
        } else {
            // Post-increment compares the old value. Tap 1 sets the count to 1, and taps 2 to 10
            // only raise it. Tap 11 finds 10 and opens the dialog. Later fast taps find 11 or more
            // and open nothing, unlike onVersionClick, which uses >=.
            if (clickCount++ == 10) {
                new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setTitle("仅供测试使用！")
                        .setPositiveButton("确认", (dialog, which) -> {
                            dialog.dismiss();
                            // A wrong code just closes the dialog.
                            if (editText.getText().toString().equals("95279527")) {

                                Random random = new Random();
                                // Builds a 15-character value: "1111", four random digits from 0
                                // to 8 (nextInt(9) never yields 9), then "2222220".
                                DeviceInfoUtils.setImei("1111" + random.nextInt(9) + random.nextInt(9) + random.nextInt(9) + random.nextInt(9) + "2222220");

                                // The message reads the value back from DeviceInfoUtils, so it
                                // shows what was actually stored.
                                new AlertDialog.Builder(this)
                                        .setTitle("重新载入")
                                        .setMessage("IMEI已被修改为：" + DeviceInfoUtils.getImei())
                                        .setPositiveButton("确定", (dialog1, which1) -> {
                                            // The refresh runs only after the user acknowledges
                                            // the change.
                                            resetDeviceInfo();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog1, which1);
                                        })
                                        .show();
                            }
                        })
                        .show();
            }
        }
        // Stamped after every tap, so the streak measures the gap between consecutive taps.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Uses the same tap streak, but with >=, so every fast tap from the 11th onward opens another
     * passcode dialog. The finally block stamps lastClickTime on every path, including the early
     * return.
     */
    public void onVersionClick(View view) {
        try {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                clickCount = 1;
            } else {
                if (clickCount++ >= 10) {
                    lastClickTime = System.currentTimeMillis();

                    View dialogView = View.inflate(view.getContext(), R.layout.layout_input_dialog, null);
                    EditText editText = dialogView.findViewById(R.id.editText);
                    new AlertDialog.Builder(this)
                            .setView(dialogView)
                            .setTitle("仅供测试使用！")
                            .setPositiveButton("确认", (dialog, which) -> {
                                dialog.dismiss();
                                if (editText.getText().toString().equals("95279527")) {
                                    new AlertDialog.Builder(this)
                                            .setTitle("版本")
                                            .setItems(ChannelConfig.getVersionList().toArray(new String[0]), (dialog1, which1) -> {
                                                ChannelConfig.setVersion((String) ChannelConfig.getVersionList().get(which1));

                                                resetDeviceInfo();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog1, which1);
                                            })
                                            .show();
                                }
                            })
                            .show();
                    return;
                }
            }
        } finally {
            lastClickTime = System.currentTimeMillis();
        }
    }
}
