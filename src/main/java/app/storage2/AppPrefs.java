/*
 * Gives app-level callers static shortcuts to CacheStore and PrefsValues for non-user data. Each
 * method forwards its arguments unchanged and adds a leading false flag, so callers never pass
 * that flag themselves. AppPrefsSection works on a whole section's key-value map, while
 * AppPrefsValues reads and writes single keys inside a section.
 */
package app.storage2;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * 应用程序级的缓存操作扩展接口，以非用户数据的方式调用PrefsValues与CacheStore的方法。<br>
 * 		1.采用key-value形式存储数据<br>
 * 		2.有section,key必须在某个section下<br>
 * 		3.以sectionName和key来做查询条件进行查询<br>
 * 		4.按section读取属性时返回的是key-value数据集
 */
public interface AppPrefs extends CacheApi {
	/**
	 * 按section存取属性集合的应用数据缓存器
	 *
	 */
	public class AppPrefsSection extends CacheStore{
		public AppPrefsSection(String sectionName){
			// Passing false here gives instances the same app-data flag that every static helper
			// in this interface passes to CacheStore.
			super(sectionName, false);
		}
		
		public static void clear(String sectionName){
			CacheStore.clear(false, sectionName);
		}
		
		public static int updateAttrs(String sectionName, HashMap<String, Object> values){
			return CacheStore.updateAttrs(false, sectionName, values);
		}
		
		/**
		 * The map comes straight from CacheStore.getAttrs; nothing here copies or filters it.
		 */
		public static HashMap<String, Object> getAttrs(String sectionName){
			return CacheStore.getAttrs(false, sectionName);
		}
		
		public static void setAttrs(String sectionName, HashMap<String, Object> values){
			CacheStore.setAttrs(false, sectionName, values);
		}
	}
	/**
	 * 数据存取器
	 *
	 */
	public class AppPrefsValues extends PrefsValues{
		
		public static void remove(String sectionName, String key){
			PrefsValues.remove(false, sectionName, key);
		}
		
		public static boolean getBoolean(String sectionName, String key){
			return PrefsValues.getBoolean(false, sectionName, key);
		}

		/**
		 * The boxed value is passed through as is; unboxing it into a double would throw if the
		 * result is null.
		 */
		public static Double getDoubleValue(String sectionName, String key){
			return PrefsValues.getDoubleValue(false, sectionName, key);
		}

		public static Integer getInteger(String sectionName, String key){
			return PrefsValues.getInteger(false, sectionName, key);
		}

		public static String getString(String sectionName, String key){
			return PrefsValues.getString(false, sectionName, key);
		}
		
		/**
		 * Unlike the other writers it takes no section name, so only the false flag is added
		 * before the ContentValues are handed on.
		 */
		public static void putAll(ContentValues values){
			PrefsValues.putAll(false, values);
		}

		public static void putDouble(String sectionName, String key, double value){
			PrefsValues.putDouble(false, sectionName, key, value);
		}

		public static void putInt(String sectionName, String key, int value){
			PrefsValues.putInt(false, sectionName, key, value);
		}

		public static void putString(String sectionName, String key, String value){
			PrefsValues.putString(false, sectionName, key, value);
		}

		public static void putBoolean(String sectionName, String key, boolean value) {
			PrefsValues.putBoolean(false, sectionName, key, value);
		}
	}
}
