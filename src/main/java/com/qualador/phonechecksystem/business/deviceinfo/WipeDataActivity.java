/*
 * Overwrites free space on the app cache's file system, and on non-removable external storage when
 * present, by filling it with dummy files of 0xff bytes and then deleting them. Start builds two
 * WipeTask instances and runs the cache one. Its completion message to WipeHandler starts the
 * external task, whose own message resets the buttons. Each task reports progress and free space
 * to its own views. Cancel, which also runs on pause, stops both tasks and removes leftover dummy
 * files from both locations. Sizes come from StatFs block counts times block size and are shown
 * through formatSize.
 */
package com.qualador.phonechecksystem.business.deviceinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualador.phonechecksystem.R;
import com.qualador.phonechecksystem.base.BaseActivity;
import com.qualador.phonechecksystem.util.DeviceInfoUtils;
import com.qualador.phonechecksystem.util.log.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WipeDataActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "WipeData";

	private ProgressBar dataProgressBar;
	private ProgressBar sdcardProgressBar;
	private Button startButton;
	private Button cancelButton;

	/**
	 * Receives completion messages from the tasks on the main thread and chains the second wipe.
	 */
	private WipeHandler wipeHandler;
	private WipeTask dataWipeTask;
	/**
	 * Started by WipeHandler, not by startWipe, once the cache wipe finishes.
	 */
	private WipeTask sdcardWipeTask;

	LinearLayout sdcardLayout = null;

	private TextView dataStatusView = null;
	private TextView dataSpaceView = null;
	private TextView dataTotalView = null;

	private TextView sdcardStatusView = null;
	private TextView sdcardSpaceView = null;
	private TextView sdcardTotalView = null;

	/**
	 * Handler class for updating the UI after a wipe task has completed.
	 */
	private static class WipeHandler extends Handler {
		/**
		 * Held weakly so that a queued message does not keep the activity reachable.
		 */
		private WeakReference<WipeDataActivity> activityRef;

		public WipeHandler(WeakReference<WipeDataActivity> activity) {
			activityRef = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// After the cache wipe, the external wipe starts if that storage exists. The
				// buttons stay in the wiping state until MSG_WIPE_SDCARD arrives.
				case WipeTask.MSG_WIPE_DATA:
					if (DeviceInfoUtils.hasInternalSdcard()) {
						activityRef.get().sdcardWipeTask.execute();
					} else {
						activityRef.get().resetButtons();
					}
					activityRef.get().updateStorageViews();
					break;
				case WipeTask.MSG_WIPE_SDCARD:
					activityRef.get().updateStorageViews();
					activityRef.get().resetButtons();
					break;
            }
        }
    };

	/**
	 * Removes the dummy files found by listDummyFiles in the cache directory and, when internal
	 * external storage exists, in external storage. Results of delete are ignored.
	 */
	private void deleteTempFiles() {
		String dataPath = getCachePath();
		String extPath = getExternalStoragePath();
		List<File> l = listDummyFiles(new File(dataPath));
		File f;
		for (Iterator<File> iter = l.iterator(); iter.hasNext();) {
			f = iter.next();
			LogUtils.log(TAG + "deleteAllTempFiles f = " + f.getAbsolutePath());
			f.delete();
		}
		if (DeviceInfoUtils.hasInternalSdcard()) {
			l = listDummyFiles(new File(extPath));
			for (Iterator<File> iter = l.iterator(); iter.hasNext();) {
				f = iter.next();
				LogUtils.log(TAG + "deleteAllTempFiles f = " + f.getAbsolutePath());
				f.delete();
			}
		}
	}

	/**
	 * AsyncTask to wipe the data from a file system in a background thread.
	 */
	private static class WipeTask extends AsyncTask<Integer, Integer, String> {
		private WeakReference<WipeDataActivity> activityRef;
		private WeakReference<TextView> statusView;
		private WeakReference<TextView> spaceView;
		private WeakReference<ProgressBar> progressBar;
		private WeakReference<WipeHandler> handlerRef;

		private String path;
		/**
		 * Checked only after each dummy file is written, so a stop takes effect between files, not
		 * mid-write.
		 */
		private boolean cancelled;
		/**
		 * Sent to WipeHandler when the task ends without a stop: MSG_WIPE_DATA or MSG_WIPE_SDCARD.
		 */
		private int messageWhat;

		public static final int MSG_WIPE_DATA = 1;
		public static final int MSG_WIPE_SDCARD = 3;

		/**
		 * The views are wrapped weakly, so the task does not keep them alive.
		 */
		public WipeTask(WeakReference<WipeDataActivity> activity,
						WeakReference<WipeHandler> handler,
						TextView view, TextView spaceTextView,
						ProgressBar bar, int what,
						String p) {
			super();

			activityRef = activity;
			handlerRef = handler;
			statusView = new WeakReference<>(view);
			spaceView = new WeakReference<>(spaceTextView);
			progressBar = new WeakReference<>(bar);
			path = p;
			cancelled = false;
			messageWhat = what;
		}

		/**
		 * Flags the AsyncTask to stop the wipe operation.
		 *
		 * @param cancel ignored; the task is always flagged to stop.
		 */
		public void requestStop(boolean cancel) {
			cancelled = true;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work.
			statusView.get().setText(R.string.processing);
		}

		@Override
		protected String doInBackground(Integer... unused) {
			StatFs stat = new StatFs(path);
			// Clears any stop flag raised before the background work began.
			cancelled = false;
			long blockSize = stat.getBlockSize();
			long availBlocks = stat.getAvailableBlocks();
			stat.getBlockCount();
			// Free space at the start is the wipe target. wipeSize keeps it fixed as the base for
			// progress, while leftSize counts down.
			long leftSize = availBlocks * blockSize;
			long wipeSize = leftSize;
			List<String> fileNames = new ArrayList<String>();
			// A 4 KiB buffer filled with 0xff is written repeatedly into each dummy file.
			byte[] content = new byte[4096];
			boolean finish = false;
			Arrays.fill(content, (byte) 0xff);
			long start = System.currentTimeMillis();
			File dirFile = new File(path);

			do {
				// Chunks are 500 MiB, which still fits in an int. Example: with 1200 MiB free,
				// files of 500, 500 and 200 MiB are written, after which leftSize is 0 and the
				// else branch ends the loop.
				long fileSize = 500 * 1024 * 1024;
				if (leftSize < fileSize) {
					fileSize = leftSize;
				}
				LogUtils.log(TAG + "leftSize = " + leftSize + ", fileSize = " + fileSize);

				if (fileSize > 0) {
					// The chunk is subtracted before writing, so a failed write still advances the
					// loop.
					leftSize = leftSize - fileSize;
					FileOutputStream fos;
					try {
						File temp = File.createTempFile("ahs_dummy",
								".tmp", dirFile);
						LogUtils.log(TAG + "dummyFile path = " + temp.getAbsolutePath());
						fileNames.add(temp.getAbsolutePath());
						fos = new FileOutputStream(temp);
						// Integer division drops any remainder under 4096 bytes. A final chunk of
						// 1000 bytes, for instance, creates an empty file.
						long num = fileSize / content.length;
						for (long l = 0; l < num; l++) {
							fos.write(content);
						}
						fos.flush();
						fos.close();
						// Percent of the starting free space done. Example: wipeSize 1000 MiB and
						// leftSize 500 MiB give 50. With zero free space, the first pass takes the
						// else branch, so this division never sees a zero wipeSize.
						int prog = (int) ((wipeSize - leftSize) * 100 / wipeSize);
						publishProgress(prog);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					LogUtils.log(TAG + "Erase finish now");
					publishProgress(100);

					try {
						Thread.sleep(2 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					finish = true;
				}

			} while (!cancelled && !finish);

			// Runs on both finish and stop, so every dummy file this task created is removed.
			LogUtils.log(TAG + "Delete files now...");
			for (Iterator<String> iter = fileNames.iterator(); iter.hasNext();) {
				String name = iter.next();
				File f = new File(name);
				LogUtils.log(TAG + "Delete file " + name);
				f.delete();
			}

			long end = System.currentTimeMillis();
			long total = end - start;
			long t = total / 1000;
			LogUtils.log(TAG + "Total time is " + t);
			// Speed in MiB/s is logged only when at least one whole second passed, which avoids
			// dividing by zero.
			if (t > 0) {
				long s = wipeSize / 1024 / 1024 / t;
				LogUtils.log(TAG + "Speed is " + s + "M/s");
			}
			publishProgress(100);

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Runs on the UI thread. Free space is re-read on each update, so the view shows it
			// shrinking as the files grow.
			int u = progress[0];
			progressBar.get().setProgress(u);
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availBlocks = stat.getAvailableBlocks();
			stat.getBlockCount();
			spaceView.get().setText(formatSize(availBlocks * blockSize));
		}

		@Override
		protected void onPostExecute(String unused) {
			// AsyncTask calls onCancelled instead of this after cancel(), and the flag check also
			// suppresses chaining when a stop was requested.
			statusView.get().setText(R.string.finish);
			activityRef.get().updateStorageViews();
			if (!cancelled) {
				handlerRef.get().sendEmptyMessage(messageWhat);
			}
		}
	}

	/**
	 * The wipe fills the file system that holds this directory.
	 */
	private String getCachePath() {
		String dataPath = getApplicationContext().getCacheDir().getAbsolutePath();
		LogUtils.log(TAG + "getDataPath is: " + dataPath);
		return dataPath;
	}

	/**
	 * Returns null unless external storage is mounted and not removable.
	 */
	private String getExternalStoragePath() {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& !Environment.isExternalStorageRemovable()) {
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		LogUtils.log(TAG + "getInternalSdcardPath path is: " + path);
		return path;
	}

	/**
	 * When the Start button is pressed
	 */
	private void startWipe() {
		// Disables the start button and enables the cancel button.
		startButton.setEnabled(false);
		cancelButton.setEnabled(true);
		// New tasks are made on each start because an AsyncTask instance can execute only once.
		dataWipeTask = new WipeTask(new WeakReference<>(this),
				new WeakReference<>(wipeHandler),
				dataStatusView, dataSpaceView, dataProgressBar, WipeTask.MSG_WIPE_DATA,
				getCachePath());

		sdcardWipeTask = new WipeTask(new WeakReference<>(this),
				new WeakReference<>(wipeHandler),
				sdcardStatusView, sdcardSpaceView, sdcardProgressBar, WipeTask.MSG_WIPE_SDCARD,
				getExternalStoragePath());

		dataWipeTask.requestStop(false);
		// Only the cache task starts here; WipeHandler starts the external task when this one
		// finishes.
		dataWipeTask.execute();
	}

	private void cancelWipe() {
		cancelButton.setEnabled(false);
		startButton.setEnabled(true);

		// The tasks are null until the first start, since this also runs from onPause.
		if (dataWipeTask != null) {
			dataWipeTask.requestStop(true);
			// cancel(true) interrupts the thread, which the 2-second sleep catches. The write loop
			// itself stops only at the next flag check.
			dataWipeTask.cancel(true);
		}

		if (sdcardWipeTask != null) {
			sdcardWipeTask.requestStop(true);
			sdcardWipeTask.cancel(true);
		}

		// Removes dummy files at once, since a stopped task may still be writing and deletes its
		// own files only after its loop exits.
		deleteTempFiles();
	}

	/*
	 * update UI
	 */
	private void updateStorageViews() {
		// The external views are left untouched when no internal external storage exists, so these
		// -1 defaults are never shown.
		long sdcardSpace = -1;
		long sdcardTotal = -1;
		long dataTotal = -1;
		long dataSpace = -1;

		if (DeviceInfoUtils.hasInternalSdcard()) {
			sdcardSpace = getSdcardFreeSize();
			sdcardTotal = getSdcardTotalSize();
			sdcardTotalView.setText(formatSize(sdcardTotal));
			sdcardSpaceView.setText(formatSize(sdcardSpace));
		}

		dataSpace = getDataFreeSize();
		dataTotal = getDataTotalSize();
		dataTotalView.setText(formatSize(dataTotal));
		dataSpaceView.setText(formatSize(dataSpace));
	}

	/*
	 * reset buttons
	 */
	private void resetButtons() {
		cancelButton.setEnabled(false);
		startButton.setEnabled(true);

		// Leftover dummy files are cleared even after a normal finish, covering any the tasks
		// missed.
		deleteTempFiles();
	}

	/**
	 * Called when the buttons have been clicked.
	 *
	 * @param view The clicked View.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		if (view.getId() == R.id.btn_start) {
			startWipe();
		} else if (view.getId() == R.id.btn_cancel) {
			cancelWipe();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Initializes the user interface.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wipe_data_layout);
		// Created on the main thread, so messages from onPostExecute are handled there.
		wipeHandler = new WipeHandler(new WeakReference<>(this));

		// Initialize the buttons
		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		// Initialize the progress bars.
		dataProgressBar = (ProgressBar) findViewById(R.id.progress_bar_data);
		sdcardProgressBar = (ProgressBar) findViewById(R.id.progress_bar_sdcard);

		dataStatusView = (TextView) findViewById(R.id.internal_data_status_ll_tv_test_result);
		dataSpaceView = (TextView) findViewById(R.id.internal_data_space_volume_ll_tv_test_result);
		dataTotalView = (TextView) findViewById(R.id.internal_data_total_volume_ll_tv_test_result);

		sdcardStatusView = (TextView) findViewById(R.id.sdcard_status_ll_tv_test_result);
		sdcardSpaceView = (TextView) findViewById(R.id.sdcard_space_volume_ll_tv_test_result);
		sdcardTotalView = (TextView) findViewById(R.id.sdcard_total_volume_ll_tv_test_result);
		LinearLayout dataLayout = (LinearLayout) findViewById(R.id.data_whole_ll);
		sdcardLayout = (LinearLayout) findViewById(R.id.sdcard_whole_ll);

		// The external-storage section is hidden when there is none to wipe.
		if (!DeviceInfoUtils.hasInternalSdcard()) {
			sdcardLayout.setVisibility(View.GONE);
		}

		updateStorageViews();

        // Cancel is disabled until a wipe starts.
        cancelButton.setEnabled(false);
    }

	/**
	 * After the activity has been destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stop handling messages
		wipeHandler.removeCallbacksAndMessages(null);
    }

	/**
	 * Before the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Cancel the wipe when the activity is paused
		cancelWipe();
    }

	/**
	 * Before the activity is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Measures free space on the cache file system through a "wipe_data" file, which is created
	 * empty if missing. Any exception leaves the result at 0.
	 */
	public long getDataFreeSize() {
		long size = 0;
		long freeBlock = 0;
		long blockSize = 0;
		try {
			File dStr = getApplicationContext().getCacheDir();
			File f = new File(dStr, "wipe_data");
			if (!f.exists()) {
				f.createNewFile();
			}
			String path = f.getAbsolutePath();
			StatFs fs = new StatFs(path);
			blockSize = fs.getBlockSize();
			freeBlock = fs.getAvailableBlocks();
		} catch (Exception e) {
			e.printStackTrace();
		}

		size = blockSize * freeBlock;
		LogUtils.log(TAG + "getDataFreeSize = " + size);
		return size;
	}

	/**
	 * Same measurement as getDataFreeSize, using the total block count instead of available
	 * blocks.
	 */
	public long getDataTotalSize() {
		long size = 0;
		long totalBlock = 0;
		long blockSize = 0;
		try {
			File dStr = getApplicationContext().getCacheDir();
			File f = new File(dStr, "wipe_data");
			if (!f.exists()) {
				f.createNewFile();
			}
			LogUtils.log(TAG + "getDataTotalSize path = " + f.getAbsolutePath());
			String path = f.getAbsolutePath();
			StatFs fs = new StatFs(path);
			blockSize = fs.getBlockSize();
			totalBlock = fs.getBlockCount();
		} catch (Exception e) {
			e.printStackTrace();
		}

		size = totalBlock * blockSize;
		LogUtils.log(TAG + "getDataTotalSize = " + size);
		return size;
	}

	/**
	 * Reads external storage directly, so callers check DeviceInfoUtils.hasInternalSdcard first.
	 */
	public long getSdcardFreeSize() {
		long size = 0;
		/** get the path has SDCARD **/
		File dStr = Environment.getExternalStorageDirectory();
		StatFs fs = new StatFs(dStr.getPath());
		/** get single block size **/
		long blockSize = fs.getBlockSize();

		/** get available block count **/
		long freeBlock = fs.getAvailableBlocks();

		size = blockSize * freeBlock;
		return size;
	}

	public long getSdcardTotalSize() {
		long size = 0;
		/** get the path has SDCARD **/
		File dStr = Environment.getExternalStorageDirectory();
		StatFs fs = new StatFs(dStr.getPath());
		/** get single block size **/
		long blockSize = fs.getBlockSize();

		/** get total block count **/
		long totalBlock = fs.getBlockCount();

		size = totalBlock * blockSize;
		LogUtils.log(TAG + "SDCARD path = " + dStr.getAbsolutePath()
				+ ", total size: " + size);
		return size;
	}

	/**
	 * Matches the names File.createTempFile gives the task's dummy files: the "ahs_dummy" prefix
	 * and ".tmp" suffix. A path that is not a directory, or one that cannot be listed, yields an
	 * empty list.
	 */
	private static List<File> listDummyFiles(File dir) {
		List<File> fileList = new ArrayList<File>();
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (!f.isDirectory()) {
						String s = f.getName();
						if (s.startsWith("ahs_dummy") && s.endsWith(".tmp")) {
							fileList.add(f);
						}
					}
				}
			}
		}

		return fileList;
	}

	/**
	 * Divides by 1024 until the value drops below one unit and rounds half-up to 2 places.
	 * Example: 1536 gives "1.50KB". Under 1024 the double prints as is, so 500 gives
	 * "500.0Byte(s)".
	 */
	public static String formatSize(double size) {
		double kiloByte = size / 1024;

		if (kiloByte < 1) {
			String resultSize = size + "Byte(s)";
			return resultSize;
		}

		double megabyte = kiloByte / 1024;

		if (megabyte < 1) {
			// Double.toString keeps the shortest decimal form, so rounding works on digits like
			// 1.5 rather than on binary expansion noise.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			String resultSize = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
			return resultSize;
		}
		double gigaByte = megabyte / 1024;

		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megabyte));
			String resultSize = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
			return resultSize;
		}

		double teraBytes = gigaByte / 1024;

		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			String resultSize = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
			return resultSize;
		}

		BigDecimal result4 = new BigDecimal(teraBytes);

		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}
}
