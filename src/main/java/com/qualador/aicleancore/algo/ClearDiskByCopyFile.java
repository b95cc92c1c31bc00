/*
 * Wipes free space by filling each recorded disk with copies of a 10 MB scratch file until a copy
 * fails, then deleting the scratch files, repeated runCount times per disk. start() launches a
 * background WorkerThread that calls prepare(), reports byte progress to the listener against
 * summed free space times runCount, and calls onClearFinish at the end. stop() sets a volatile
 * flag the worker checks between copies, passes and disks.
 */
package com.qualador.aicleancore.algo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class ClearDiskByCopyFile extends ClearDiskBase implements IClearDisk {

    private static final String TAG = "ClearDiskByCopyFile";
    private WorkerThread workerThread = null;
    /**
     * Size in megabytes of the source file and of each copy; each success adds 10 * 1024 * 1024 =
     * 10,485,760 bytes to progress.
     */
    private static final long SINGLE_FILE_SIZE = 10L;

    public ClearDiskByCopyFile(Context tagContext) {
        super(tagContext);
    }

    @Override
    public void start() {
        // Each call starts a new thread and replaces the stored reference, so stop() signals only
        // the latest worker.
        workerThread = new WorkerThread();
        workerThread.start();
    }

    @Override
    public void stop() {
        if (workerThread != null) {
            workerThread.stopErase();
        }
    }

    private class WorkerThread extends Thread {
        private static final String TAG = "WorkerThread";
        private volatile boolean shouldStopNow = false;

        private void report(long value, long max) {
            if (mListener != null) {
                mListener.onProgress(value, max);
            }
        }

        @Override
        public void run() {
            Log.d(TAG, "Thread start...");
            if (mListener != null) {
                mListener.onClearStart();
            }

            // prepare info
            prepare();

            ArrayList<DiskInfo> diskInfoList = ClearDiskByCopyFile.this.diskInfoList;
            int runTimes = ClearDiskByCopyFile.this.runCount;
            Log.d(TAG, "Run count = " + runTimes);
            if (diskInfoList != null && diskInfoList.size() > 0) {
                long totalSize = 0L;
                for (DiskInfo diskInfo : diskInfoList) {
                    totalSize += diskInfo.getDiskFreeSize();
                }

                // Progress maximum in bytes, e.g. 500 MB free and two passes gives 1000 MB.
                totalSize = totalSize * runTimes;
                // Set when the source file cannot be created; it ends the current disk and skips
                // every remaining disk.
                boolean min15MBFreeSpace = false;
                long totalWritten = 0L; //Byte
                for (DiskInfo diskInfo : diskInfoList) {

                    if (shouldStopNow || min15MBFreeSpace) {
                        break;
                    }

                    Log.d(TAG, "Run for disk: " + diskInfo.getDiskPath());
                    long currentDiskWritten = 0L; //Byte
                    for (int i=0; i<runTimes; i++) {
                        if (shouldStopNow || min15MBFreeSpace) {
                            break;
                        }

                        Log.d(TAG, "==================   START + " + i + "+  ====================");
                        Log.d(TAG, "Run the time " + i);

                        String appendix = "" + System.currentTimeMillis();
                        // The source uses pass index i while copies use indices from 100 up, and
                        // both share the same millisecond stamp and the prefix and suffix the
                        // cleanup matches.
                        String srcFilename = diskInfo.getDiskPath() + "/" + FILE_NAME_PREFIX + appendix + "_" + i + FILE_NAME_SUFFIX;
                        if (!FileUtil.createFile(srcFilename, SINGLE_FILE_SIZE, FileUtil.FileUnit.MB, (byte) -1, true)) {
                            min15MBFreeSpace = true;
                            Log.d(TAG, "Create file failed!");
                            break;
                        }

                        Log.d(TAG, "Garbage src file size: " + FileUtil.fileSize(srcFilename) + "");

                        currentDiskWritten += SINGLE_FILE_SIZE * 1024 * 1024;
                        report(totalWritten+currentDiskWritten, totalSize);
                        // Copying ends only when copyFile returns false, which is what stops
                        // filling the disk, or when stop is requested.
                        for (int j=100; ; j++) {
                            if (shouldStopNow) {
                                break;
                            }
                            String dstFilename = diskInfo.getDiskPath() + "/" + FILE_NAME_PREFIX + appendix + "_" + j + FILE_NAME_SUFFIX;
                            Log.d(TAG, "Copy " + j + " file!");
                            Log.d(TAG, "From " + srcFilename + " to " + dstFilename);
                            if (FileUtil.copyFile(srcFilename, dstFilename)) {
                                currentDiskWritten += SINGLE_FILE_SIZE * 1024 * 1024;
                                report(totalWritten+currentDiskWritten, totalSize);
                            } else {
                                Log.d(TAG, "Copy file failed!");
                                break;
                            }
                        }

                        Log.d(TAG, "==================   DELETE FILES  ====================");

                        // clean temp files
                        File f = new File(diskInfo.getDiskPath() + "/");
                        // Deletes every file in the disk root matching both prefix and suffix,
                        // including any left from earlier runs.
                        File[] fs = f.listFiles();
                        if (fs != null) {
                            for (File file : fs) {
                                if (file.getName().endsWith(FILE_NAME_SUFFIX) && file.getName().startsWith(FILE_NAME_PREFIX)) {
                                    file.delete();
                                }
                            }
                        }
                        
                        // Progress for this disk is reset to an estimate rather than the bytes
                        // counted: (i+1) times the recorded free size, e.g. 1000 MB after the
                        // second pass on a 500 MB disk.
                        currentDiskWritten = (i+1) * diskInfo.getDiskFreeSize();
                        report(totalWritten+currentDiskWritten, totalSize);
                        Log.d(TAG, "==================   END    + " + i+  "+  ====================");
                    }
                    // Adds this disk's final estimate to the running total so the next disk's
                    // progress starts from it.
                    totalWritten += currentDiskWritten;
                    report(totalWritten, totalSize);
                }
            }

            if (mListener != null) {
                mListener.onClearFinish();
            }
        }

        /**
         * Only sets the flag; the worker still deletes the current pass's scratch files and calls
         * onClearFinish.
         */
        public void stopErase() {
            shouldStopNow = true;
        }
    }
}
