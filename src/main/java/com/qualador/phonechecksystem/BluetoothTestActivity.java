/*
 * Runs the Bluetooth check of the device test flow. The test passes at once when the adapter
 * already has paired devices. Otherwise startDiscovery turns the radio on if needed and scans, and
 * bluetoothReceiver passes on the first accepted device or fails when the scan finishes empty.
 * Either outcome is stored through TestSettings, and a second later handler2 moves to the next
 * step in an automatic run or closes the screen otherwise. The isRunning flag, shared by the
 * receiver, closeActivity and onPause, keeps a second result from being reported and makes
 * broadcasts that arrive after a pause be ignored.
 */
package com.qualador.phonechecksystem;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import java.util.Set;

public class BluetoothTestActivity extends AutoTestBaseActivity {

    private static String logTag = LogTagHelper.getTag(BluetoothTestActivity.class);
    /**
     * Cleared once a result is reported or the screen pauses; while it is false the receiver drops
     * every broadcast.
     */
    boolean isRunning = true;
    /**
     * Set by closeActivity and read by startDiscovery, so closeActivity must run before any scan.
     */
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Lets the discovery-finished branch tell a scan that found something from an empty one.
     */
    boolean deviceFound = false;
    BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(logTag, "action = " + action
                    + ", bRun = " + isRunning);
            // Stops a second result after a pass, and ignores scan events that arrive after
            // onPause.
            if (!isRunning) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device is accepted unless its name is the literal text "null". The first
                // accepted device passes the test and clears isRunning, so later found and
                // finished events are ignored.
                if (device != null
                        && !"null".equals(device.getName())) {
                    deviceFound = true;
                    TestSettings.setBluetoothResult(TestResult.PASSED);
                    scheduleResult(TestResult.PASSED, true, true);
                    isRunning = false;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Fail only when no device was accepted during this scan.
                if (!deviceFound) {
                    TestSettings.setBluetoothResult(TestResult.FAILED);
                    scheduleResult(TestResult.FAILED, true, true);
                }
                isRunning = false;
            }
        }

    };
    public Handler handler2 = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly so a pending delayed message does not keep a closed
            // screen alive.
            BaseTestActivity activity = activityRef.get();

            switch (msg.what) {
                case 3:
                case 2:
                    // Pass (2) and fail (3) are handled alike, because the result is already
                    // stored and only navigation remains. pendingFlag makes goToNextStep run once
                    // even if both messages fire.
                    if (isAutoTest) {
                        if (!isFinishing()) {
                            if(!pendingFlag){
                                pendingFlag = true;
                                activity.goToNextStep();
                            }
                        }
                    } else {
                        finish();
                    }
                    break;
                // Sent by startDiscovery after enabling the adapter, so the scan starts once the
                // radio is on rather than on a radio that is still off.
                case 5:
                    startDiscovery();
                    break;
            }
        }
    };

    /**
     * Turns a result into a delayed handler message: PASSED posts 2 and FAILED posts 3, each after
     * 1000 ms. Any other result, or bDelay false, posts nothing, and bNeedReturnActivity is not
     * read.
     */
    private void scheduleResult(int result, boolean bNeedReturnActivity, boolean bDelay) {
        if (result == TestResult.PASSED) {
            if (bDelay) {
                handler2.sendEmptyMessageDelayed(2, 1000);
            }

        } else if (result == TestResult.FAILED) {
            if (bDelay) {
                handler2.sendEmptyMessageDelayed(3, 1000);
            }
        }
    }

    /**
     * Any paired device makes this return true; for example, one bonded headset is enough to pass
     * without scanning.
     */
    public static boolean hasBondedDevices(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    // Starts the check: passes at once when paired devices exist, otherwise scans for devices.
    @Override
    public void closeActivity() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            TestSettings.setBluetoothResult(TestResult.FAILED);
            showResult(TestResult.FAILED);
            scheduleResult(TestResult.FAILED, true, true);
        } else {
            if (hasBondedDevices(this)) {
                TestSettings.setBluetoothResult(TestResult.PASSED);
                showResult(TestResult.PASSED);
                scheduleResult(TestResult.PASSED, true, true);
            } else {
                startDiscovery();
            }
        }
        // Re-arms the receiver, which onPause may have disabled, so the scan started above can
        // report.
        isRunning = true;
    }

    @Override
    public void onFinishRequested() {
        // In an automatic run, closing early stores flags that mark the Bluetooth step as
        // interrupted and ask for a return to main.
        finish();
        if (isAutoTest) {
            TestSettings.putSetting("is_interrupt", true);
            TestSettings.putSetting("interrupt_on_type", TestResult.INTERRUPT_TYPE);
            TestSettings.putSetting("interrupt_app_id", AppIds.BLUETOOTH);
            TestSettings.putSetting("is_interrupt_and_return_to_main", true);
        }
    }

    @Override
    public void onBackPressed() {
        onFinishRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bluetooth);
        setCheckingText(R.string.checking_bluetooth);
        setContentImage(R.drawable.bluetooth_auto_test);
        if (TestSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the receiver from acting on late broadcasts and drops any pending pass, fail or
        // retry message, so nothing navigates or scans while paused.
        isRunning = false;

        unregisterReceiver(bluetoothReceiver);
        handler2.removeMessages(3);
        handler2.removeMessages(2);
        handler2.removeMessages(5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered for both the found and the discovery-finished actions;
        // onPause unregisters it.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(bluetoothReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothReceiver, filter);
    }

    public void startDiscovery() {
        // When the radio is off, it is switched on and this method runs again through message 5 a
        // second later. This repeats every second until the adapter reports enabled.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            handler2.sendEmptyMessageDelayed(5, 1000);
        } else {
            Log.d(logTag, "Start discovery");
            // Any scan already running is cancelled before a new one is started.
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.startDiscovery();
        }
    }
}
