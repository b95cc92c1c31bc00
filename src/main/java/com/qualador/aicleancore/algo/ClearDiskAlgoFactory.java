package com.qualador.aicleancore.algo;

import android.content.Context;

/**
 * Maps a numeric algorithm id to an IClearDisk implementation.
 */
public class ClearDiskAlgoFactory {
    public static final int CLEAR_DISK_ALGO_COPY_GARBAGE_FILE_UNTIL_DISK_FULL = 1;
    public static final int CLEAR_DISK_ALGO_WRITE_PART_FILE_UNTIL_DISK_FULL = 2;
    public static final int CLEAR_DISK_ALGO_CREATE_GARBAGE_FILE_UNTIL_DISK_FULL_MT = 3;
    public static final int CLEAR_DISK_ALGO_COPY_GARBAGE_FILE_UNTIL_DISK_FULL_MT = 4;

    /**
     * Ids 1 to 4 each build a new instance. Any other id returns null, so callers must handle
     * null.
     */
    public static IClearDisk createClearDiskAlgo(int type, Context context) {
        if (type == CLEAR_DISK_ALGO_COPY_GARBAGE_FILE_UNTIL_DISK_FULL) {
            return new ClearDiskByCopyFile(context);
        } else if (type == CLEAR_DISK_ALGO_WRITE_PART_FILE_UNTIL_DISK_FULL) {
            return new ClearDiskByWriteBigFile(context);
        } else if(type == CLEAR_DISK_ALGO_CREATE_GARBAGE_FILE_UNTIL_DISK_FULL_MT){
            return new ClearDiskOverrideByCreateMT(context);
        } else if(type == CLEAR_DISK_ALGO_COPY_GARBAGE_FILE_UNTIL_DISK_FULL_MT) {
            return new ClearDiskOverrideByCopyMT(context);
        }
        return null;
    }
}
