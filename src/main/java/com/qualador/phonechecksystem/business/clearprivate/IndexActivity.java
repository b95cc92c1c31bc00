/*
 * Start screen of the inspection app: it shows device model, memory and storage, shows any stored
 * clearing-result QR images, and launches private-data clearing, tests and checks. On creation it
 * builds a bitmask of setup steps in pendingFlags, and processPendingActions works through it. A
 * step that opens a system screen stops the pass, which resumes when onActivityResult, onNewIntent
 * or a polling Runnable calls processPendingActions again. The shared Handler drives those polls
 * and is cleared when a test starts. Clearing goes through YyzxClearingHelper, which supplies the
 * IMEI and operator passed to ClearingActivity.
 */
package com.qualador.phonechecksystem.business.clearprivate;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualador.ahsbase.util.ClearingResultStore;
import com.qualador.inspectioncore.util.VersionUtils;
import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.base.BaseActivity;
import com.qualador.phonechecksystem.business.clearprivate.yyzx.YyzxClearingHelper;
import com.qualador.phonechecksystem.business.screen_color_test.ScreenColorTest;
import com.qualador.phonechecksystem.business.test.SimSignalService;
import com.qualador.phonechecksystem.business.test.ai.AcCheckActivity;
import com.qualador.phonechecksystem.config.ChannelConfig;
import com.qualador.phonechecksystem.service.AppConfig;
import com.qualador.phonechecksystem.service.TestReport;
import com.qualador.phonechecksystem.service.receiver.NetworkStateReceiver;
import com.qualador.phonechecksystem.service.test.WifiTestService;
import com.qualador.phonechecksystem.socket.SocketController;
import com.qualador.phonechecksystem.ui.MainActivityV2;
import com.qualador.phonechecksystem.util.BackupUtils;
import com.qualador.phonechecksystem.util.DeviceInfoUtils;
import com.qualador.phonechecksystem.util.DialogUtils;
import com.qualador.phonechecksystem.util.ScreenCaptureManager;
import com.qualador.phonechecksystem.util.ToastUtil;
import com.qualador.phonechecksystem.util.log.LogUtils;
import com.qualador.phonechecksystem.widget.CameraInitFragment;

import java.util.ArrayList;

public class IndexActivity extends BaseActivity implements SensorEventListener {


    /**
     * Its data list is emptied and refilled in onStart each time the screen becomes visible.
     */
    private QrCodeViewPagerAdapter mAdapter;
    private TextView titleLab;
    private ImageView logoView;
    private QrCodeViewPager qrView;

    /**
     * Bitmask of setup steps still to run: 2 usage access, 4 write settings, 8 screen capture, 16
     * Bluetooth, 32 location and Wi-Fi, 64 camera; processPendingActions clears each bit just
     * before running its step.
     */
    private int pendingFlags = 0;
    /**
     * Runs the delayed permission pollers; removeCallbacksAndMessages(null) on it cancels every
     * queued poll at once.
     */
    private Handler handler = new Handler();
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Falls back to 100 below Lollipop or when no BatteryManager is returned, so privateClear then
     * skips the low-battery prompt.
     */
    private int getBatteryLevel() {
        int batteryLevel = 100;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
            if (batteryManager != null) {
                batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }
        return batteryLevel;
    }

    /**
     * Must run before onStart, which uses titleLab, logoView, qrView and mAdapter as set up here.
     */
    private void initView() {
        if (ChannelConfig.isEnabled("PRIVATE_CLEAR_BUTTON")) {
            findViewById(R.id.btn_private_clear).setVisibility(View.VISIBLE);
        }
        if (ChannelConfig.isEnabled("SCREEN_SHOT_PERMISSION")) {
            findViewById(R.id.btn_screen_test).setVisibility(View.VISIBLE);
        }

        titleLab = findViewById(R.id.tv_title);
        titleLab.setText(getString(R.string.device_info));
        TextView tvType = findViewById(R.id.tvType);
        String typeSuffix = "";
        // getDeviceModelInfo returns either an empty string or text starting with a space, e.g. "
        // US" for a non-default region "us", which gives the suffix "( US)".
        if (!TextUtils.isEmpty(getDeviceModelInfo())) {
            typeSuffix = "(" + getDeviceModelInfo() + ")";
        }
        tvType.setText(AppConfig.getProductName("") + typeSuffix);
        TextView tvMemory = findViewById(R.id.tv_memory);
        tvMemory.setText(String.format(getString(R.string.memory), DeviceInfoUtils.getMemorySize()));
        TextView tvHardMemory = findViewById(R.id.tv_hard_memory);
        tvHardMemory.setText(String.format(getString(R.string.hard_memory), DeviceInfoUtils.getStorageSize()));
        View view = findViewById(R.id.switchLanguageBtn);
        view.setVisibility(BackupUtils.isLanguageSwitchEnabled() ? View.VISIBLE : View.GONE);
        logoView = findViewById(R.id.ivLogo);
        qrView = findViewById(R.id.vpQrResult);
        mAdapter = new QrCodeViewPagerAdapter();
        qrView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index2);
        if (DeviceInfoUtils.shouldUseFullscreen()) {
            setFullscreen(true);
        }
        ImageView logo = findViewById(R.id.ivLogo);
        // A failure to load the app icon is only logged, and the logo keeps the image from the
        // layout.
        try {
            Drawable drawable = getPackageManager().getApplicationIcon(getPackageName());
            logo.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = getIntent();
        // A launch carrying CRASH_EXT=true skips the setup queue; a null intent or a missing extra
        // runs it.
        if (i == null || !i.getBooleanExtra("CRASH_EXT", false)) queuePendingActions();
        initView();
        startService(new Intent(this, SimSignalService.class));
        findViewById(R.id.tv_title).setOnClickListener(v -> {
            startActivity(new Intent(IndexActivity.this, MainActivityV2.class));
        });
        // Yyzx channels and channel "007" both show the AC check button.
        if (VersionUtils.isYyzx(ChannelConfig.getChannel()) || ChannelConfig.getChannel().equals("007")) {
            findViewById(R.id.btn_ac_check).setVisibility(View.VISIBLE);
        }
        SocketController.instance.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the startService call in onCreate.
        stopService(new Intent(this, SimSignalService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);
        // The extra must equal "exit_app" to finish the screen and end the whole process;
        // otherwise the setup queue resumes from its next step.
        if (intent != null && "exit_app".equals(intent.getStringExtra("exit_app"))) {
            finish();
            System.exit(0);
        }
        processPendingActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Pairs with the accelerometer registration in onResume; the sensor callbacks below
            // ignore the events.
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Devices without an accelerometer return null, and then nothing is registered.
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (defaultSensor != null) {
                sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            registerNetworkReceiver();
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        String path = ClearingResultStore.getSystemResultPath();
        String goodPath = ClearingResultStore.getClearResultPath();
        // The list is emptied and rebuilt on every start, so results stored while another screen
        // was open appear on return.
        ArrayList<QrCodeItem> list = mAdapter.getData();
        list.clear();
        // With at least one stored path the QR pager replaces the logo; with neither, the logo and
        // title show and the pager is hidden.
        if (!TextUtils.isEmpty(goodPath) || !TextUtils.isEmpty(path)) {
            logoView.setVisibility(View.GONE);
            qrView.setVisibility(View.VISIBLE);
            if (VersionUtils.isYyzx(ChannelConfig.getChannel())) {
                titleLab.setVisibility(View.GONE);
            } else {
                titleLab.setVisibility(View.VISIBLE);
            }
            // The system result page comes first in the pager when both paths are present.
            if (!TextUtils.isEmpty(path)) {
                list.add(new QrCodeItem(path, getString(R.string.system_result_png), -1));
            }
            if (!TextUtils.isEmpty(goodPath)) {
                int color;
                // Level 2 picks one background colour and any other level picks the second.
                if (ClearingResultStore.getClearResultLevel() == 2) {
                    color = Color.parseColor("#D8F1B2");
                } else {
                    color = Color.parseColor("#F7AAAC");
                }
                list.add(new QrCodeItem(goodPath, getString(R.string.clear_png_name), color));
            }
        } else {
            logoView.setVisibility(View.VISIBLE);
            qrView.setVisibility(View.GONE);
            titleLab.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除隐私按钮
     */
    public void privateClear(final View view) {
        // Example: at 49 percent a prompt appears first, and at 50 clearing starts at once. The
        // prompt's only button still starts clearing, so the warning does not block it.
        if (getBatteryLevel() >= 50) {
            startClearing();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.battery_less_50))
                    .setPositiveButton(getString(R.string.i_know), (dialog, which) -> {
                        dialog.dismiss();
                        startClearing();
                    }).show();
        }
    }

    private void startClearing() {
        YyzxClearingHelper yyzxClearingHelper = new YyzxClearingHelper();
        // On Yyzx channels clearing starts only if an operator other than -1 and a non-empty IMEI
        // come back; otherwise the callback does nothing.
        if (VersionUtils.isYyzx(ChannelConfig.getChannel())) {
            yyzxClearingHelper.requestOperatorAndImei(this, (operater, imei) -> {
                if (operater != -1 && !TextUtils.isEmpty(imei)) {
                    Intent intent = new Intent(IndexActivity.this, ClearingActivity.class);
                    intent.putExtra("OPERATOR_ID", operater);
                    intent.putExtra("IMEI", imei);
                    startActivity(intent);
                }
                return null;
            });
        } else {
            // Other channels launch with whatever IMEI is returned and a fixed operator id of 0.
            yyzxClearingHelper.requestImei(IndexActivity.this, imei -> {
                Intent intent = new Intent(IndexActivity.this, ClearingActivity.class);
                intent.putExtra("IMEI", imei);
                intent.putExtra("OPERATOR_ID", 0);
                startActivity(intent);
                return null;
            });
        }
    }


    /**
     * Called only from onCreate. Bits 16, 32 and 64 are always queued, while 2, 4 and 8 depend on
     * permission and channel checks.
     */
    private void queuePendingActions() {

        int pending = 0;
        if (UsageStatsUtils.needsUsagePermission(this)) {
            pending |= 2;
        }

        if (ChannelConfig.isEnabled("WRITE_SETTINGS_PERMISSION")) {
            pending |= 4;
        }

        if (BackupUtils.needsScreenCapture()) {
            pending |= 8;
        }

        pending |= 16 | 32 | 64;

        this.pendingFlags = pending;
        processPendingActions();
    }

    private String getDeviceModelInfo() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty("")) {
            builder.append(" ").append("");
        }
        // Appends a space and the uppercased region only when the region is not the default, so
        // the default region gives an empty string and no suffix.
        if (!BackupUtils.isDefaultRegion()) {
            builder.append(" ").append(BackupUtils.getRegion().toUpperCase());
        }
        return builder.toString();
    }

    private void showLocationDialog() {
        // Does nothing when location is already on; the dialog's button opens the system location
        // settings.
        if (!DeviceInfoUtils.isLocationEnabled()) {
            DialogUtils.createDialog(IndexActivity.this,
                    getString(R.string.location_message),
                    getString(R.string.location_content_message),
                    getString(R.string.go_to_start), (dialog, which) -> {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }).show();
        }
    }


    private boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER));
    }

    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Also false when the device has no Bluetooth adapter, so processPendingActions still
        // sends the enable request on such devices.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void registerNetworkReceiver() {
        networkStateReceiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
    }

    public void startTest(final View view) {
        Intent intent = new Intent(IndexActivity.this, MainActivityV2.class);
        startActivity(intent);
        // Cancels any permission poll still queued on the handler, so the pollers stop once the
        // test screen opens.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * First runs 400 ms after the usage-access screen opens, then every 200 ms until access is
     * granted. It then brings this activity back to the top with CLEAR_TOP and SINGLE_TOP and
     * continues the queue.
     */
    private Runnable usageAccessChecker = new Runnable() {
        @Override
        public void run() {
            if (!UsageStatsUtils.needsUsagePermission(IndexActivity.this)) {
                pendingFlags ^= 2;
                Intent intent = new Intent(IndexActivity.this, IndexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                processPendingActions();
            } else handler.postDelayed(this, 200);
        }
    };

    /**
     * Polled like usageAccessChecker; below Marshmallow write access counts as granted. Once
     * granted, it drops every queued callback and closes the settings screen started with request
     * code 117, whose result calls processPendingActions again.
     */
    private Runnable writeSettingsChecker = new Runnable() {
        @Override
        public void run() {
            boolean canWriteSettings;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                canWriteSettings = Settings.System.canWrite(getBaseContext());
            } else {
                canWriteSettings = true;
            }

            if (canWriteSettings) {
                pendingFlags ^= 4;
                handler.removeCallbacksAndMessages(null);
                finishActivity(117);
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Steps run in a fixed order, 4, 8, 2, 32, 64, 16, and each bit is cleared before its step.
     * Steps 4, 8 and 2 return after opening a system screen, leaving the later bits for the next
     * call; the rest run in one pass. Example: with flags 2|16|32|64 and usage access missing, the
     * first call opens usage settings and stops, and the next call runs location, camera and
     * Bluetooth and then builds the report.
     */
    private void processPendingActions() {
        if ((pendingFlags & 4) > 0) { // WRITE SETTINGS
            pendingFlags ^= 4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When the permission is already held, or the settings screen fails to open, the
                // pass moves on to the next step without waiting.
                if (!Settings.System.canWrite(this)) {
                    Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    i.setData(Uri.parse("package:" + getPackageName()));
                    try {
                        startActivityForResult(i, 117);
                        handler.postDelayed(writeSettingsChecker, 400);
                        return;
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }
            }
        }
        if ((pendingFlags & 8) > 0) { // SCREEN CAPTURE
            pendingFlags ^= 8;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaProjectionManager projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (projectionManager != null) {
                    try {
                        // The result arrives in onActivityResult with code 116, which stores the
                        // projection and continues the queue.
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), 116);
                        return;
                    } catch (Exception e) {
                        LogUtils.logErrorMessage(e, "screen capture fail");
                    }
                }
            }
        }
        if ((pendingFlags & 2) > 0) { // Usage
            pendingFlags ^= 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Checks the need again here, so no settings screen opens when access is already
                // granted.
                if (UsageStatsUtils.needsUsagePermission(this)) {
                    Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    try {
                        startActivityForResult(i, 222);
                        handler.postDelayed(usageAccessChecker, 400);
                        return;
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }
            }
        }
        if ((pendingFlags & 32) > 0) {
            pendingFlags ^= 32;
            try {
                isLocationEnabled(this);
                // Shows the location prompt only when location is off, then checks Wi-Fi; an
                // exception from either is logged and the pass carries on.
                if (!DeviceInfoUtils.isLocationEnabled()) {
                    showLocationDialog();
                }
                WifiTestService.checkWifiOnOrConnected(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((pendingFlags & 64) > 0) {
            pendingFlags ^= 64;
            // Adds CameraInitFragment into the cameraView container only when the camera is not
            // yet ready.
            if (!DeviceInfoUtils.isCameraReady()) {
                getSupportFragmentManager().beginTransaction().add(R.id.cameraView, new CameraInitFragment()).commit();
            }
        }
        if ((pendingFlags & 16) > 0) {
            pendingFlags ^= 16;
            if (!isBluetoothEnabled()) {
                try {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Result code 333 falls into the default branch of onActivityResult, which
                    // calls processPendingActions again.
                    startActivityForResult(intent, 333);
                } catch (Exception e) {
                    ToastUtil.INSTANCE.showToast("启动蓝牙失败");
                    LogUtils.logWithTag("", "bluetoothTest", e);
                }
            }
        }
        // Reached on every pass that does not stop at a system screen, including calls made after
        // all bits are already cleared.
        TestReport.createTestReport(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 116: {
                // The projection data is kept only when the request was accepted; a refusal still
                // moves the queue on.
                if (resultCode == RESULT_OK && data != null) {
                    ScreenCaptureManager.getInstance().setProjectionResult(getApplicationContext(), resultCode, data);
                }
                processPendingActions();
                break;
            }

            case 117: {
                processPendingActions();
                break;
            }

            // Covers 222 (usage access), 333 (Bluetooth) and any other request code.
            default: {
                processPendingActions();
                break;
            }
        }
    }


    public void screenTest(View view) {
        Intent intent = new Intent(this, ScreenColorTest.class);
        startActivity(intent);
    }


    public void acCheck(View view) {
        startActivity(new Intent(this, AcCheckActivity.class));
    }
}
