package app.permissions;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.db.special.UserCache;

/**
 * JSON 文件缓存：一个名字一个文件，按 key 存取；userData 为 true 时文件属于当前用户。
 */
public class CacheStore {

	private final File file;
	private JSONObject data = new JSONObject();

	public CacheStore(Context context, String name, boolean userData) {
		File dir = new File(context.getFilesDir(), userData ? "cache/" + UserCache.UserSession.getUserId() : "cache");
		file = new File(dir, name + ".json");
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

	public int getInt(String key, int def) {
		Integer value = data.getInteger(key);
		return value == null ? def : value;
	}

	public long getLong(String key, long def) {
		Long value = data.getLong(key);
		return value == null ? def : value;
	}

	public void putInt(String key, int value) {
		data.put(key, value);
	}

	public void putLong(String key, long value) {
		data.put(key, value);
	}

	/**
	 * Writes the whole store to its file.
	 */
	public boolean commit() {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data.toJSONString().getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
