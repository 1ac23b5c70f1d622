/*
 * Resolves the app's cache and private storage folders from App.getContext() and deletes file
 * trees. getCachePath prefers the external cache and uses the internal one when the external cache
 * is unavailable. The two files-dir paths are only built as paths and are not created. clean
 * empties the internal cache folder but keeps the folder itself, by passing each child to
 * deleteFile.
 */
package com.renlabex.cms.utils;

import com.renlabex.cms.App;

import java.io.File;

/**
 * 缓存目录与清理
 */
public class CacheFileUtils {

    /**
     * 图片等缓存，外部缓存目录不可用时用内部缓存目录
     */
    public static String getCachePath() {
        File dir = App.getContext().getExternalCacheDir();
        return (dir != null ? dir : App.getContext().getCacheDir()).getAbsolutePath();
    }

    public static String getExtraCachePath() {
        return new File(App.getContext().getFilesDir(), "extra").getAbsolutePath();
    }

    public static String getOtherCachePath() {
        return new File(App.getContext().getFilesDir(), "other").getAbsolutePath();
    }

    /**
     * 清空内部缓存目录
     */
    public static void clean() {
        File[] files = App.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        // A folder is deleted only after its children, because File.delete fails on a folder that
        // is not empty.
        file.delete();
    }
}
