package com.qualador.aicleancore.algo;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * File helpers of the overwrite algorithms: create a file of a given size filled with one byte,
 * copy a file, reserve an empty file, read a file's size.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final int BUFFER_SIZE = 64 * 1024;

    public enum FileUnit {
        B(1L), KB(1024L), MB(1024L * 1024L), GB(1024L * 1024L * 1024L);

        private final long bytes;

        FileUnit(long bytes) {
            this.bytes = bytes;
        }

        public long toBytes(long size) {
            return size * bytes;
        }
    }

    /**
     * Writes {@code size} units of {@code fill} to {@code filename}.
     *
     * @param sync force the data to the device before returning
     * @return false when the file could not be written completely (e.g. the disk is full); the
     *         partial file is removed then
     */
    public static boolean createFile(String filename, long size, FileUnit unit, byte fill, boolean sync) {
        long total = unit.toBytes(size);
        File file = new File(filename);
        byte[] buffer = new byte[BUFFER_SIZE];
        Arrays.fill(buffer, fill);
        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(file);
            long left = total;
            while (left > 0) {
                int n = (int) Math.min(left, buffer.length);
                out.write(buffer, 0, n);
                left -= n;
            }
            out.flush();
            if (sync) {
                out.getFD().sync();
            }
            ok = true;
        } catch (IOException e) {
            Log.d(TAG, "createFile failed: " + filename + ", " + e.getMessage());
        } finally {
            closeQuietly(out);
        }
        if (!ok) {
            file.delete();
        }
        return ok;
    }

    /**
     * Copies src to dst and forces dst to the device.
     *
     * @return false when src is missing or dst could not be written completely (the partial copy
     *         is removed then)
     */
    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }
        File dstFile = new File(dst);
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            long size = inChannel.size();
            long pos = 0;
            while (pos < size) {
                long n = inChannel.transferTo(pos, size - pos, outChannel);
                if (n <= 0) {
                    break;
                }
                pos += n;
            }
            outChannel.force(true);
            ok = pos == size;
        } catch (IOException e) {
            Log.d(TAG, "copyFile failed: " + src + " -> " + dst + ", " + e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (!ok) {
            dstFile.delete();
        }
        return ok;
    }

    /** Creates (or truncates) {@code file} and sets its length to {@code size} bytes. */
    public static void createEmptyFile(File file, long size) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.setLength(size);
        } finally {
            raf.close();
        }
    }

    /** The file's length in bytes, 0 when it does not exist. */
    public static long fileSize(String filename) {
        File file = new File(filename);
        return file.exists() ? file.length() : 0L;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
