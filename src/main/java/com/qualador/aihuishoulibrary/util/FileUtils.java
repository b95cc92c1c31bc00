/*
 * Copies and appends files byte by byte in 1024-byte chunks, and copies directory trees by walking
 * them recursively. copyDirectory handles each plain file with copyFile2 and each subdirectory
 * with a recursive call, passes the same overwrite flag down, and stops at the first failure.
 * Every method reports its outcome as a boolean. I/O errors inside the copy loops are caught and
 * turned into false.
 */
package com.qualador.aihuishoulibrary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The util of file management
 */
public class FileUtils {

    public static boolean appendFile(String destFile, String sourceFile) {
        File source = new File(sourceFile);
        // A missing source, or a source that is a directory, returns false before the destination
        // is touched.
        if (!source.exists() || !source.isFile()) {
            return false;
        }

        File dest = new File(destFile);
        if (!dest.exists()) {
            //父目录不存在，创建父目录
            if (!dest.getParentFile().exists()) {
                if (!dest.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }

        boolean success = true;
        FileInputStream inputStream = null;
        RandomAccessFile outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            // Mode rw creates the destination if it is missing, and seeking to its current length
            // makes every write land after the existing bytes; for example, a 500-byte file plus a
            // 300-byte source ends at 800 bytes.
            outputStream = new RandomAccessFile(dest, "rw");
            outputStream.seek(outputStream.length());
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (FileNotFoundException e) {
            // A failure partway through returns false but leaves any bytes already appended in
            // place.
            success = false;
        } catch (IOException e) {
            success = false;
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public static boolean copyDirectory(String destDirName, String srcDirName, boolean overwrite) {
        File srcDir = new File(srcDirName);
        if (!srcDir.exists() || !srcDir.isDirectory()) return false;
        // The trailing separator lets child names be joined directly, so a child a.txt becomes
        // dest/a.txt.
        if (!destDirName.endsWith(File.separator)) destDirName = destDirName + File.separator;
        File destDir = new File(destDirName);
        if (!destDir.exists()) {
            //create directory
            if (!destDir.mkdirs()) {
                return false;
            }
        } else {
            // An existing destination with overwrite false aborts the whole copy and returns
            // false.
            if (overwrite) {
                new File(destDirName).delete();
            } else {
                return false;
            }
        }

        boolean flag = true;
        File[] files = srcDir.listFiles();
        // Entries that are neither plain files nor directories are skipped. The loop breaks on the
        // first entry that fails, so later entries are not copied.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = copyFile2(destDirName + files[i].getName(), files[i].getAbsolutePath(), overwrite);
                if (!flag) break;
            } else if (files[i].isDirectory()) {
                flag = copyDirectory(destDirName + files[i].getName(), files[i].getAbsolutePath(), overwrite);
                if (!flag) break;
            }
        }
        if (!flag) return false;
        return true;
    }

    /**
     * With overwrite false, an existing destination file is left untouched and false is returned;
     * with overwrite true, its contents are replaced.
     */
    public static boolean copyFile2(String destFile, String sourceFile, boolean overwrite) {
        File source = new File(sourceFile);
        if (!source.exists() || !source.isFile()) {
            return false;
        }

        File dest = new File(destFile);
        if (!dest.exists()) {
            //父目录不存在，创建父目录
            if (!dest.getParentFile().exists()) {
                if (!dest.getParentFile().mkdirs()) {
                    return false;
                }
            }
        } else {
            if (overwrite) {
                // The old file is deleted before the streams open, so if the copy then fails, the
                // old contents are already gone.
                new File(destFile).delete();
            } else {
                return false;
            }
        }

        boolean success = true;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            // FileOutputStream creates the destination file. In the finally block the output
            // stream is closed before the input stream.
            outputStream = new FileOutputStream(dest);
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (FileNotFoundException e) {
            success = false;
        } catch (IOException e) {
            success = false;
        } finally {
            try {
                if (null != outputStream)
                    outputStream.close();
                if (null != inputStream)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }
}
