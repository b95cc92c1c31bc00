package com.qualador.aihuishoulibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache of strings in the app's cache dir ("ACache"), one file per key. A value saved
 * with a lifetime carries its expiry time and reads as null once that has passed.
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /** The cache of the app; null when no context is given. */
    public static ACache get(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR_NAME);
        synchronized (sInstances) {
            ACache cache = sInstances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /** saveTimeSeconds below zero keeps the value until removed. */
    public synchronized void put(String key, String value, int saveTimeSeconds) {
        long expiry = saveTimeSeconds < 0 ? -1 : System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String content = new String(data, 0, read, StandardCharsets.UTF_8);
            int nl = content.indexOf('\n');
            long expiry = Long.parseLong(content.substring(0, nl));
            if (expiry >= 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return content.substring(nl + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }
}
