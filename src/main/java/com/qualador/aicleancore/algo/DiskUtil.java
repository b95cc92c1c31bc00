package com.qualador.aicleancore.algo;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free and total bytes of the primary external storage and of the data partition.
 */
public class DiskUtil {

    private static long available(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    private static long total(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    private static boolean sdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSDCardAvailableSize() {
        return sdCardMounted() ? available(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static long getSDCardTotalSize() {
        return sdCardMounted() ? total(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static long getDataAvailableSize() {
        return available(Environment.getDataDirectory());
    }

    public static long getDataTotalSize() {
        return total(Environment.getDataDirectory());
    }
}
