package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 键值缓存接口，数据存放在全局库或用户库的同一张表里。<br>
 * 		1.每行由section、key、value组成<br>
 * 		2.CacheStore按section读入内存，修改后commit写回<br>
 * 		3.PrefsValues按section和key直接读写单个值
 */
public interface CacheApi {
	/**
	 * Table and columns of the key/value rows; putAll takes ContentValues keyed by these columns.
	 */
	public static final String PREFS_TABLE	= "prefs";
	public static final String COL_SECTION	= "section";
	public static final String COL_KEY		= "name";
	public static final String COL_VALUE	= "value";

	/**
	 * 按section存取属性集合的缓存器，构造时读入该section的全部值
	 *
	 */
	public class CacheStore {
		/**
		 * Which database handles the table was last created in; a reopened user database gets
		 * the table again.
		 */
		private static SQLiteDatabase appTableDb	= null;
		private static SQLiteDatabase userTableDb	= null;

		protected String section;
		protected boolean isUserDb;
		protected HashMap<String, Object> values	= new HashMap<String, Object>();
		/**
		 * Keys put or removed since the last load or commit.
		 */
		private HashSet<String> changedKeys	= new HashSet<String>();
		/**
		 * Set by clear(); the next commit deletes the stored section first.
		 */
		private boolean cleared	= false;

		/**
		 * 构造函数
		 *
		 * @param section section名称，为null时可稍后用setSection指定
		 * @param isUserDb 是否用户数据库
		 */
		public CacheStore(String section, boolean isUserDb) {
			this.isUserDb	= isUserDb;
			setSection(section);
		}

		/**
		 * 打开存放键值的数据库，首次使用时建表
		 */
		static SQLiteDatabase openDb(boolean isUserDb) {
			// The database is fetched outside the lock: opening the user one reads the user id
			// from the app section.
			SQLiteDatabase db	= isUserDb ? DatabaseHelper.getDatabase() : DatabaseHelper.getAppDatabase();
			synchronized (CacheStore.class) {
				if (db != (isUserDb ? userTableDb : appTableDb)) {
					db.execSQL("create table if not exists " + PREFS_TABLE + " (" + COL_SECTION + " text not null, "
							+ COL_KEY + " text not null, " + COL_VALUE + ", primary key(" + COL_SECTION + ", " + COL_KEY + "))");
					if (isUserDb)
						userTableDb	= db;
					else
						appTableDb	= db;
				}
			}
			return db;
		}

		/**
		 * Booleans are kept as 1 and 0, so every value fits the typeless value column.
		 */
		static void putValue(ContentValues cv, Object value) {
			if (value instanceof Boolean)
				cv.put(COL_VALUE, ((Boolean) value) ? 1 : 0);
			else if (value instanceof Integer || value instanceof Short || value instanceof Byte)
				cv.put(COL_VALUE, ((Number) value).intValue());
			else if (value instanceof Long)
				cv.put(COL_VALUE, (Long) value);
			else if (value instanceof Number)
				cv.put(COL_VALUE, ((Number) value).doubleValue());
			else if (null == value)
				cv.putNull(COL_VALUE);
			else
				cv.put(COL_VALUE, value.toString());
		}

		static void write(SQLiteDatabase db, String section, String key, Object value) {
			ContentValues cv	= new ContentValues();
			cv.put(COL_SECTION, section);
			cv.put(COL_KEY, key);
			putValue(cv, value);
			db.insertWithOnConflict(PREFS_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}

		static Object readValue(Cursor cursor, int index) {
			switch (cursor.getType(index)) {
				case Cursor.FIELD_TYPE_INTEGER:
					long l	= cursor.getLong(index);
					// Values that fit an int come back as Integer, like they went in.
					if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
						return (int) l;
					return l;
				case Cursor.FIELD_TYPE_FLOAT:
					return cursor.getDouble(index);
				case Cursor.FIELD_TYPE_NULL:
					return null;
				default:
					return cursor.getString(index);
			}
		}

		/**
		 * 删除section下的全部值
		 *
		 * @param isUserDb 是否用户数据库
		 * @param section section名称
		 */
		public static void clear(boolean isUserDb, String section) {
			try {
				openDb(isUserDb).delete(PREFS_TABLE, COL_SECTION + "=?", new String[] { section });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 写入给定的值，section下的其他值保持不变
		 *
		 * @return 写入的个数
		 */
		public static int updateAttrs(boolean isUserDb, String section, HashMap<String, Object> values) {
			int count	= 0;
			SQLiteDatabase db	= openDb(isUserDb);
			db.beginTransaction();
			try {
				for (Map.Entry<String, Object> e : values.entrySet()) {
					write(db, section, e.getKey(), e.getValue());
					count++;
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				count	= 0;
			} finally {
				db.endTransaction();
			}
			return count;
		}

		/**
		 * @return section下的全部值，没有时为空集合
		 */
		public static HashMap<String, Object> getAttrs(boolean isUserDb, String section) {
			HashMap<String, Object> attrs	= new HashMap<String, Object>();
			Cursor cursor	= null;
			try {
				cursor	= openDb(isUserDb).query(PREFS_TABLE, new String[] { COL_KEY, COL_VALUE }, COL_SECTION + "=?",
						new String[] { section }, null, null, null);
				while (cursor.moveToNext())
					attrs.put(cursor.getString(0), readValue(cursor, 1));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor)
					cursor.close();
			}
			return attrs;
		}

		/**
		 * 用给定的值替换section下的全部值
		 */
		public static void setAttrs(boolean isUserDb, String section, HashMap<String, Object> values) {
			SQLiteDatabase db	= openDb(isUserDb);
			db.beginTransaction();
			try {
				db.delete(PREFS_TABLE, COL_SECTION + "=?", new String[] { section });
				for (Map.Entry<String, Object> e : values.entrySet())
					write(db, section, e.getKey(), e.getValue());
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * 切换到另一个section并读入它的值，未提交的修改被丢弃
		 */
		public void setSection(String section) {
			this.section	= section;
			load();
		}

		/**
		 * 从数据库重新读入当前section，未提交的修改被丢弃
		 */
		public void load() {
			values.clear();
			changedKeys.clear();
			cleared	= false;
			if (null != section)
				values	= getAttrs(isUserDb, section);
		}

		public boolean contains(String key) {
			return values.containsKey(key);
		}

		public String getString(String key) {
			Object v	= values.get(key);
			return null == v ? null : v.toString();
		}

		public int getInt(String key) {
			return getInt(key, 0);
		}

		public int getInt(String key, int defValue) {
			Object v	= values.get(key);
			if (v instanceof Number)
				return ((Number) v).intValue();
			if (v instanceof Boolean)
				return ((Boolean) v) ? 1 : 0;
			if (v instanceof String) {
				try {
					return Integer.parseInt(((String) v).trim());
				} catch (NumberFormatException e) {
					return defValue;
				}
			}
			return defValue;
		}

		/**
		 * @return 没有该键时为false
		 */
		public boolean getBoolean(String key) {
			Object v	= values.get(key);
			if (v instanceof Boolean)
				return (Boolean) v;
			if (v instanceof Number)
				return ((Number) v).intValue() != 0;
			if (v instanceof String)
				return "true".equalsIgnoreCase((String) v) || "1".equals(v);
			return false;
		}

		public void putInt(String key, int value) {
			put(key, value);
		}

		public void putString(String key, String value) {
			put(key, value);
		}

		public void putBoolean(String key, boolean value) {
			put(key, value);
		}

		private void put(String key, Object value) {
			values.put(key, value);
			changedKeys.add(key);
		}

		public void remove(String key) {
			values.remove(key);
			changedKeys.add(key);
		}

		/**
		 * 清空内存中的值，下次commit时删除该section已存的值
		 */
		public void clear() {
			values.clear();
			changedKeys.clear();
			cleared	= true;
		}

		/**
		 * 写回数据库
		 *
		 * @param whole true 用内存中的全部值替换该section，false 只写入修改过和删除的键
		 */
		public void commit(boolean whole) {
			if (null == section)
				return;
			SQLiteDatabase db	= openDb(isUserDb);
			String[] sectionArg	= new String[] { section };
			db.beginTransaction();
			try {
				if (whole || cleared)
					db.delete(PREFS_TABLE, COL_SECTION + "=?", sectionArg);
				if (whole) {
					for (Map.Entry<String, Object> e : values.entrySet())
						write(db, section, e.getKey(), e.getValue());
				} else {
					for (String key : changedKeys) {
						if (values.containsKey(key))
							write(db, section, key, values.get(key));
						else
							db.delete(PREFS_TABLE, COL_SECTION + "=? and " + COL_KEY + "=?", new String[] { section, key });
					}
				}
				db.setTransactionSuccessful();
				changedKeys.clear();
				cleared	= false;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 单个值的存取器，不经过内存缓存
	 *
	 */
	public class PrefsValues {
		private static Object get(boolean isUserDb, String section, String key) {
			Cursor cursor	= null;
			try {
				cursor	= CacheStore.openDb(isUserDb).query(PREFS_TABLE, new String[] { COL_VALUE },
						COL_SECTION + "=? and " + COL_KEY + "=?", new String[] { section, key }, null, null, null);
				if (cursor.moveToNext())
					return CacheStore.readValue(cursor, 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor)
					cursor.close();
			}
			return null;
		}

		private static void put(boolean isUserDb, String section, String key, Object value) {
			try {
				CacheStore.write(CacheStore.openDb(isUserDb), section, key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void remove(boolean isUserDb, String section, String key) {
			try {
				CacheStore.openDb(isUserDb).delete(PREFS_TABLE, COL_SECTION + "=? and " + COL_KEY + "=?",
						new String[] { section, key });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * @return 没有该键时为false
		 */
		public static boolean getBoolean(boolean isUserDb, String section, String key) {
			Object v	= get(isUserDb, section, key);
			if (v instanceof Number)
				return ((Number) v).intValue() != 0;
			if (v instanceof String)
				return "true".equalsIgnoreCase((String) v) || "1".equals(v);
			return false;
		}

		/**
		 * @return 没有该键或不是数字时为0
		 */
		public static Double getDoubleValue(boolean isUserDb, String section, String key) {
			Object v	= get(isUserDb, section, key);
			if (v instanceof Number)
				return ((Number) v).doubleValue();
			if (v instanceof String) {
				try {
					return Double.valueOf(((String) v).trim());
				} catch (NumberFormatException e) {
					return 0d;
				}
			}
			return 0d;
		}

		/**
		 * @return 没有该键或不是数字时为0
		 */
		public static Integer getInteger(boolean isUserDb, String section, String key) {
			Object v	= get(isUserDb, section, key);
			if (v instanceof Number)
				return ((Number) v).intValue();
			if (v instanceof String) {
				try {
					return Integer.valueOf(((String) v).trim());
				} catch (NumberFormatException e) {
					return 0;
				}
			}
			return 0;
		}

		/**
		 * @return 没有该键时为null
		 */
		public static String getString(boolean isUserDb, String section, String key) {
			Object v	= get(isUserDb, section, key);
			return null == v ? null : v.toString();
		}

		/**
		 * 写入一行，values以COL_SECTION、COL_KEY、COL_VALUE为键
		 */
		public static void putAll(boolean isUserDb, ContentValues values) {
			try {
				CacheStore.openDb(isUserDb).insertWithOnConflict(PREFS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void putDouble(boolean isUserDb, String section, String key, double value) {
			put(isUserDb, section, key, value);
		}

		public static void putInt(boolean isUserDb, String section, String key, int value) {
			put(isUserDb, section, key, value);
		}

		public static void putString(boolean isUserDb, String section, String key, String value) {
			put(isUserDb, section, key, value);
		}

		public static void putBoolean(boolean isUserDb, String section, String key, boolean value) {
			put(isUserDb, section, key, value);
		}
	}
}
