package com.dranetor.yeti.util;

import android.os.Environment;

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
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }
}
