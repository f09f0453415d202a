package com.gardenor.afast.utils;

import java.io.File;

/**
 * Clearing cached data.
 */
public class DataCleanUtil {

    /**
     * Deletes everything inside dir, subfolders too, and keeps dir itself; a plain file is
     * deleted.
     */
    public static void deleteAllFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            dir.delete();
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteAllFiles(child);
            }
            child.delete();
        }
    }
}
