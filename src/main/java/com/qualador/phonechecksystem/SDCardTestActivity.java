/*
 * Checks device storage by writing a fixed text file to primary storage and, when one is found, to
 * a removable card, then reading each file back and comparing it with the text. A handler runs
 * this check at start, on each media-mounted broadcast, and on one-second retries while the
 * internal check has not passed. Four pass flags, shared by all methods, record the write and read
 * results. The card path comes from primary storage when that is removable, or else from scanning
 * the mount table, where the internal test file name tells the card's mount apart from internal
 * storage. Results go to TestSettings and enable the pass button; when the pass toast is shown,
 * the screen closes or moves to the next auto-test step two seconds later.
 */
package com.qualador.phonechecksystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.qualador.phonechecksystem.config.AppIds;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestResult;
import com.qualador.phonechecksystem.util.TestSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class SDCardTestActivity extends AutoTestBaseActivity {
	private static String TAG = LogTagHelper.getTag(SDCardTestActivity.class);
	/** Internal test file path. */
	private String internalTestFilePath = null;
	/**
	 * Name part of the internal test file, set once along with its path; the mount scan uses it to
	 * recognise the mount point that holds internal storage.
	 */
	private String testFileName = null;
	/** External test file path. */
	private String externalTestFilePath = null;
	/**
	 * Last card path found; the card size methods read it, so they use whatever the most recent
	 * lookup left here.
	 */
	private String sdCardPath = "";
	/**
	 * Fixed payload written to each test file; a read-back passes only when the decoded bytes
	 * equal this string exactly.
	 */
	private String testContent = "www.sdtest.example";
	private boolean internalWritePass = false;
	private boolean internalReadPass = false;
	private boolean externalWritePass = false;
	private boolean externalReadPass = false;
	private MediaStateReceiver mediaReceiver;
	private Button passButton = null;

	/**
	 * Delay some time to finish the activity.
	 * 
	 */
	private Runnable exitRunnable = new Runnable() {
		public void run() {
			// Does nothing if the activity is already finishing; in auto test, pendingFlag stops
			// goToNextStep from running twice if the runnable fires more than once, otherwise the
			// screen just closes.
			if (!isFinishing()) {
				if (isAutoTest == true) {
					if (pendingFlag == false) {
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
	 * Mount reruns the full check through message 1; unmount clears all four flags unless the run
	 * has already fully passed, so a removed card must be tested again. Checking events are
	 * received but match neither branch.
	 */
	public class MediaStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
				// 插入SD卡
				Log.d(TAG, "intent.getData().getPath() = "
						+ intent.getData().getPath());
				handler8.sendEmptyMessage(1);
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// 拔出SD卡
				if (!isAllPass()) {
					internalReadPass = false;
					internalWritePass = false;
					externalReadPass = false;
					externalWritePass = false;
					if (isInternalPass() || isExternalPass()) {
						passButton.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Internal storage is taken to be the primary external storage when it is mounted and not
	 * removable; the directory is only logged.
	 */
	private boolean isInternalSdCardReady() {
		boolean bReady = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& !Environment.isExternalStorageRemovable()) {
			// We can read and write the internal SD card storage
			// which is an emulated SD card.
			File sdCardDir = Environment.getExternalStorageDirectory();
			Log.d(TAG, "Internal SD card path is: "
					+ sdCardDir.getAbsolutePath());
			bReady = true;
		}
		return bReady;
	}

	/**
	 * Returns true only when a card path is found and the payload is written; the path is rebuilt
	 * from the current time on each call, so each run writes a new file.
	 */
	private boolean writeExternalTestFile() {
		externalWritePass = false;
		boolean bWritePass = false;
		sdCardPath = findExternalSdCardPath();
		if (sdCardPath == null) {
			bWritePass = false;
			externalWritePass = false;
		} else {
			// Create the sd_check_time.test file in the external SD card
			File sdCardDir = new File(sdCardPath);
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy_mm_dd hh_mm_ss");
			Date date = new Date();
			String strDate = format.format(date);

			externalTestFilePath = sdCardDir.getAbsolutePath()
					+ "/sd_check_" + strDate + ".test";
			try {
				FileOutputStream fout = new FileOutputStream(
						externalTestFilePath);
				byte[] bytes = testContent.getBytes();
				fout.write(bytes);
				fout.close();
				bWritePass = true;
				externalWritePass = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bWritePass;
	}

	/**
	 * Reads as many bytes as available reports in one read, decodes them as UTF-8 and compares
	 * with testContent. The file is deleted whether or not it matched, and an exception while
	 * reading or deleting sets the read flag false.
	 */
	private boolean verifyExternalTestFile() {
		String res = null;
		try {
			FileInputStream fin = new FileInputStream(externalTestFilePath);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			if (res != null && res.equals(testContent)) {
				externalReadPass = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			externalReadPass = false;
		}
		// Delete the test file.
		try {
			File file = new File(externalTestFilePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			externalReadPass = false;
		}
		return externalReadPass;
	}

	/**
	 * A card counts only when CheckHelper reports a usable slot and a path is found; the lookup
	 * also refreshes sdCardPath and may run the mount command.
	 */
	private boolean hasExternalSdCard() {
		boolean bHasSdcard = false;
		if (!CheckHelper.isSdCardSlotAbsent() && !CheckHelper.isSdCardSlotDisabled()) {
			// Means there has SD card slot.
			sdCardPath = findExternalSdCardPath();
			if (sdCardPath != null) {
				bHasSdcard = true;
			}
		}
		return bHasSdcard;
	}

	private boolean isInternalPass() {
		return (internalWritePass && internalReadPass);
	}

	private boolean isExternalPass() {
		return (externalWritePass && externalReadPass);
	}

	/**
	 * Passes in three cases: both storages pass; no card is found and internal passes; internal
	 * storage is not ready and the card passes. Because it calls hasExternalSdCard, it may scan
	 * the mount table, which needs the internal test file to still exist.
	 */
	private boolean isAllPass() {
		boolean ret = false;
		if ((internalWritePass && internalReadPass && externalWritePass && externalReadPass)
				|| (!hasExternalSdCard() && internalWritePass && internalReadPass) ||
				(!isInternalSdCardReady() && externalWritePass && externalReadPass)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * The path is built only on the first call, so the one-second retries rewrite the same file
	 * instead of creating new ones; the write flag is set only on success.
	 */
	private boolean writeInternalTestFile() {
		// Create the sd_check_time.test file in the internal SD card
		if (internalTestFilePath == null) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy_mm_dd hh_mm_ss");
			Date date = new Date();
			String strDate = format.format(date);

			internalTestFilePath = sdCardDir.getAbsolutePath()
					+ "/sd_check_" + strDate + ".test";
			testFileName = "/sd_check_" + strDate + ".test";
		}
		try {
			FileOutputStream fout = new FileOutputStream(internalTestFilePath);
			byte[] bytes = testContent.getBytes();
			fout.write(bytes);
			fout.close();
			internalWritePass = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return internalWritePass;
	}

	/**
	 * Same read-back as the card check, but the file is left in place so the mount scan can still
	 * find it.
	 */
	private boolean verifyInternalTestFile() {
		String res = null;
		try {
			FileInputStream fin = new FileInputStream(internalTestFilePath);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			if (res != null && res.equals(testContent)) {
				internalReadPass = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			internalReadPass = false;
		}

		return internalReadPass;
	}

	private void deleteInternalTestFile() {
		try {
			File file = new File(internalTestFilePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			internalReadPass = false;
		}
	}

	/**
	 * Uses primary storage when it is removable; otherwise runs mount and takes the second
	 * space-separated field of each fat or fuse line, skipping secure, asec, modem and firmware
	 * entries. For a line such as "/dev/block/vold/179:1 /storage/sdcard1 vfat rw", the candidate
	 * is /storage/sdcard1, because "vfat" contains "fat".
	 */
	private String findExternalSdCardPath() {
		String extSDCardPath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& Environment.isExternalStorageRemovable()) {
			// The primary external storage is a removable SD card.
			File sdCardDir = Environment.getExternalStorageDirectory();
			Log.d(TAG, "External SD card path is: "
					+ sdCardDir.getAbsolutePath());
			sdCardPath = sdCardDir.getAbsolutePath();
			extSDCardPath = sdCardPath;
		} else {
			try {
				// Look through the mount table for a fat/fuse mount point
				// that does not hold the internal test file.
				Process p = Runtime.getRuntime().exec("mount");
				InputStream is = p.getInputStream();

				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String line;
				String mount = null;
				while ((line = br.readLine()) != null) {
					if (line.contains("secure") || line.contains("asec")) {
						continue;
					}
					Log.d(TAG, "line = " + line);
					if (line.contains("fat")) {
						if (!line.contains("modem") && !line.contains("firmware")) {
							String[] pars = line.split(" ");
							if (pars != null && pars.length > 1) {
								mount = pars[1];
							}
						}
					} else if (line.contains("fuse")) {
						if (!line.contains("modem") && !line.contains("firmware")) {
							String[] pars = line.split(" ");
							if (pars != null && pars.length > 1) {
								mount = pars[1];
							}
						}
					}

					if (mount != null) {
						try {
							// A mount where the internal test file exists is internal storage
							// itself; the first mount without that file is kept and the loop
							// stops.
							File file = new File(mount + testFileName);
							Log.d(TAG, "file = " + file.getAbsolutePath());
							if (!file.exists()) {
								Log.d(TAG, "Find one, mount = " + mount);
								break;
							} else {
								Log.d(TAG, "It is the same as internal path");
							}
						} catch (Exception e) {
						}
						try {
							File file = new File(extSDCardPath);
							StatFs statFs = new StatFs(file.getPath());
							long blockSize = statFs.getBlockSize();
							long allBlocks = statFs.getBlockCount();
							Log.d(TAG,
									extSDCardPath + ",blockSize*allBlocks = "
											+ blockSize * allBlocks);
						} catch (Exception e) {
						}
						if (extSDCardPath != null) {
							Log.d(TAG, "Found it: " + extSDCardPath);
							mount = null;
							break;
						}
						// Candidate rejected, so the next line starts with no mount.
						mount = null;
					}
				}
				// Holds the mount kept when its test file was absent, otherwise null.
				extSDCardPath = mount;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d(TAG, "getExtSDCardPath = " + extSDCardPath);
		}

		return extSDCardPath;
	}

	@Override
	public void onFinishRequested() {
		finish();
		/** Only auto test can not finish this test. Just return to the main menu. */
		if (isAutoTest) {
			// In auto test, these values record an interrupt for this test so the flow returns to
			// the main menu instead of moving on.
			TestSettings.put("is_interrupt", true);
			TestSettings.put("interrupt_on_type", TestResult.INTERRUPT_TYPE);
			TestSettings.put("interrupt_app_id", AppIds.SDCARD_APP_ID);
			TestSettings.put("is_interrupt_and_return_to_main", true);
		}
	}

	Handler handler8 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 1 runs the check at once, at start and on card mount; message 2 is the timed
			// retry. Both take the same path.
			switch (msg.what) {
			case 1:
			case 2:
				if (isInternalSdCardReady()) {
					getExternalAvailableGb();
					// Internal storage is written before the card lookup so testFileName is set
					// when the mount scan looks for it.
					if (writeInternalTestFile()) {
						// Do nothing now.
					}
					if (verifyInternalTestFile()) {
						TestSettings.setInternalResult(TestResult.PASS);
					} else {
						TestSettings.setInternalResult(TestResult.FAIL);
					}
				}
				if (hasExternalSdCard()) {
					getSdCardAvailableGb();
					getSdCardTotalGb();
					if (writeExternalTestFile()) {
						// Do nothing now
					}
					if (verifyExternalTestFile()) {
						TestSettings.setExternalResult(TestResult.PASS);
					} else {
						TestSettings.setExternalResult(TestResult.FAIL);
					}
				}
				boolean allPass = isAllPass();
				// Deleted only after isAllPass, because that call may scan mounts and relies on
				// the internal file to skip internal storage.
				deleteInternalTestFile();
				Log.d(TAG, "bReadTestPass = " + internalReadPass
						+ ", bWriteTestPass = " + internalWritePass);
				// A card pass alone counts as a full pass; an internal pass alone only enables the
				// button so the user can confirm it.
				if (allPass || isExternalPass()) {
					passButton.setEnabled(true);
					TestSettings.setPassResult(TestResult.PASS);
					if (TestSettings.showPassToast == true) {
						Toast.makeText(SDCardTestActivity.this, R.string.pass,
								Toast.LENGTH_SHORT).show();
						// The automatic exit is scheduled only when the pass toast is shown.
						handler8.postDelayed(exitRunnable, 2000);
					}
				} else if (isInternalPass()) {
					Log.d(TAG, "Enable pass button");
					passButton.setEnabled(true);
				}
				// Retries once a second until the internal check passes; removing any queued retry
				// first keeps at most one waiting.
				if (!isInternalPass()) {
					handler8.removeMessages(2);
					handler8.sendEmptyMessageDelayed(2, 1000);
				}
				break;
			}
			return true;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.sdcard);

		if (!isInternalSdCardReady()) {
			// Do nothing now
		}

		if (!hasExternalSdCard()) {
			// Do nothing now.
		}

		if (TestSettings.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(4194304);
		}

		mediaReceiver = new MediaStateReceiver();
		passButton = setupButtons();
		if (isInternalPass() || isExternalPass()) {
			passButton.setEnabled(true);
		}
		ImageButton helpButton = (ImageButton) findViewById(R.id.help);
		if (helpButton != null) {
			helpButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SDCardTestActivity.this,
							HelpDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url",
							"file:///android_asset/sdcard_test_help.html");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		// Starts the first check at once; the receiver is only registered later, in onResume.
		handler8.sendEmptyMessage(1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the receiver, queued retries and any pending exit so no check or navigation runs
		// while paused; onResume restores the receiver and the retry.
		unregisterReceiver(mediaReceiver);
		handler8.removeMessages(2);
		handler8.removeCallbacks(exitRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file: URI, so the filter needs this scheme to match them.
		intentFilter.addDataScheme("file");
		registerReceiver(mediaReceiver, intentFilter);
		// Resumes retries only while the card has not passed.
		if (!isExternalPass()) {
			handler8.removeMessages(2);
			handler8.sendEmptyMessageDelayed(2, 1000);
		}
	}

	/**
	 * Free space on primary storage in whole GB by integer division: 4096-byte blocks times
	 * 1,000,000 free blocks is 4,096,000,000 bytes, about 3.81 GB, returned as 3.
	 */
	public long getExternalAvailableGb() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(sdcardDir.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		long gb = blockSize * availCount / 1024 / 1024 / 1024;
		return gb;
	}

	/**
	 * Same computation for sdCardPath; any failure, including a null path, gives 0.
	 */
	public long getSdCardAvailableGb() {
		long gb = 0;
		try {
			File file = new File(sdCardPath);
			StatFs sf = new StatFs(file.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			gb = blockSize * availCount / 1024 / 1024 / 1024;
		} catch (Exception e) {
			gb = 0;
		}
		return gb;
	}

	/**
	 * Saves the total card size in bytes before converting to GB, so TestSettings gets the exact
	 * size, or 0 when StatFs fails.
	 */
	public long getSdCardTotalGb() {
		long gb = 0;
		try {
			File file = new File(sdCardPath);
			StatFs sf = new StatFs(file.getPath());
			long blockSize = sf.getBlockSize();
			long totalCount = sf.getBlockCount();
			gb = blockSize * totalCount;
		} catch (Exception e) {
			gb = 0;
		}
		TestSettings.saveStorageBytes(gb);
		gb = gb / 1024 / 1024 / 1024;
		return gb;
	}
}
