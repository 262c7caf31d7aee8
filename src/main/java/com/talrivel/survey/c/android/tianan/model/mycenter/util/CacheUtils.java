/*
 * Adds up and empties the files in the app's internal and external cache folders and in the image
 * loader's own cache folder. Both public methods walk the same folders from cacheDirs, so what is
 * measured is what gets cleared, and the size is returned already formatted.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Size and clearing of the app caches: the app cache folders and the image disk cache
 * ("Cheww/Cache", see ChewangwangApp.initImageLoader).
 */
public class CacheUtils {

    /** The image cache may fall back to one of the app cache folders, so each is listed once. */
    private static Set<File> cacheDirs(Context context) {
        // Equal paths collapse into one entry, so getCacheSize never counts a folder twice.
        Set<File> dirs = new LinkedHashSet<File>();
        dirs.add(context.getCacheDir());
        // Null when external storage is not available, so it is skipped.
        File external = context.getExternalCacheDir();
        if (external != null) {
            dirs.add(external);
        }
        dirs.add(StorageUtils.getOwnCacheDirectory(context, "Cheww/Cache"));
        return dirs;
    }

    public static String getCacheSize(Context context) {
        // A long total, so sizes past 2 GB do not overflow.
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            deleteContents(dir);
        }
    }

    private static long sizeOf(File file) {
        // A missing file or folder adds 0 instead of failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder it cannot read, and that folder then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Removes only the contents; the cache folders themselves stay.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes a folder only when it is
                // empty; a failed delete is ignored.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Units step by 1024: 1023 gives "1023B" and 1536 gives "1.50KB". Locale.US keeps the decimal
     * point a dot.
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        // The L suffix keeps 1024 cubed in long arithmetic.
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
