/*
 * Measures internal and built-in external storage, then on request fills the free space of each
 * with dummy files and deletes them again. Start runs a FillSpaceTask on the app cache directory.
 * When that task ends without cancellation, onPostExecute posts a message to the handler, which
 * either starts a second task on the external storage directory (if it is mounted and
 * non-removable) or finishes. Each task writes files of up to 500 MB until the free space measured
 * at its start is used, publishes percentage progress, then removes what it wrote. Cancel and
 * onPause stop both tasks and delete leftover dummy files by name from both directories.
 */
package com.qualador.phonechecksystem;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WipeDataActivity extends BaseTestActivity implements View.OnClickListener {

    private static String TAG6 = LogTagHelper.getTag(WipeDataActivity.class);

    /**
     * Message codes a task posts through the handler when it ends without cancellation; the
     * handler uses them to pick the next step.
     */
    private static final int WIPE_INTERNAL_FINISHED = 1;
    private static final int WIPE_SDCARD_FINISHED = 3;

    private TextView internalStatusText = null;
    private TextView internalFreeSpaceText = null;
    private TextView internalTotalSpaceText = null;
    private TextView sdCardStatusText = null;
    private TextView sdCardFreeSpaceText = null;
    private TextView sdCardTotalSpaceText = null;
    private ProgressBar internalProgressBar;
    private ProgressBar sdCardProgressBar;
    private Button startButton;
    private Button cancelButton;
    private String internalPathCache = null;
    private String sdCardPathCache = null;
    private String pathCache = null;
    private String statusMessage = "";

    private String websiteUrl = "www.company.example";
    private boolean flagQ = false;
    private boolean flagR = false;
    private boolean flagS = false;
    private boolean flagT = false;

    private Button extraButton = null;
    LinearLayout internalDataLayout = null;
    LinearLayout sdCardLayout = null;

    /**
     * Fresh tasks are built on every start, since an AsyncTask can be executed only once.
     */
    private FillSpaceTask internalWipeTask;
    private FillSpaceTask sdCardWipeTask;

    /**
     * Created without a Looper, so it binds to the thread building the activity, the main thread.
     * handleMessage therefore runs there, where starting an AsyncTask and touching views are
     * allowed.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WIPE_INTERNAL_FINISHED:
                    if (isSdCardMounted()) {
                        // Built in startWipe alongside the internal task, so it is ready here; the
                        // external task is only ever started from this point, after the internal
                        // one has ended.
                        sdCardWipeTask.execute();
                    } else {
                        finishWipe();
                    }
                    // Refreshes both readings after the internal task has deleted its files.
                    updateStorageInfo();
                    break;
                case WIPE_SDCARD_FINISHED:
                    updateStorageInfo();
                    finishWipe();
                    break;
            }

        }
    };

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.wipe_data_layout);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        internalProgressBar = (ProgressBar) findViewById(R.id.progress_bar_data);
        sdCardProgressBar = (ProgressBar) findViewById(R.id.progress_bar_sdcard);

        internalStatusText = (TextView) findViewById(R.id.internal_data_status_ll_tv_test_result);
        internalFreeSpaceText = (TextView) findViewById(R.id.internal_data_space_volume_ll_tv_test_result);
        internalTotalSpaceText = (TextView) findViewById(R.id.internal_data_total_volume_ll_tv_test_result);

        sdCardStatusText = (TextView) findViewById(R.id.sdcard_status_ll_tv_test_result);
        sdCardFreeSpaceText = (TextView) findViewById(R.id.sdcard_space_volume_ll_tv_test_result);
        sdCardTotalSpaceText = (TextView) findViewById(R.id.sdcard_total_volume_ll_tv_test_result);

        internalDataLayout = (LinearLayout) findViewById(R.id.data_whole_ll);
        sdCardLayout = (LinearLayout) findViewById(R.id.sdcard_whole_ll);

        // Hidden unless external storage is mounted and not removable, the same test the handler
        // uses to decide whether to run the second task.
        if (!isSdCardMounted()) {
            sdCardLayout.setVisibility(View.GONE);
        }

        // Keeps the display on and the keyguard away during the long write, when the settings ask
        // for it.
        if (TestSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        updateStorageInfo();

        // Cancel is enabled only between startWipe and the end or stop of a run.
        cancelButton.setEnabled(false);
    }

    /**
     * Divides by 1024 step by step and stops at the first unit where the value is below 1024,
     * rounding to two places half up (mode 4 is ROUND_HALF_UP). For example, 1536 gives kiloByte
     * 1.5 and "1.50KB", and 3221225472 gives gigaByte 3.0 and "3.00GB". 512 stays in bytes as
     * "512.0Byte(s)", with no rounding.
     */
    public static String formatSize(double size) {
        String suffix = null;
        double kiloByte = size / 1024;

        if (kiloByte < 1) {
            suffix = size + "Byte(s)";
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Going through Double.toString keeps the printed decimal form of the double, so
                // rounding works on that rather than on its exact binary expansion.
                BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
                bd = bd.setScale(2, 4); // 保留两位小数
                suffix = bd.toPlainString() + "KB";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(megaByte));
                    bd = bd.setScale(2, 4); // 保留两位小数
                    suffix = bd.toPlainString() + "MB";
                } else {
                    double teraByte = gigaByte / 1024;
                    if (teraByte < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(gigaByte));
                        bd = bd.setScale(2, 4); // 保留两位小数
                        suffix = bd.toPlainString() + "GB";
                    } else {
                        BigDecimal bd = new BigDecimal(teraByte);
                        bd = bd.setScale(2, 4); // 保留两位小数
                        suffix = bd.toPlainString() + "TB";
                    }
                }
            }
        }

        return suffix;
    }

    /**
     * Returns the plain files directly inside the directory whose names match the prefix and
     * suffix FillSpaceTask passes to createTempFile. Subdirectories are not searched, and a
     * non-directory or a null listing gives an empty list.
     */
    private static List<File> listDummyFiles(File file) {
        List<File> ret = new ArrayList<File>();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!child.isDirectory()) {
                        String name = child.getName();
                        if (name.startsWith("ahs_dummy") && name.endsWith(".tmp")) {
                            ret.add(child);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Fills one directory's free space in the background. The views belong to the screen section
     * it reports to, and messageWhat is the code sent to the handler when it ends uncancelled.
     */
    private class FillSpaceTask extends AsyncTask<Integer, Integer, String> {
        private TextView statusText;
        private TextView spaceText;
        private ProgressBar progressBar;
        private String path;
        private boolean cancelled;
        private int messageWhat;

        public FillSpaceTask(TextView statusText, TextView spaceText, ProgressBar progressBar, int messageWhat, String path) {
            this.statusText = statusText;
            this.spaceText = spaceText;
            this.progressBar = progressBar;
            this.path = path;
            this.cancelled = false;
            this.messageWhat = messageWhat;
        }

        @Override
        protected void onPreExecute() {
            statusText.setText(R.string.in_progress);
        }

        @Override
        protected String doInBackground(Integer... param) {
            android.os.StatFs stat = new android.os.StatFs(path);
            // Reset on every run, so the loop starts whatever setCancelled did before execute.
            cancelled = false;

            // Capacity is sampled once: totalSpace is available blocks times block size, and
            // leftSize counts down from it as files are written.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long blocks = stat.getBlockCount();
            long totalSpace = availableBlocks * blockSize;
            long leftSize = totalSpace;
            // One 4096-byte buffer of 0xFF bytes is written repeatedly, so every dummy byte is
            // 0xFF.
            byte[] buffer = new byte[4096];
            Arrays.fill(buffer, (byte) 0xFF);
            // 500 MB is 524288000, which fits in int, so the int product does not overflow before
            // widening to long.
            long fileSize = 500 * 1024 * 1024;
            long startTime = System.currentTimeMillis();
            FileOutputStream dummyFileOutputStream = null;
            File dummyFile;
            File folder = new File(path);
            boolean finished = false;
            List<String> dummyFileList = new ArrayList<String>();

            // Fill the free space with dummy files of at most 500 MB each
            do {
                try {
                    // Each file takes 500 MB or whatever remains; with 1200 MB free, the sizes are
                    // 500, 500 and 200 MB, then 0 ends the loop.
                    fileSize = leftSize >= 500 * 1024 * 1024 ? 500 * 1024 * 1024 : leftSize;
                    Log.d(TAG6, "leftSize = " + leftSize + ", fileSize = " + fileSize);
                    // Zero means the measured space is used up, or there was none; the latter also
                    // means the division below is never reached with totalSpace 0. It reports 100
                    // and waits two seconds with the disk full; continue jumps to the loop test,
                    // which then exits.
                    if (fileSize <= 0) {
                        Log.d(TAG6, "Erase finish now");
                        finished = true;
                        publishProgress(100);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // leftSize drops before the file is created, so a failed create or write still
                    // moves toward the end and an IOException cannot make the loop retry the same
                    // chunk forever.
                    leftSize -= fileSize;
                    dummyFile = File.createTempFile("ahs_dummy", ".tmp", folder);
                    Log.d(TAG6, "dummyFile path = " + dummyFile.getAbsolutePath());
                    // Recorded before writing, so even a partly written file is removed in the
                    // cleanup below.
                    dummyFileList.add(dummyFile.getAbsolutePath());
                    dummyFileOutputStream = new FileOutputStream(dummyFile);

                    // Only whole 4096-byte buffers are written, so a remainder under 4096 is
                    // skipped; a 10000-byte last chunk writes 8192 bytes.
                    for (long n = fileSize / 4096; n > 0; n--) {
                        dummyFileOutputStream.write(buffer);
                    }
                    dummyFileOutputStream.flush();
                    dummyFileOutputStream.close();

                    // Share of the starting free space consumed so far, computed on longs; with
                    // totalSpace 1500 MB and 1000 MB left, it is 500*100/1500 = 33.
                    int p = (int) (((totalSpace - leftSize) * 100) / totalSpace);
                    publishProgress(p);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (!cancelled && !finished);

            // Deletes only the files this run created; deleteAllTempFiles removes any others
            // matching the dummy name pattern.
            Log.d(TAG6, "Delete files now...");
            File df = null;
            for (String filePath : dummyFileList) {
                df = new File(filePath);
                if (null != df) {
                    Log.d(TAG6, "Delete file " + filePath);
                    df.delete();
                }
            }

            long endTime = System.currentTimeMillis();
            Log.d(TAG6, "Total time is " + (endTime - startTime) / 1000);
            if ((endTime - startTime) > 0) {
                Log.d(TAG6, "Speed is " + (totalSpace / 1024 / 1024 / ((endTime - startTime) / 1000)) + "M/s");
            }

            // This last update also makes onProgressUpdate re-read the free space after the
            // deletes.
            publishProgress(100);

            return null;
        }

        /**
         * Any call sets the flag to true, whatever the argument. The fill loop reads it between
         * files, and onPostExecute reads it to decide whether to notify the handler.
         */
        public void setCancelled(boolean cancelled) {
            this.cancelled = true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; besides moving the bar, it re-reads live free space for the
            // path, so the shown figure falls as files are written.
            int value = values[0];
            progressBar.setProgress(value);

            android.os.StatFs stat = new android.os.StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long blocks = stat.getBlockCount();

            spaceText.setText(formatSize(availableBlocks * blockSize));
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask skips this method after cancel(true) and calls onCancelled instead; the
            // flag check is a second guard against chaining the next step.
            statusText.setText(R.string.finish);
            updateStorageInfo();
            if (!cancelled) {
                messageHandler.sendEmptyMessage(messageWhat);
            }
        }
    }

    private void updateStorageInfo() {
        // External figures come from the external storage directory via showTimeInvalidDialog
        // (free) and closeActivity (total); internal figures come from the wipe_data entry inside
        // the cache directory.
        if (isSdCardMounted()) {
            long sdcardFreeSize = showTimeInvalidDialog();
            long totalSize = closeActivity();

            sdCardTotalSpaceText.setText(formatSize(totalSize));
            sdCardFreeSpaceText.setText(formatSize(sdcardFreeSize));
        }

        long freeSize = getDataFreeSize();
        long totalSize = getDataTotalSize();
        internalTotalSpaceText.setText(formatSize(totalSize));
        internalFreeSpaceText.setText(formatSize(freeSize));
    }

    private void finishWipe() {
        // Ends a full run by restoring the buttons and removing any dummy files still in either
        // directory.
        cancelButton.setEnabled(false);
        startButton.setEnabled(true);
        deleteAllTempFiles();
    }

    private void startWipe() {
        startButton.setEnabled(false);
        cancelButton.setEnabled(true);
        // Both tasks are built now but only the internal one starts; the handler starts the
        // external one afterwards. The external path is null when storage is absent or removable,
        // but that task is then never executed.
        internalWipeTask = new FillSpaceTask(internalStatusText, internalFreeSpaceText, internalProgressBar,
                WIPE_INTERNAL_FINISHED, getInternalDataPath());
        sdCardWipeTask = new FillSpaceTask(sdCardStatusText, sdCardFreeSpaceText, sdCardProgressBar,
                WIPE_SDCARD_FINISHED, getExternalSdCardPath());

        // Sets the flag to true, but doInBackground resets it to false before filling, so the run
        // proceeds.
        internalWipeTask.setCancelled(false);
        internalWipeTask.execute();
    }

    private void stopWipe() {
        cancelButton.setEnabled(false);
        startButton.setEnabled(true);

        // Both calls are needed. cancel(true) keeps onPostExecute, and so the handler chain, from
        // running, and stops a not-yet-started task. The flag makes a running fill loop exit after
        // its current file and delete its own files.
        if (internalWipeTask != null) {
            internalWipeTask.setCancelled(true);
            internalWipeTask.cancel(true);
        }

        if (sdCardWipeTask != null) {
            sdCardWipeTask.setCancelled(true);
            sdCardWipeTask.cancel(true);
        }
        // Also runs when no task was ever started, as from onPause, and then just clears stray
        // dummy files.
        deleteAllTempFiles();
    }

    private void deleteAllTempFiles() {
        String internalPath = getInternalDataPath();
        String sdCardPath = getExternalSdCardPath();

        File files = new File(internalPath);
        for (File f : listDummyFiles(files)) {
            Log.d(TAG6, "deleteAllTempFiles f = " + f.getAbsolutePath());
            f.delete();
        }

        // The external directory is searched only when mounted, since its path is null otherwise.
        if (isSdCardMounted()) {
            files = new File(sdCardPath);
            for (File f : listDummyFiles(files)) {
                Log.d(TAG6, "deleteAllTempFiles f = " + f.getAbsolutePath());
                f.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            startWipe();
        } else if (v.getId() == R.id.btn_cancel) {
            stopWipe();
        }
    }

    // Get Sdcard path
    private String getExternalSdCardPath() {
        String path = null;

        File sdCardFile = null;

        // Returns the external storage directory only when it is mounted and not removable, and
        // null otherwise; the condition matches isSdCardMounted.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        boolean isRemovale = Environment.isExternalStorageRemovable();

        if (sdCardExist && !isRemovale) {
            sdCardFile = Environment.getExternalStorageDirectory();// 获取跟目录
            path = sdCardFile.getAbsolutePath();
        }

        Log.d(TAG6, "getInternalSdcardPath path is: " + path);

        return path;

    }

    /**
     * True only for mounted, non-removable external storage, so a removable card is treated as
     * absent and is not wiped.
     */
    private boolean isSdCardMounted() {
        boolean isMounted = false;

        File sdCardFile = null;

        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        boolean isRemovale = Environment.isExternalStorageRemovable();


        if (sdCardExist && !isRemovale) {
            sdCardFile = Environment.getExternalStorageDirectory();// 获取跟目录
            isMounted = true;
            Log.d(TAG6, "Internal SD card path is: " + sdCardFile.getAbsolutePath());
        }

        return isMounted;
    }

    // Get the app's cache directory path
    private String getInternalDataPath() {
        // The internal wipe targets this app's cache directory, so it fills the filesystem that
        // holds it, as StatFs reports.
        File path = getApplicationContext().getCacheDir();
        String ret = path.getAbsolutePath();
        Log.d(TAG6, "getDataPath is: " + ret);

        return ret;
    }

    /**
     * Returns free bytes on the external storage filesystem as available blocks times block size,
     * whatever its state; updateStorageInfo checks isSdCardMounted first.
     */
    public long showTimeInvalidDialog() {
        File mSdCardFile = Environment.getExternalStorageDirectory();
        StatFs fs = new StatFs(mSdCardFile.getPath());
        long bloSize = fs.getBlockSize();
        long aviaBlock = fs.getAvailableBlocks();

        long endTime = bloSize * aviaBlock;
        return endTime;
    }

    /**
     * Returns total bytes as block count times block size on the same filesystem.
     */
    public long closeActivity() {
        File mSdCardFile = Environment.getExternalStorageDirectory();
        StatFs fs = new StatFs(mSdCardFile.getPath());
        long bloSize = fs.getBlockSize();// 以字节为单位
        long aviaBlock = fs.getBlockCount();// 总共多少块
        Log.d(TAG6, "SDCARD path = " + mSdCardFile.getAbsolutePath() + ", total size: " + (aviaBlock * bloSize));
        return aviaBlock * bloSize;
    }

    /***
     * get physical free space of current data
     *
     * @return free space in byte
     */
    public long getDataFreeSize() {
        long aviaBlock = 0;
        long bloSize = 0;
        try {
            // Creates an empty file named wipe_data in the cache directory if it is absent, and
            // asks StatFs about the filesystem holding it. Any exception leaves at least one
            // factor at zero, so 0 is returned.
            File dataFolder = new File(getApplicationContext().getCacheDir(), "wipe_data");
            if (!dataFolder.exists()) {
                dataFolder.createNewFile();
            }
            StatFs fs = new StatFs(dataFolder.getAbsolutePath());

            bloSize = fs.getBlockSize();
            aviaBlock = fs.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG6, "getDataFreeSize = " + (aviaBlock * bloSize));
        return aviaBlock * bloSize;
    }

    /***
     * get physical total space of current data
     *
     * @return Total space in byte
     */
    public long getDataTotalSize() {

        // Same steps as getDataFreeSize, but with the total block count.
        long aviaBlock = 0;
        long bloSize = 0;
        try {
            File dataFolder = new File(getApplicationContext().getCacheDir(), "wipe_data");
            if (!dataFolder.exists()) {
                dataFolder.createNewFile();
            }
            Log.d(TAG6, "getDataTotalSize path = " + dataFolder.getAbsolutePath());
            StatFs fs = new StatFs(dataFolder.getAbsolutePath());

            bloSize = fs.getBlockSize();
            aviaBlock = fs.getBlockCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG6, "getDataTotalSize = " + (aviaBlock * bloSize));
        return aviaBlock * bloSize;
    }

    public void onPause() {

        super.onPause();
        // Leaving the screen stops any run and clears dummy files, so no external task is chained
        // after a pause.
        stopWipe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
