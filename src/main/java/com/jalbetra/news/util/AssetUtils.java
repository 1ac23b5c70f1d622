/*
 * Reads a file from the app's assets into a String.
 */
package com.jalbetra.news.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets文件读取
 */
public class AssetUtils {

    /**
     * @return the file's text as UTF-8, or null when it can't be read
     */
    public static String readText(Context context, String fileName) {
        // try-with-resources closes the stream on every path. A missing file or a read error ends
        // in the catch and returns null.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream, and each pass copies just the n bytes
            // actually read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
