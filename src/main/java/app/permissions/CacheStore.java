package app.permissions;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.db.special.UserCache;

/**
 * JSON 文件缓存：一个名字一个文件，按 key 存取；userData 为 true 时文件属于当前用户。
 */
public class CacheStore {

	private final File file;
	/**
	 * Null until read: the first get or put reads the file, so a put without load keeps the
	 * other keys.
	 */
	private JSONObject data;

	public CacheStore(Context context, String name, boolean userData) {
		this(new File(context.getFilesDir(), "cache"), name, userData);
	}

	/**
	 * A store in the given folder; userData puts it in the current user's sub folder.
	 */
	public CacheStore(File dir, String name, boolean userData) {
		this(new File(userData ? new File(dir, UserCache.UserSession.getUserId()) : dir, name + ".json"));
	}

	public CacheStore(File file) {
		this.file = file;
	}

	/**
	 * Reads the file; a missing or unreadable file leaves the store empty.
	 */
	public CacheStore load() {
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[(int) file.length()];
			int len = 0;
			for (int n; len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0; ) {
				len += n;
			}
			JSONObject stored = JSON.parseObject(new String(buf, 0, len, "UTF-8"));
			data = stored == null ? new JSONObject() : stored;
		} catch (Exception e) {
			data = new JSONObject();
		}
		return this;
	}

	/**
	 * 丢弃内存中的值，下次读写时重新读文件
	 */
	public void clearMemory() {
		data = null;
	}

	private JSONObject data() {
		if (data == null)
			load();
		return data;
	}

	public int getInt(String key, int def) {
		Integer value = data().getInteger(key);
		return value == null ? def : value;
	}

	public long getLong(String key, long def) {
		Long value = data().getLong(key);
		return value == null ? def : value;
	}

	public String getString(String key, String def) {
		String value = data().getString(key);
		return value == null ? def : value;
	}

	/**
	 * @return 没有该键时为null
	 */
	public <T> ArrayList<T> getList(String key, Class<T> cls) {
		Object value = data().get(key);
		return value == null ? null : new ArrayList<T>(JSON.parseArray(JSON.toJSONString(value), cls));
	}

	/**
	 * @return 没有该键时为null
	 */
	public <T> T getObject(String key, Class<T> cls) {
		return data().getObject(key, cls);
	}

	public void putInt(String key, int value) {
		data().put(key, value);
	}

	public void putLong(String key, long value) {
		data().put(key, value);
	}

	/**
	 * Any value fastjson can write: beans, lists, strings, numbers.
	 */
	public void put(String key, Object value) {
		data().put(key, value);
	}

	/**
	 * Writes the whole store to its file.
	 */
	public boolean commit() {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(JSON.toJSONString(data()).getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
