/*
 * Runs the charging check. A ChargeStateReceiver registered in onCreate watches battery
 * broadcasts. Any broadcast reporting charging or full marks the test passed through
 * checkCharging, which, when auto finish is on, posts finishRunnable to advance or close a second
 * later. Failure comes only from the user, through a dialog whose OK stores FAILED and closes the
 * screen as an interrupted step. onDestroy removes both the receiver and any pending runnable.
 */
package com.qualador.phonechecksystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.dialog.DialogHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

public class ChargerTestActivity extends AppTestBaseActivity {

	private static String logTag = LogTagHelper.getTag(ChargerTestActivity.class);
	/**
	 * Once set it is never cleared in this class, so a later unplug does not undo a pass.
	 */
	private boolean charging = false;
	/**
	 * Recorded when the charger is USB; checkCharging does not read it.
	 */
	private boolean usbPowered = false;
	private ChargeStateReceiver chargeStateReceiver;
	private Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			if (isAutoTest) {
				// Each charging broadcast can post this runnable again, and pendingFlag makes the
				// automatic advance happen once.
				if(!pendingFlag){
					pendingFlag = true;
					goToNextStep();
				}
			} else {
				finish();
			}
		}
	};
	/**
	 * Message 1 reruns checkCharging, and every message is reported as handled.
	 */
	Handler chargeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					checkCharging();
					break;
				default:
					break;
			}
			return true;
		}
	});

	public class ChargeStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(logTag, "USBReceiver intent.getAction() = "
					+ intent.getAction());
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
			// state at once and a phone already on charge passes right away.
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// 如果当前是充电状态，status为BatteryManager.BATTERY_STATUS_CHARGING或BatteryManager.BATTERY_STATUS_FULL
				int status = intent.getIntExtra("status", -1);
				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;

				// 当前充电的方式
				// 可能的值为BatteryManager.BATTERY_PLUGGED_USB或BatteryManager.BATTERY_PLUGGED_AC
				int chargePlug = intent.getIntExtra("plugged", -1);
				boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
				boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
				Log.d(logTag, "isCharging = " + isCharging + ", usbCharge = "
						+ usbCharge + ", acCharge = " + acCharge);
				// Only the charging state decides the result; AC or any other source passes just
				// as USB does.
				if (isCharging) {
					charging = true;
					if (usbCharge) {
						usbPowered = true;
					}
					checkCharging();
				}

			} else if (intent.getAction().equals(
					Intent.ACTION_POWER_DISCONNECTED)) {
			}
		}

	}

	/**
	 * Does nothing until a broadcast has set charging. It then stores PASSED and shows it.
	 * Finishing waits on autoFinishEnabled; without it the screen stays open.
	 */
	private void checkCharging() {
		if (charging) {
			TestSettings.setChargerResult(TestResult.PASSED);
			showResult(TestResult.PASSED);
			if (TestSettings.autoFinishEnabled) {
				chargeHandler.postDelayed(finishRunnable, 1000);
			}
		}
	}

	/**
	 * Failing needs confirmation. OK stores FAILED, shows it, and then goes through closeActivity,
	 * so in an automatic run a failure is also flagged as an interruption.
	 */
	private void showChargeFailedDialog() {
		DialogHelper.AlertDialogBuilder alertDialogBuilder = new DialogHelper.AlertDialogBuilder(this);
		alertDialogBuilder.setMessage(R.string.charge_failed_hint);
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				TestSettings.setChargerResult(TestResult.FAILED);
				showResult(TestResult.FAILED);
				closeActivity();
			}
		});
		alertDialogBuilder.create().show();
	}

	@Override
	public void closeActivity() {
		finish();
		if (isAutoTest) {
			TestSettings.putSetting("is_interrupt", true);
			TestSettings.putSetting("interrupt_on_type", TestResult.INTERRUPT_TYPE);
			TestSettings.putSetting("interrupt_app_id", AppIds.CHARGER);
			TestSettings.putSetting("is_interrupt_and_return_to_main", true);
		}
	}

	@Override
	public void onFailedRequested(){
		showChargeFailedDialog();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.usb_charging);
		setHintText(R.string.app_test_hint_charging);
		setContentImage(R.drawable.charge_test);
		hideSkipButtonIfNeeded();
		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}

		chargeStateReceiver = new ChargeStateReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// Registered here and unregistered only in onDestroy, so battery events keep arriving
		// while the screen is paused.
		registerReceiver(chargeStateReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes a queued finishRunnable so it cannot navigate after the screen is destroyed.
		chargeHandler.removeCallbacks(finishRunnable);
		unregisterReceiver(chargeStateReceiver);
	}
}
