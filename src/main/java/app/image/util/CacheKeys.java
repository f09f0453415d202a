/*
 * Builds memory-cache keys of the form uri_WIDTHxHEIGHT, and finds or removes entries by key
 * prefix, so all sized variants stored under one uri prefix can be handled together.
 */
package app.image.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers for prefix-based cache key operations.
 */
public final class CacheKeys {

    private static final String SIZE_SEPARATOR = "x";
    private static final String KEY_SEPARATOR = "_";

    private CacheKeys() {
    }

    public static Comparator<String> prefixComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Compares only the text before the last underscore, which ignores the size
                // suffix. A key with no underscore makes substring throw
                // StringIndexOutOfBoundsException.
                return lhs.substring(0, lhs.lastIndexOf(KEY_SEPARATOR)).compareTo(
                        rhs.substring(0, rhs.lastIndexOf(KEY_SEPARATOR)));
            }
        };
    }

    public static List<String> keysWithPrefix(String prefix, MemoryCache store) {
        List<String> result = new ArrayList<>();
        for (String key : store.keys()) {
            if (key.startsWith(prefix)) {
                result.add(key);
            }
        }
        return result;
    }

    public static List<Bitmap> bitmapsWithPrefix(String prefix, MemoryCache store) {
        List<Bitmap> result = new ArrayList<>();
        for (String key : store.keys()) {
            if (key.startsWith(prefix)) {
                result.add(store.get(key));
            }
        }
        return result;
    }

    public static String createKey(String imageUri, ImageSize size) {
        // Example: "a.jpg" at 100x200 becomes "a.jpg_100x200".
        return new StringBuilder(imageUri).append(KEY_SEPARATOR).append(size.getWidth()).append(SIZE_SEPARATOR).append(size.getHeight()).toString();
    }

    public static void removeWithPrefix(String prefix, MemoryCache store) {
        // Keys are gathered first and removed in a second pass, so the store is not changed while
        // its key collection is still being iterated.
        List<String> keys = new ArrayList<>();
        for (String key : store.keys()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            store.remove(key);
        }
    }
}
