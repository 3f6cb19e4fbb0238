/*
 * Static helpers for external-storage paths, creating and clearing directories, and resolving a
 * file or content URI to a path on disk. Nothing here keeps state; every call works on the file
 * system or the content resolver directly.
 */
package com.dranetor.yeti.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Makes the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File directory = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists. A path held by a plain file gives false.
        return directory.isDirectory() || directory.mkdirs();
    }

    /**
     * The newest file in the directory, or null when it holds none.
     */
    public static File checkDir(String dir) {
        File[] files = new File(dir).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                // On a tie the first file listed is kept, since only a strictly newer time
                // replaces it. Subdirectories are skipped, and a missing or unreadable dir, where
                // listFiles is null, gives null.
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    /**
     * The file path of a file or media-store URI, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file URI carries the path itself. Any other URI is asked of the content resolver for
        // its DATA column, and a null cursor or an empty result gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The cursor is closed on every path, including when getString throws.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The package's own directory on external storage (its files and cache there).
     */
    public static String getApkPath(Context context, String packageName) {
        // For example, a package p gives the external storage root followed by
        // /Android/data/p/cache.
        return getExternalStoragePath() + "/Android/data/" + packageName + "/cache";
    }

    /**
     * Deletes what the directories and the app's cache directory hold; true when all of it went.
     */
    public static boolean clearCachePaths(Context context, String[] paths) {
        // The app cache dir is cleared first. Using &= rather than && keeps clearing the other
        // paths after one fails, so the result is false if any deletion failed anywhere.
        boolean cleared = clearDirectory(context.getCacheDir());
        for (String path : paths) {
            cleared &= clearDirectory(new File(path));
        }
        return cleared;
    }

    private static boolean clearDirectory(File directory) {
        boolean cleared = true;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // A subdirectory is emptied before it is deleted, because delete fails on a
                // non-empty directory, and if emptying fails, && skips its delete. The directory
                // passed in is emptied but kept, and a missing one counts as cleared.
                cleared &= (!file.isDirectory() || clearDirectory(file)) && file.delete();
            }
        }
        return cleared;
    }
}
