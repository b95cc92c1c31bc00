package com.qualador.aicleancore.algo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Algorithm 3 of ClearDiskAlgoFactory: fills the free space of every prepared disk with 20 MiB
 * temp files, each written with fresh random bytes by parallel writer threads (unlike
 * ClearDiskOverrideByCopyMT, which copies a few source files). Files past 85% of the disk's
 * capacity are deleted right after they are written, so the disk is filled past that mark only
 * one file at a time. All temp files are removed by cleanUp when a run ends.
 *
 * pause() holds the writers between files and resume() lets them go on; start() while the
 * worker is still running (the state machine calls it again after a resume) only resumes.
 */
public class ClearDiskOverrideByCreateMT extends ClearDiskOverrideByCopyMT {

    private static final String TAG = "ClearDiskOverrideByCreateMT";
    private static final long SINGLE_FILE_SIZE = 1024 * 1024 * 20;
    private static final int MAX_THREAD_COUNT = 4;

    private final ArrayList<FileInfo> fileInfoList = new ArrayList<>();
    private final AtomicInteger finishFileCount = new AtomicInteger();
    private final Object pauseLock = new Object();
    private volatile boolean shouldStopNow = false;
    private volatile boolean paused = false;
    private volatile int totalFileCount = 0;
    private Thread workerThread = null;
    private boolean workerRunning = false;

    public ClearDiskOverrideByCreateMT(Context context) {
        super(context);
    }

    private synchronized FileInfo claimFile(int threadIndex, int threadCount) {
        for (FileInfo fileInfo : fileInfoList) {
            if (fileInfo.getErrCode() == 0 && !fileInfo.isWritten()
                    && fileInfo.getFileIndex() % threadCount == threadIndex) {
                fileInfo.setWritten(true);
                return fileInfo;
            }
        }
        return null;
    }

    @Override
    public synchronized void start() {
        Log.d(TAG, "Start");
        while (workerRunning && shouldStopNow) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (workerRunning) {
            resume();
            return;
        }
        shouldStopNow = false;
        paused = false;
        workerRunning = true;
        workerThread = new Thread(() -> {
            try {
                runAll();
            } finally {
                synchronized (this) {
                    workerRunning = false;
                    notifyAll();
                }
            }
        }, TAG);
        workerThread.start();
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "Stop");
        shouldStopNow = true;
        resume();
        workerThread = null;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused && !shouldStopNow) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private synchronized void initFileInfo() {
        fileInfoList.clear();
        String tmpName = System.currentTimeMillis() + "";
        int index = 0;
        for (DiskInfo diskInfo : diskInfoList) {
            long diskCanUseSize = diskInfo.getDiskTotalSize() * 85 / 100
                    - (diskInfo.getDiskTotalSize() - diskInfo.getDiskFreeSize());
            long fileTotalCount = diskInfo.getDiskFreeSize() / SINGLE_FILE_SIZE;
            long fileCountNotWarning = diskCanUseSize / SINGLE_FILE_SIZE;
            Log.d(TAG, "Disk " + diskInfo.getDiskPath() + " free: " + formatStorage(diskInfo.getDiskFreeSize())
                    + ", files: " + fileTotalCount);
            for (long i = 0; i < fileTotalCount; i++) {
                FileInfo info = new FileInfo();
                info.setFileIndex(index++);
                info.setFilePath(diskInfo.getDiskPath() + "/" + FILE_NAME_PREFIX + tmpName + "_" + i + FILE_NAME_SUFFIX);
                info.setFileSize(SINGLE_FILE_SIZE);
                info.setShouldDeleteOneFileAfterWritten(i >= fileCountNotWarning);
                fileInfoList.add(info);
            }
        }
    }

    private void runAll() {
        Log.d(TAG, "Thread start...");
        if (mListener != null) {
            mListener.onClearStart();
        }
        int threadCount = Math.max(1, Math.min(getCPUCoreCount(), MAX_THREAD_COUNT));
        for (int run = 0; run < runCount; run++) {
            if (shouldStopNow) {
                break;
            }
            initFileInfo();
            totalFileCount = fileInfoList.size();
            finishFileCount.set(0);
            if (mListener != null) {
                mListener.onProgress(0, totalFileCount);
            }
            final CountDownLatch latch = new CountDownLatch(threadCount);
            for (int t = 0; t < threadCount; t++) {
                final int threadIndex = t;
                final int count = threadCount;
                new Thread(() -> {
                    try {
                        writeFiles(threadIndex, count);
                    } finally {
                        latch.countDown();
                    }
                }, "WT[" + t + "]").start();
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean failed = false;
            synchronized (this) {
                for (FileInfo fi : fileInfoList) {
                    if (fi.getErrCode() != 0) {
                        failed = true;
                    }
                }
            }
            cleanUp();
            if (shouldStopNow) {
                Log.d(TAG, "Stop because of user cancelled it");
                if (mListener != null) {
                    mListener.onError(1);
                }
                return;
            }
            if (failed && mListener != null) {
                mListener.onError(2);
            }
        }
        if (mListener != null) {
            Log.d(TAG, "Finish now");
            mListener.onClearFinish();
        }
    }

    private void writeFiles(int threadIndex, int threadCount) {
        while (!shouldStopNow) {
            waitWhilePaused();
            if (shouldStopNow) {
                break;
            }
            FileInfo fileInfo = claimFile(threadIndex, threadCount);
            if (fileInfo == null) {
                break;
            }
            if (writeFile(fileInfo) && fileInfo.getErrCode() == 0) {
                fileInfo.setCreated(true);
                finishFileCount.incrementAndGet();
                if (mListener != null) {
                    mListener.onProgress(finishFileCount.get(), totalFileCount);
                }
            } else {
                fileInfo.setErrCode(2);
            }
            if (fileInfo.isShouldDeleteOneFileAfterWritten()) {
                fileInfo.setDeleted(new File(fileInfo.getFilePath()).delete());
            }
        }
    }
}
