/*
 * Disk cache that deletes entries older than a maximum age, built on the Universal Image Loader
 * base disk cache. Both save paths stamp the file's modification time and an in-memory map with
 * the current time. get compares the map entry, or the file's modification time if the map has
 * none, against the age limit and deletes expired files. remove and clear keep the map in step
 * with the files.
 */
package app.cache.disk.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LimitedAgeDiskCache extends BaseDiskCache {

	/** 最大缓存生命周期 Max  cache  lifetime (in milliseconds) */
	private final long maxAgeMillis;

	/** key为缓存文件,值为最后更新时间 */
	private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());

	public LimitedAgeDiskCache(File cacheDir, long maxAge) {
		this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxAge);
	}

	public LimitedAgeDiskCache(File cacheDir, File reserveCacheDir, long maxAge) {
		this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxAge);
	}

	public LimitedAgeDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long maxAge) {
		super(cacheDir, reserveCacheDir, fileNameGenerator);
		// maxAge is taken in seconds, so 3600 becomes 3,600,000 ms.
		this.maxAgeMillis = (maxAge * 1000L);
	}

    public boolean save(String key, Bitmap bitmap) throws IOException {
        boolean result = super.save(key, bitmap);
        // The timestamp is set whether or not the save succeeded.
        this.touch(key);
        return result;
    }

    public boolean save(String key, InputStream stream, IoUtils.CopyListener listener) throws IOException {
        boolean result = super.save(key, stream, listener);
        this.touch(key);
        return result;
    }

    public void clear() {
        super.clear();
        this.timestamps.clear();
    }

    /**
     * The same time goes to the file and to the map, so once the map is empty, get still sees the
     * save time through lastModified.
     */
    private void touch(String cacheUrl) {
        File f = this.getFile(cacheUrl);
        long timestamp = System.currentTimeMillis();
        f.setLastModified(timestamp);
        this.timestamps.put(f, timestamp);
    }

    /**
     * 得到缓存文件,超过最大生命周期则删除.
     */
    public File get(String cacheUrl) {
        File file = super.get(cacheUrl);
        if (file != null && file.exists()) {
            Long accessTime = this.timestamps.get(file);
            boolean cached = true;
            if (accessTime == null) {
                // 不在map中则取文件的最后修改时间作为最后访问时间
                accessTime = file.lastModified();
                cached = false;
            }

            // Example with a one-hour limit: a file stamped 3,700,000 ms ago is deleted and
            // dropped from the map, and the same File reference is still returned.
            if (System.currentTimeMillis() - accessTime > this.maxAgeMillis) {
                // 超过自动过期的毫秒
                file.delete();
                this.timestamps.remove(file);
            } else if (!cached) {
                // Records the disk time so later calls read it from the map instead of
                // lastModified.
                this.timestamps.put(file, accessTime);
            }
        }

        return file;
    }

    public boolean remove(String cacheUrl) {
        this.timestamps.remove(this.getFile(cacheUrl));
        return super.remove(cacheUrl);
    }
}
