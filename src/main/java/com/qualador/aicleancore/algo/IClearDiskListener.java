package com.qualador.aicleancore.algo;

/**
 * Callbacks of an IClearDisk run; they arrive on the algorithm's worker threads.
 */
public interface IClearDiskListener {
    void onClearStart();

    void onClearFinish();

    /** 1: cancelled by the user, 2: a temp file could not be written. */
    void onError(int errCode);

    void onProgress(long current, long total);
}
