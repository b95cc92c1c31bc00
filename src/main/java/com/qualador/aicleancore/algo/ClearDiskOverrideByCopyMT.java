/*
 * Fills the free space of every disk in diskInfoList with 20 MiB files of random data, once per
 * pass for runCount passes, on a background worker thread. In each pass the worker builds the file
 * list, writes two source files per disk with random bytes, and then starts two copy threads. Each
 * copy thread claims the target files whose index has its own parity and copies the matching
 * source into them. Files past the 85% usage mark are deleted right after copying. The threads
 * share fileInfoList, the volatile stop flag, the progress counter and a latch the worker waits
 * on.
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class ClearDiskOverrideByCopyMT extends ClearDiskBase implements IClearDisk {

    private static final int DEFAULT_THREAD_COUNT = 1;
    /**
     * Bytes per write call and capacity of the direct buffer in writeFile, 2 MiB; writeFile casts
     * it to int, so it must stay below 2^31.
     */
    private static volatile long BATCH_SIZE = 1024 * 1024 * 2;
    /**
     * Size of every generated file, 20 MiB; initFileInfo divides free space by it to get the file
     * count.
     */
    private static final long SINGLE_FILE_SIZE = 1024 * 1024 * 20;

    /**
     * Read by the worker between phases and by each WriteThread before every claim; volatile so a
     * stop from another thread is seen.
     */
    private volatile boolean shouldStopNow = false;
    /**
     * Rebuilt by initFileInfo each pass; copy threads take entries only through the synchronized
     * getOneFreeFileFilePath.
     */
    private ArrayList<FileInfo> fileInfoList = new ArrayList<>();
    private volatile boolean hasStarted = false;
    private String TAG = "ClearDiskOverrideByCopyMT";
    private WorkerThread workerThread = null;
    /**
     * Holds the stopped worker so the next start can chain it and the new worker joins it first.
     */
    private WorkerThread lastWorkerThread = null;
    /**
     * Shared by both copy threads; each pass starts it at the number of source files, since those
     * are already written.
     */
    private AtomicInteger finishFileCount = new AtomicInteger();
    private int totalFileCount = 0;


    public ClearDiskOverrideByCopyMT(Context context) {
        super(context);
    }

    /**
     * Scans from the start for the first error-free, unwritten file whose index modulo threadCount
     * equals threadIndex, and marks it written before returning it so it is never handed out
     * twice. It returns null when none remain, which ends the caller's loop. Example: with two
     * threads, thread 1 matches indices 1, 3, 5…, but index 1 is a source already marked written,
     * so its first claim is 3.
     */
    public synchronized  FileInfo getOneFreeFileFilePath(int threadIndex, int threadCount) {
        for (FileInfo fileInfo: fileInfoList){
            if (fileInfo.getErrCode() == 0 && fileInfo.isWritten() == false && fileInfo.getFileIndex() % threadCount == threadIndex) {
                FileInfo fileInfoTmp = fileInfo;
                fileInfoTmp.setWritten(true);
                return fileInfoTmp;
            }
        }
        return null;
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void start() {
        Log.d(TAG, "Start");
        // workerThread is non-null only between start and stop, so a second start without stop is
        // refused.
        if(workerThread != null){
            Log.d(TAG, "Clear thread cannot started twice!");
            throw new RuntimeException("Clear thread cannot started twice!");
        }
        workerThread = new WorkerThread();
        // The new worker joins this one before resetting shouldStopNow and rebuilding
        // fileInfoList.
        workerThread.previous = lastWorkerThread;

        workerThread.start();
    }

    @Override
    public void stop() {
        Log.d(TAG, "Stop");
        shouldStopNow = true;
        if(workerThread != null){
            workerThread.stopWork();
            lastWorkerThread = workerThread;
            workerThread = null;
        }

    }

    /* write one file of random data in whole batches */
    public boolean writeFile(FileInfo fileInfo){
        if (fileInfo == null) {
            return false;
        }
        Random rand = new Random();
        // With 20 MiB files and 2 MiB batches this gives 10 full batches and lastSize is 0.
        long batchCount = fileInfo.getFileSize() / BATCH_SIZE;
        long lastSize = fileInfo.getFileSize() % BATCH_SIZE;
        int times = 1;
        FileOutputStream stream = null;
        boolean writeDone = false;
        // Runs once since times starts at 1; writeDone turns true only if the whole file was
        // written and forced without an IOException.
        while(times > 0)
        {
            try{
                File file = new File(fileInfo.getFilePath());
                stream = new FileOutputStream(file);
                FileChannel channel = stream.getChannel();
                channel.position(0);
                // Filled once and written batchCount times, so every batch of the file holds the
                // same random bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(((int)BATCH_SIZE) );
                for (int i = 0; i < BATCH_SIZE; i++) {
                    // Absolute put leaves position at 0 and limit at capacity, so no flip is
                    // needed before writing; the byte cast keeps the low 8 bits of a value from
                    // -255 to 255.
                    byteBuffer.put(i, (byte)(rand.nextInt() % 256));
                }
                for (int i = 0; i < batchCount; i++) {
                    while (byteBuffer.hasRemaining()) {
                        // ensure all data in this batch is written to file
                        channel.write(byteBuffer);
                    }
                    // reset position to 0, then we can reuse this byteBuffer
                    byteBuffer.clear();
                }

                // Flushes content and metadata to the device before the file counts as written.
                channel.force(true);
                stream.close();
                if(!writeDone){
                    writeDone = true;
                }
            }catch (IOException e) {
                // Error code 2 makes getOneFreeFileFilePath skip this file and makes run report
                // onError(2) for it.
                fileInfo.setErrCode(2);
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            times--;
        }
        return writeDone;

    }

    /**
     * Runs the passes: per pass it rebuilds the files, starts the copy threads, waits on the
     * latch, reports errors and calls cleanUp.
     */
    private class WorkerThread extends Thread{
        private CountDownLatch countDownLatch;
        private WorkerThread previous = null;
        private volatile boolean stopped = false;

        private void initFileInfo(int originFileCount){
            fileInfoList.clear();
            if (diskInfoList != null) {
                for (DiskInfo diskInfo: diskInfoList) {
                    Log.d(TAG,  "Disk path: " + diskInfo.getDiskPath());
                    Log.d(TAG,  "Disk total size: " + formatStorage(diskInfo.getDiskTotalSize()));
                    Log.d(TAG,  "Disk free size: " + formatStorage(diskInfo.getDiskFreeSize()));
                    long diskSize = diskInfo.getDiskTotalSize();
                    long diskFreeSize = diskInfo.getDiskFreeSize();
                    // Files whose index would bring disk usage to 85% of total capacity or more
                    // are deleted right after copying, so the disk is filled past that mark only
                    // briefly, one file at a time.
                    long diskCanUseSize = diskSize * 85 / 100;
                    Log.d(TAG, "Disk free size: " + formatStorage(diskCanUseSize));
                    // Example with 1000 MiB total and 300 MiB free: fileTotalCount = 15;
                    // diskCanUseSize = 850 MiB and 700 MiB are used, so fileCountNotWarning =
                    // 150/20 = 7, keeping indices 0–6 and deleting 7–14 after copying. If usage is
                    // already above 85%, the count is zero or negative and every file is deleted.
                    long fileTotalCount = (diskFreeSize + 1) / SINGLE_FILE_SIZE;
                    long fileCountNotWarning = (diskCanUseSize - (diskSize - diskFreeSize)) / SINGLE_FILE_SIZE;

                    Log.d(TAG,  "fileTotalCount: " + formatStorage(fileTotalCount));
                    Log.d(TAG,  "fileNotWarningMaxCount: " + formatStorage(fileCountNotWarning));

                    String tmpName = System.currentTimeMillis() +"";
                    // init fileList
                    String[] originFile = new String[originFileCount];
                    for(long index = 0; index< fileTotalCount; ++index){
                        FileInfo tmpFileInfo = new FileInfo();
                        String tmpFilePath = diskInfo.getDiskPath()+"/"
                                + ".BITTMP"
                                +tmpName+"_" + index +".BIT";
                        tmpFileInfo.setFileIndex((int)index);
                        tmpFileInfo.setFilePath(tmpFilePath);
                        tmpFileInfo.setCreated(false);
                        tmpFileInfo.setDeleted(false);
                        tmpFileInfo.setFileSize(SINGLE_FILE_SIZE);
                        tmpFileInfo.setWritten(false);

                        if(index < fileCountNotWarning){
                            tmpFileInfo.setShouldDeleteOneFileAfterWritten(false);
                        }else{
                            tmpFileInfo.setShouldDeleteOneFileAfterWritten(true);
                        }
                        fileInfoList.add(tmpFileInfo);

                        // Sources are written here on the worker and marked written so no copy
                        // thread claims them; indices restart at 0 on each disk, so every disk
                        // gets its own sources.
                        if(index < originFileCount){
                            Log.d(TAG, "Write file content as source file: " + index);
                            writeFile(tmpFileInfo);
                            //Map source file: 0 1 2 3 0 1 2 3 ...
                            originFile[(int)index] = tmpFileInfo.getFilePath();
                            tmpFileInfo.setWritten(true);
                        }else{
                            tmpFileInfo.setFileSource(originFile[(int)(index % originFileCount)]);
                        }

                    }
                }
            }
        }


        @Override
        public void run() {
            Log.d(TAG, "Thread start...");
            // Waits for a stopped earlier worker to finish with the shared list and flags before
            // this one uses them.
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                previous = null;
            }
            // Reset after the join so the earlier worker's stop does not cancel this run, unless
            // stop already reached this worker.
            shouldStopNow = false;
            if (stopped) {
                shouldStopNow = true;
            }
            if (mListener != null) {
                mListener.onClearStart();
            }

            for(int tmpRunCount = 0; tmpRunCount < runCount; ++tmpRunCount){
                Log.d(TAG, "Run count = " + tmpRunCount);
                if(shouldStopNow){
                    Log.d(TAG, "Stop because of user cancelled it");
                    if (mListener != null) {
                        mListener.onError(1);
                    }
                    return;
                }

                // Used both as the number of sources per disk and as the thread count for
                // claiming, so the parity match in initFileInfo holds.
                int writeThreadCount = 2;
                Log.d(TAG, "writeThreadCount = " + writeThreadCount);
                initFileInfo(writeThreadCount);
                Log.d(TAG, "Init done!");
                Log.d(TAG, "Create empty file...");
                Log.d(TAG, "Create empty file done!");


                //Update progress info
                totalFileCount = fileInfoList.size();
                // Progress starts at 2 because the sources are written; totalFileCount counts
                // sources and targets on all disks.
                finishFileCount.set(writeThreadCount);
                if(mListener != null){
                    mListener.onProgress(finishFileCount.get(), totalFileCount);
                }
                if(shouldStopNow){
                    Log.d(TAG, "Stop because of user cancelled it");
                    if (mListener != null) {
                        mListener.onError(1);
                    }
                    return;
                }

                // Each WriteThread counts down once when it leaves its loop, so await returns
                // after both have finished or stopped.
                countDownLatch = new CountDownLatch(writeThreadCount);

                // init write thread
                ArrayList<WriteThread> writeThreadList = new ArrayList<>();
                for(int i= 0; i<writeThreadCount; ++i){
                    WriteThread writeThread = new WriteThread(i, writeThreadCount, countDownLatch);
                    writeThreadList.add(writeThread);
                }

                for (WriteThread wt:writeThreadList) {
                    wt.start();
                }

                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // No return here: this pass still reports errors and runs cleanUp, and the check
                // at the top of the next pass ends the run.
                if(shouldStopNow){
                    Log.d(TAG, "Stop because of user cancelled it");
                    if (mListener != null) {
                        mListener.onError(1);
                    }
                }

                // onError(2) fires once for each failed file, sources included.
                for (FileInfo fi: fileInfoList) {
                    if(fi.getErrCode() != 0 && mListener != null){
                        mListener.onError(2);
                    }
                }
                cleanUp();
            }

            if (mListener != null) {
                Log.d(TAG, "Finish now");
                mListener.onClearFinish();
            }
        }

        /**
         * Sets stopped so that run keeps the stop in force even if it reaches the reset of
         * shouldStopNow after this call.
         */
        public void stopWork(){
            Log.d(TAG, "stopWork");
            stopped = true;
            shouldStopNow = true;
        }
    }

    /**
     * Claims files of its own index class and copies the source into each until none remain or a
     * stop is requested.
     */
    private class WriteThread extends Thread{
        private String tag = "WriteThread";
        private int threadCount;
        private int index;
        private CountDownLatch countDownLatch;
        public WriteThread(int index, int threadCount, CountDownLatch countDownLatch){
            this.index = index;
            this.threadCount = threadCount;
            this.countDownLatch = countDownLatch;
            tag = "WT["+index+"]";
            Log.d(tag, "WriteThread " + index);
        }

        public void dump(){
            Log.d(tag, "WriteThread " + index + " dump!");
        }

        @Override
        public void run() {
            Log.d(tag, "WriteThread " + index + " is running!");
            Random rand = new Random();
            //loop to get one FileInfo and write it
            while(true){
                // Checked before each claim, so a stop takes effect after the current copy
                // finishes.
                if(shouldStopNow){
                    break;
                }
                FileInfo fileInfo = getOneFreeFileFilePath(index, threadCount);

                if(fileInfo == null){
                    Log.d(tag, "WORK DONE!");
                    break;
                }
                Log.d(tag, "Copy file: " + fileInfo.getFilePath());
                int times = 1;
                boolean shouldDeleteAfterWritten = fileInfo.isShouldDeleteOneFileAfterWritten();
                while (times > 0){
                    /* copy file instead of write the file */
                    boolean writeRet = FileUtil.copyFile(fileInfo.getFileSource(), fileInfo.getFilePath());
                    if(!writeRet){
                        Log.d(TAG, "Copy file failed!");
                        fileInfo.setErrCode(2);
                    }else{
                        // Only successful copies advance progress.
                        finishFileCount.getAndIncrement();
                        if(mListener != null){
                            mListener.onProgress(finishFileCount.get(), totalFileCount);
                        }
                    }
                    // Runs whether or not the copy succeeded, so files past the 85% mark take up
                    // space only during their own copy.
                    if(shouldDeleteAfterWritten){
                        Log.d(tag, "Delete after written: " +fileInfo.getFilePath());
                        File file = new File(fileInfo.getFilePath());
                        file.delete();
                    }

                    times --;
                }
            }
            // Reached on both normal end and stop, which releases the worker's await.
            countDownLatch.countDown();
            Log.d(tag, "Thread exit now!");
        }
    }
}
