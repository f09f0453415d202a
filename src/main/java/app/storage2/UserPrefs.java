/*
 * Mirrors the app-level preferences interface for user data: every method forwards its arguments
 * unchanged to CacheStore or PrefsValues with a leading true flag. UserPrefsSection handles a
 * whole section's key-value map, while UserPrefsValues reads and writes single keys within a
 * section.
 */
package app.storage2;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * 用户相关的缓存操作扩展接口，以用户数据的方式调用PrefsValues与CacheStore的方法。
 *
 */
public interface UserPrefs extends CacheApi {
	public class UserPrefsSection extends CacheStore{
		public UserPrefsSection(String sectionName){
			// The true argument ties instances to user data, matching the flag the static helpers
			// pass.
			super(sectionName, true);
		}
		
		public static void clear(String sectionName){
			CacheStore.clear(true, sectionName);
		}
		
		public static int updateAttrs(String sectionName, HashMap<String, Object> values){
			return CacheStore.updateAttrs(true, sectionName, values);
		}

		public static HashMap<String, Object> getAttrs(String sectionName){
			return CacheStore.getAttrs(true, sectionName);
		}

		public static void setAttrs(String sectionName, HashMap<String, Object> values){
			CacheStore.setAttrs(true, sectionName, values);
		}
	}
	public class UserPrefsValues extends PrefsValues{
		public static void remove(String sectionName, String key){
			PrefsValues.remove(true, sectionName, key);
		}
		
		public static boolean getBoolean(String sectionName, String key){
			return PrefsValues.getBoolean(true, sectionName, key);
		}

		public static Double getDoubleValue(String sectionName, String key){
			return PrefsValues.getDoubleValue(true, sectionName, key);
		}

		/**
		 * Returns a boxed Integer unchanged; unboxing it into an int would throw if it is null.
		 */
		public static Integer getInteger(String sectionName, String key){
			return PrefsValues.getInteger(true, sectionName, key);
		}

		public static String getString(String sectionName, String key){
			return PrefsValues.getString(true, sectionName, key);
		}
		
		/**
		 * Takes no section name, so only the true flag is added before the ContentValues are
		 * passed on.
		 */
		public static void putAll(ContentValues values){
			PrefsValues.putAll(true, values);
		}

		public static void putDouble(String sectionName, String key, double value){
			PrefsValues.putDouble(true, sectionName, key, value);
		}

		public static void putInt(String sectionName, String key, int value){
			PrefsValues.putInt(true, sectionName, key, value);
		}

		public static void putString(String sectionName, String key, String value){
			PrefsValues.putString(true, sectionName, key, value);
		}

		public static void putBoolean(String sectionName, String key, boolean value) {
			PrefsValues.putBoolean(true, sectionName, key, value);
		}
	}
}
