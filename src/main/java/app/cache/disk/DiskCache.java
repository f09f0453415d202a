package app.cache.disk;

import android.graphics.Bitmap;

import app.image.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache contract 磁盘缓存的契约
 */
@Deprecated
public interface DiskCache {
	/**
	 * Returns root directory of disk cache
	 * 返回磁盘缓存的根目录
	 * 
	 * @return Root directory of disk cache
	 */
	File getDirectory();

	/**
	 * Returns file of cached image
	 * 返回缓存类的图像文件
	 *
	 * @param imageUri Original image URI
	 * @return File of cached image
	 */
	File getFile(String imageUri);

	/**
	 * Saves image stream in disk cache.
	 * 在磁盘缓存中保存的图像流
	 * 
	 * @param imageUri    Original image URI
	 * @param imageStream Image stream
	 * @param listener    Listener of copying progress.
	 * @return <b>true</b> - if image was saved successfully; <b>false</b> - if image wasn't saved in disk cache.
	 * @throws IOException
	 */
	boolean saveStream(String imageUri, InputStream imageStream, StreamUtil.CopyProgressListener listener) throws IOException;
	
	/**
	 * Saves bitmap in disk cache.
	 * 在磁盘缓存中保存的位图
	 * 
	 * @param imageUri Original image URI
	 * @param bitmap   {@link Bitmap} to save
	 * @return <b>true</b> - if bitmap was saved successfully; <b>false</b> - if bitmap wasn't saved in disk cache.
	 * @throws IOException
	 */
	boolean saveBitmap(String imageUri, Bitmap bitmap) throws IOException;

	/**
	 * Removes image file associated with incoming URI.
	 * 移除与传入URI相关的图像文件。
	 * 
	 * @param imageUri Original image URI
	 * @return <b>true</b> - if image file is deleted successfully; <b>false</b> - if image file doesn't exist for incoming URI.
	 */
	boolean remove(String imageUri);

	/**
	 * Closes disk cache, releases resources.
	 * 关闭磁盘缓存，释放资源。
	 */
	void close();

	/**
	 * Clears disk cache 清理磁盘缓存
	 */
	void clear();
}
