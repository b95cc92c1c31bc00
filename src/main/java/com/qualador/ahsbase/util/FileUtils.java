package com.qualador.ahsbase.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the shared base library: read a whole file as text, write text to a file.
 */
public class FileUtils {

    /** The whole content of the file as UTF-8 text. */
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Writes the text (UTF-8) to the file, replacing its content. */
    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        OutputStream out = new FileOutputStream(file);
        try {
            if (content != null) {
                out.write(content.getBytes("UTF-8"));
            }
        } finally {
            out.close();
        }
    }
}
