/*
 * Reads and writes text files used as a disk cache, and judges cache freshness by each file's
 * last-modified time. saveToDisc writes the text and then stamps the file with the current time
 * through setCacheFileTime. isCacheExpired later reads that stamp through getCacheFileTime and
 * compares the file's age with a number of days. loadFromDisc reads the text back and returns null
 * when the path is empty or the read fails.
 */
package com.qualador.aihuishoulibrary.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

/**
 * The util of file
 */
public class FileUtil {
    private static String TAG = "FileUtil";

    /**
     * 获得缓存文件时间
     *
     * @param filePath 文件路径
     * @return 文件时间
     */
    public static Date getCacheFileTime(String filePath) {
        Date dateMillis = null;
        long longMillis = 0;
        // File.lastModified returns 0 for a missing file, so a missing file gets the epoch as its
        // time rather than null.
        File file = new File(filePath);
        if (file != null) {
            longMillis = file.lastModified();
            dateMillis = new Date(longMillis);
        }
        Log.d(TAG, "getCacheFileTime fileName = " + filePath + ", time " + dateMillis);
        return dateMillis;
    }

    /**
     * 缓存文件是否过期
     *
     * @param filePath 文件路径
     * @param days     缓存保存时间
     * @return 是否过期
     */
    public static boolean isCacheExpired(String filePath, long days) {
        boolean retValue = false;
        Date dateCache = getCacheFileTime(filePath);
        Date dateCurrent = new Date();

        // These checks come before the file time is used: a negative day count means the cache
        // never expires, and zero means it always does.
        if (days < 0) {
            retValue = false;
        } else if (days == 0) {
            retValue = true;
        } else if (dateCache == null) {
            retValue = true;
        } else {
            long deleteTime = dateCurrent.getTime() - dateCache.getTime();
            Log.d(TAG, "isCacheExpired diff = " + deleteTime + "ms, duration = " + days + "d");
            Log.d(TAG, "duration = " + days);
            // 24*60*60*1000 is 86,400,000 ms, which fits in an int; multiplying by the long days
            // makes the limit a long. With days = 3 the limit is 259,200,000 ms, and only a file
            // strictly older than that counts as expired. A missing file, with time 0, exceeds any
            // such limit.
            if (deleteTime > 1 * 24 * 60 * 60 * 1000 * days) {
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * 从文件中读取数据
     *
     * @param filePath 文件路径
     * @param charset 编码格式
     * @return 数据，读取失败时为null
     */
    public static String loadFromDisc(String filePath, String charset){
        String result = null;
        StringWriter sw = new StringWriter();
        if (TextUtils.isEmpty(filePath)) {
            Log.d(TAG, "loadFromDisc: File name is null.");
        } else {
            InputStreamReader reader = null;
            try {
                // A null or blank charset falls back to UTF-8. An unknown charset name throws
                // inside the try and so yields null.
                if (null == charset || "".equals(charset.trim())) {
                    reader = new InputStreamReader(new FileInputStream(filePath),"UTF-8");
                } else {
                    reader = new InputStreamReader(new FileInputStream(filePath),charset);
                }

                char[] buffer = new char[1024];
                int n = 0;
                while (-1 != (n = reader.read(buffer))) {
                    sw.write(buffer, 0, n);
                }
            } catch (Exception ex) {
                return null;
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            result = sw.toString();
        }
        return result;
    }

    /**
     * 保存数据到文件
     *
     * @param data 数据
     * @param filePath 文件路径
     * @return 是否保存成功
     */
    public static boolean saveToDisc(String data, String filePath) {
        boolean ret = false;
        if (null != filePath) {
            Log.d(TAG, "saveToDisc data = " + data);
            Log.d(TAG, "saveToDisc filePath = " + filePath);
            BufferedReader reader = null;// 字符输入流
            BufferedWriter writer = null; // 字符输出流
            File file = null;

            try {
                file = new File(filePath); // 文件
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                reader = new BufferedReader(new StringReader(data));
                // The false flag truncates any old contents. FileWriter encodes with the platform
                // default charset, while loadFromDisc reads UTF-8 unless given a charset.
                writer = new BufferedWriter(new FileWriter(file, false)); // 按照字符输出流

                int i = 0;
                char[] buf = new char[1024];

                while ((i = reader.read(buf)) != -1) { // 每次读入一块字符
                    writer.write(buf, 0, i);
                }

                writer.flush();

                // 关闭流
                reader.close();
                writer.close();
                // The stamp is applied after the writer is closed, so the file's time marks the
                // finished save that isCacheExpired will measure.
                setCacheFileTime(filePath);
                ret = true;
            } catch (IOException e) {
                // On an IOException, ret stays false and the file time is not stamped.
                Log.d(TAG, "exception = " + e.toString());
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 设置缓存文件的时间
     *
     * @param filePath 文件路径
     * @return 是否设置
     */
    public static boolean setCacheFileTime(String filePath) {
        boolean ret = false;
        Date dateMillis = new Date();
        File file = new File(filePath);
        if (file != null) {
            Log.d(TAG, "setCacheFileTime fileName = " + filePath + ", time " + dateMillis);
            // Sets the file's time to now; the method returns true once this call has been made.
            file.setLastModified(dateMillis.getTime());
            ret = true;
        }
        return ret;
    }
}
