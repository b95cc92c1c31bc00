/*
 * Wipes free space by writing random data into large scratch files that together match a disk's
 * recorded free size, then deleting them, repeated runCount times per disk. start() launches a
 * WorkerThread that calls prepare() and splits each disk's free size into files of at most
 * FILE_SIZE bytes. Each file is written in BATCH_SIZE chunks through a FileChannel while byte
 * progress is reported against summed free space times runCount. stop() sets a volatile flag
 * checked between chunks, files, passes and disks; the worker still deletes that pass's scratch
 * files and calls onClearFinish.
 */
package com.qualador.aicleancore.algo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

public class ClearDiskByWriteBigFile extends ClearDiskBase implements IClearDisk {

    private static final String TAG = "ClearDiskByWriteFile";
    private WorkerThread workerThread = null;
    /**
     * Bytes per channel write, 8 * 1024 = 8192, and the size of the random buffer.
     */
    private static volatile long BATCH_SIZE = 8 * 1024;
    /**
     * Largest scratch file, 1024^3 = 1,073,741,824 bytes; the product fits in int before widening
     * to long.
     */
    private static volatile long FILE_SIZE = 1024 * 1024 * 1024;
    private static final long SINGLE_FILE_SIZE = 10L;

    public ClearDiskByWriteBigFile(Context tagContext) {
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
        private static final String TAG = "WriteWorkerThread";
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

            ArrayList<DiskInfo> diskInfoList = ClearDiskByWriteBigFile.this.diskInfoList;
            int runTimes = ClearDiskByWriteBigFile.this.runCount;
            Log.d(TAG, "Run count = " + runTimes);
            if (diskInfoList != null && diskInfoList.size() > 0) {
                long totalSize = 0L;
                for (DiskInfo diskInfo : diskInfoList) {
                    totalSize += diskInfo.getDiskFreeSize();
                }

                // Progress maximum in bytes, e.g. 3 GiB free and two passes gives 6 GiB.
                totalSize = totalSize * runTimes;

                Random random = new Random();
                long totalWritten = 0L; //Byte
                for (DiskInfo diskInfo : diskInfoList) {

                    if (shouldStopNow) {
                        break;
                    }

                    Log.d(TAG, "Run for disk: " + diskInfo.getDiskPath());
                    long currentDiskWritten = 0L; //Byte
                    for (int i=0; i<runTimes; i++) {
                        if (shouldStopNow) {
                            break;
                        }

                        Log.d(TAG, "==================   START + " + i + "+  ====================");
                        Log.d(TAG, "Run the time " + i);

                        String appendix = "" + System.currentTimeMillis();

                        long diskFreeSize = diskInfo.getDiskFreeSize();
                        // File count is the free size divided by FILE_SIZE, rounded up: 2.5 GiB
                        // free gives 2 full files plus a 512 MiB remainder, so 3 files, while
                        // exactly 2 GiB gives 2 files.
                        long fragmentInFullBlock = diskFreeSize / FILE_SIZE;
                        long fragmentOfNotFullBlock = diskFreeSize % FILE_SIZE;
                        int minus = Long.compare(fragmentOfNotFullBlock, 0);
                        if (minus > 0) {
                            fragmentInFullBlock += 1;
                        }

                        if (!shouldStopNow && fragmentInFullBlock > 0) {
                            for (long j=0; j<fragmentInFullBlock; j++) {
                                String srcFilename = diskInfo.getDiskPath() + "/" + FILE_NAME_PREFIX + appendix + "_" + j + FILE_NAME_SUFFIX;
                                long currentBlockSize = FILE_SIZE;
                                // Only the last file of a pass takes the remainder; when free size
                                // is an exact multiple every file is FILE_SIZE.
                                if (j == fragmentInFullBlock-1 && minus > 0) {
                                    currentBlockSize = fragmentOfNotFullBlock;
                                }

                                File file = new File(srcFilename);
                                // A failed pre-size is only logged; the amount written below comes
                                // from the size FileUtil.fileSize reports, not from
                                // currentBlockSize.
                                try {
                                    FileUtil.createEmptyFile(file, currentBlockSize);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                long fileSize = FileUtil.fileSize(srcFilename);
                                Log.d(TAG, "Garbage src file size: "+fileSize);

                                // Number of whole batches to write, e.g. a 512 MiB file gives
                                // 65,536 batches of 8192 bytes.
                                long blockNum = fileSize / BATCH_SIZE;
                                long leftNum = fileSize % BATCH_SIZE;

                                FileOutputStream fout = null;
                                try {
                                    fout = new FileOutputStream(file);
                                    FileChannel fc = fout.getChannel();
                                    fc.position(0);
                                    // Filled once by absolute puts, which leave position at 0, so
                                    // the buffer is ready to write and every batch of every file
                                    // repeats the same random content.
                                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect((int)BATCH_SIZE);
                                    for (int n=0; n<BATCH_SIZE; n++) {
                                        // nextInt() % 256 may be negative; the byte cast keeps the
                                        // low eight bits either way.
                                        byteBuffer.put(n, (byte)(random.nextInt() % 256));
                                    }
                                    for (int n=0; n<blockNum; n++) {
                                        // A channel write may take only part of the buffer, so it
                                        // loops until the buffer is drained; clear() then resets
                                        // the position without changing the bytes.
                                        while (byteBuffer.hasRemaining()) {
                                            if (shouldStopNow) {
                                                break;
                                            }
                                            fc.write(byteBuffer);
                                        }
                                        byteBuffer.clear();
                                        currentDiskWritten += BATCH_SIZE;
                                        // Logs and reports every 2000 batches, about 2000 * 8192 =
                                        // 16,384,000 bytes, starting with the first batch.
                                        if (n % 2000 == 0) {
                                            Log.d(TAG, j+1 + "/" + fragmentInFullBlock + ", n = " + n + ", pos = " + fc.position());
                                            report(totalWritten + currentDiskWritten, totalSize);
                                        }

                                        if (shouldStopNow) {
                                            break;
                                        }
                                    }
                                    // Asks the channel to push written content and metadata to the
                                    // storage device before closing.
                                    fc.force(true);
                                    fout.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (fout != null) {
                                            fout.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Checked after each file so no further scratch file is started
                                // once stop is requested.
                                if (shouldStopNow) {
                                    break;
                                }
                            }
                        }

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

                        // Progress snaps to the estimate of (i+1) times the recorded free size,
                        // replacing the count gathered from batches.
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
         * Only sets the flag; the worker notices it at its next check and then cleans up and
         * finishes.
         */
        public void stopErase() {
            shouldStopNow = true;
        }
    }
}
