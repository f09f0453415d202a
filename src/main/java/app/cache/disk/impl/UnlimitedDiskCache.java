package app.cache.disk.impl;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/** Disk cache that doesn't limit disk cache size 无限制的磁盘缓存*/
public class UnlimitedDiskCache extends BaseDiskCache {
	/**
	 * @param cacheDir Directory for file caching.
	 */
	public UnlimitedDiskCache(File cacheDir) {
		// Adds no eviction of its own. Each constructor only forwards to BaseDiskCache.
		super(cacheDir);
	}

	/**
	 * @param cacheDir		   Directory for file caching.
	 * @param reserveCacheDir Reserve directory for file caching.
	 */
	public UnlimitedDiskCache(File cacheDir, File reserveCacheDir) {
		// reserveCacheDir is passed through unchanged.
		super(cacheDir, reserveCacheDir);
	}

    /**
     * @param fileNameGenerator File naming system
     */
    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
