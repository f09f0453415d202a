/*
 * Looks up and deletes the file a disk cache maps to a key, treating a null mapping or a missing
 * file as absent.
 */
package app.image.util;

import app.cache.disk.DiskCacheAlias;

import java.io.File;

/**
 * Static helpers for file-backed cache entries.
 */
public final class CacheFiles {

    private CacheFiles() {
    }

    public static File findExistingFile(String key, DiskCacheAlias cache) {
        File file = cache.getFile(key);
        return (file != null && file.exists()) ? file : null;
    }

    public static boolean deleteFile(String key, DiskCacheAlias cache) {
        File file = cache.getFile(key);
        return file != null && file.exists() && file.delete();
    }
}
