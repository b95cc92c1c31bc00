/*
 * Checks the Wi-Fi hardware and records PASS or FAIL with TestSettings.setWifiResult.
 * closeActivity passes at once if Wi-Fi is connected; otherwise it enables Wi-Fi, and handler10
 * scans after a second and polls the scan results once a second, up to eight times. After a result
 * is shown, checkWifiRunnable runs one second later and either advances the automatic test or
 * finishes the activity.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.TestSettings;

import java.util.List;

public class WifiTestActivity extends AutoTestBaseActivity{
	private WifiManager wifiManager;
	private List<ScanResult> scanResults;
	boolean hasScanResults = false;

	/**
	 * Counts message-4 polls over the activity's life; the eighth poll is the last one allowed to
	 * retry.
	 */
	private int scanAttempts = 0;

	/**
	 * pendingFlag keeps goToNextStep from running twice in automatic mode; a manual run just
	 * finishes.
	 */
	private Runnable checkWifiRunnable = new Runnable() {
		@Override
		public void run() {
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


	/**
	 * Both outcomes store the result and schedule the runnable after 1000 ms.
	 */
	private void showScanStatus(boolean isSucceed) {
		if (isSucceed) {
			showResult(com.qualador.phonechecksystem.util.TestResult.PASS);
			TestSettings.setWifiResult(com.qualador.phonechecksystem.util.TestResult.PASS);
			handler10.postDelayed(checkWifiRunnable, 1000);
		} else {
			showResult(com.qualador.phonechecksystem.util.TestResult.FAIL);
			TestSettings.setWifiResult(com.qualador.phonechecksystem.util.TestResult.FAIL);
			handler10.postDelayed(checkWifiRunnable, 1000);
		}
	}

	public static boolean isWifiConnected(Context mContext) {
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		return flag;
	}


	/**
	 * A delayed check on an empty list polls again one second later. A non-delayed check fails
	 * on an empty list. A null list does nothing, so polling stops without a result.
	 */
	private void checkScanResults(boolean isDelayChecked) {
		scanResults = wifiManager.getScanResults();
		if (scanResults != null) {
			if (scanResults.size() == 0) {
				hasScanResults = false;
            } else{
                hasScanResults = true;
            }
            

			// Any non-empty scan list passes at once, whatever the delayed flag.
			if (hasScanResults) {
				showScanStatus(true);
				handler10.sendEmptyMessageDelayed(2, 1000);
				return;
			}
			if (!isDelayChecked) {
				showScanStatus(false);
				handler10.sendEmptyMessageDelayed(3, 1000);
			} else {
				handler10.sendEmptyMessageDelayed(4, 1000);
			}
		}
	}

	@Override
	public void closeActivity() {
		if(isWifiConnected(this)){
			showScanStatus(true);
		} else{
			enableWifi();
		}

	}

	@Override
	public void onFinishRequested() {
		finish();

		// A back press during an automatic run records an interruption tagged with AppIds.WIFI.
		if (isAutoTest) {
			TestSettings.put("is_interrupt", true);
			TestSettings.put("interrupt_on_type", com.qualador.phonechecksystem.util.TestResult.INTERRUPTED);
			TestSettings.put("interrupt_app_id", AppIds.WIFI);
			TestSettings.put("is_interrupt_and_return_to_main", true);
		}
	}

	@Override
	public void onBackPressed() {
		onFinishRequested();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.wlan);
        setCheckingText(R.string.checking_wlan);
		setContentImage(R.drawable.wifi_auto_test);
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
		// Only the pending runnable is removed; messages already queued on handler10 still arrive.
		handler10.removeCallbacks(checkWifiRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	public void scanWifi() {
		// 4 is WifiManager.WIFI_STATE_UNKNOWN
		if (4 != wifiManager.getWifiState()) {
			wifiManager.startScan();
			handler10.sendEmptyMessageDelayed(4, 1000);
		} else {
			// An unknown Wi-Fi state fails at once without scanning.
			showScanStatus(false);
			hasScanResults = false;
			handler10.sendEmptyMessageDelayed(3, 1000);
		}
	}

    public void enableWifi() {
        // wifiManager is assigned only here, so scanWifi and checkScanResults work only after this
        // method has run.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // Message 5 starts the scan after 1000 ms.
        handler10.sendEmptyMessageDelayed(5, 1000);
    }

	public Handler handler10 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case 1:
				checkScanResults(false);
				break;
			case 4:
				// retry reading the scan results, giving up after 8 attempts
				scanAttempts++;
				// Polls 1 to 7 retry on an empty list. Poll 8 is non-delayed, so an empty list
				// then records FAIL, about eight seconds after the scan started.
				if(scanAttempts >= 8){
					checkScanResults(false);
				} else {
					checkScanResults(true);
				}
				break;
			case 5:
				scanWifi();
				break;
			default:
				break;
			}
			return true;
		}
	});
}
