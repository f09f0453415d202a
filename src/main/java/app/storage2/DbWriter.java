package app.storage2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库写入操作帮助类，包含常用操作与写入封装。<br>
 * </br>
 * 
 * 如果只是描述保存的值与行关键字，一般情况使用静态方法的方法即可：
 * <pre>
 *   DbWriter.DbOps.saveString(true, "book_table", "book_name", "test", "book_isbn", "isbn_no");
 * 或者：
 *   new DbWriter.RowWriter(true).setTarget("book_table", "book_name", "test").putString("book_isbn", "isbn_no").save();
 * </pre>
 */
public interface DbWriter {
	/**
	 * This is appended to the key column name, e.g. "book_isbn" + "=?" gives "book_isbn=?".
	 */
	public static final String EQUALS_CLAUSE		= "=?";
	public static final String NOT_EQUALS_CLAUSE	= "!=?";
	
	/**
	 * 列值写入器
	 *
	 */
	public class RowWriter {
		private SQLiteDatabase db		= null;
		private ContentValues values	= new ContentValues();
		private String table			= null;
		private String whereColumn;
		/**
		 * setWhereClause can swap the operator, e.g. NOT_EQUALS_CLAUSE gives "book_isbn!=?".
		 */
		private String whereClause		= EQUALS_CLAUSE;
		private String[] whereArgs		= null;
		private String whereValue;
		
		/**
		 * 构造函数
		 *
		 * @param isUserDb 是否用户数据库
		 */
		public RowWriter(boolean isUserDb){
			// The user database is opened writable here, while the app database comes from a
			// single getter.
			db	= isUserDb ? DatabaseHelper.getDatabase() : DatabaseHelper.getAppDatabase();
		}
		
		public ContentValues getValues(){
			return values;
		}
		
		/**
		 * 设置操作表名与行关键字
		 *
		 * @param table 表名
		 * @param keyName 关键字字段名
		 * @param keyValue 关键字字段值
		 * @return 返回写入操作
		 */
		public RowWriter setTarget(String table, String keyName, String keyValue){			
			this.table	= table;
			this.whereColumn	= keyName;
			this.whereValue	= keyValue;
			return this;
		}
		
		/**
		 * 自动检查行是否存在，如果行不存在，则插入新行，否则更新现有的行
		 * 
		 * @return 返回写入操作
		 */
		public RowWriter save(){
			try {
				// An empty or null key column, or a null key value, skips the existence check
				// entirely.
				if ( null != whereColumn && whereColumn.length() > 0 && null != whereValue  ){
					if ( QueryCursor.rowExists(this.db, table, whereColumn, whereValue) ){
						// The key column is not added to values here, so the key itself is left
						// unchanged.
						db.update(table, values, whereColumn + whereClause, new String[]{ whereValue });
					}else{
						// The key is added to values before the insert, so the new row carries it.
						// It stays in values for later writes on this writer.
						values.put(whereColumn, whereValue);
						db.insert(table, null, values);
					}
				}else{
					// With no key, the update has no where clause and applies to every row in the
					// table.
					db.update(table, values, null, null);
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, so callers cannot tell whether the write
				// happened.
				e.printStackTrace();
			}
			return this;
		}
		
		public RowWriter putDouble(String columnName, double value){
			values.put(columnName, value);
			return this;
		}
		
		public RowWriter putDouble(String columnName, double value, boolean and){
			values.put(columnName, value);
			// With and set to true this calls update, not save, so no row is inserted when the key
			// is absent.
			if ( and )
				update();
			return this;
		}
		
		public RowWriter putInt(String columnName, int value){
			values.put(columnName, value);
			return this;
		}
		
		public RowWriter putInt(String columnName, int value, boolean and){
			values.put(columnName, value);
			if ( and )
				update();
			return this;
		}
		
		public RowWriter putString(String columnName, String value){
			values.put(columnName, value);
			return this;
		}
		
		public RowWriter putString(String columnName, String value, boolean and){
			values.put(columnName, value);
			if ( and )
				update();
			return this;
		}
		
		public RowWriter setValues(ContentValues values){
			// The given object is used as is, and later put calls write into it.
			this.values	= values;
			return this;
		}
		
		public RowWriter setWhereClause(String cont){
			whereClause	= cont;
			return this;
		}
		
		public RowWriter setWhereArgs(String[] whereArgs){
			this.whereArgs	= whereArgs;
			return this;
		}
		
		/**
		 * 更新行值，如果行不存在，不会插入新的行
		 * 
		 * @return 返回写入操作
		 */
		public RowWriter update(){
			try {
				if ( null != whereColumn && whereColumn.length() > 0 && null != whereValue  ){
					// The key target takes priority over setWhereArgs. In this branch whereClause
					// is only the operator.
					db.update(table, values, whereColumn+whereClause, new String[]{ whereValue });
				}else if ( null != whereArgs ){
					// Without a key, whereClause is used as the full selection with whereArgs
					// bound to its placeholders.
					db.update(table, values, whereClause, whereArgs);
				}else{
					db.update(table, values, null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;
		}
	}
	
	/**
	 * 数据库操作工具类，包含常见操作的静态方法
	 *
	 */
	public class DbOps{
		/**
		 * 删除动作
		 *
		 * @param isUserDb 是否用户数据库
		 * @param tableName 表名
		 * @param keyName 关键字字段名
		 * @param keyValue 关键字段值
		 */
		public static void delete(boolean isUserDb, String tableName, String keyName, String keyValue){
			// The app database is reached by the same getter used for writes in RowWriter.
			SQLiteDatabase db	= isUserDb ? DatabaseHelper.getDatabase() : DatabaseHelper.getAppDatabase();
			try {
				// A null key column deletes every row in the table. With a key, a null keyValue is
				// passed straight into the arguments.
				if ( null != keyName )
					db.delete(tableName, keyName + "=?", new String[] { keyValue });
				else
					db.delete(tableName, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 保存DOUBLE值
		 *
		 * @param isUserDb 是否用户数据库
		 * @param tableName 表名
		 * @param keyName 关键字字段名
		 * @param keyValue 关键字字段值
		 * @param columnName 列名
		 * @param value 值
		 */
		public static void saveDouble(boolean isUserDb, String tableName, String keyName, String keyValue, String columnName, double value){
			// This writes through update only, so a missing row stays missing.
			new RowWriter(isUserDb).setTarget(tableName, keyName, keyValue).putDouble(columnName, value, true);
		}
		
		/**
		 * 保存INT值
		 *
		 * @param isUserDb 是否用户数据库
		 * @param tableName 表名
		 * @param keyName 关键字字段名
		 * @param keyValue 关键字字段值
		 * @param columnName 列名
		 * @param value 值
		 */
		public static void saveInt(boolean isUserDb, String tableName, String keyName, String keyValue, String columnName, int value){
			// Like saveDouble, this only updates an existing keyed row.
			new RowWriter(isUserDb).setTarget(tableName, keyName, keyValue).putInt(columnName, value, true);
		}
		
		/**
		 * 保存STRING值
		 *
		 * @param isUserDb 是否用户数据库
		 * @param tableName 表名
		 * @param keyName 关键字字段名
		 * @param keyValue 关键字字段值
		 * @param columnName 列名
		 * @param value 值
		 */
		public static void saveString(boolean isUserDb, String tableName, String keyName, String keyValue, String columnName, String value){
			// Like saveDouble, this only updates an existing keyed row.
			new RowWriter(isUserDb).setTarget(tableName, keyName, keyValue).putString(columnName, value, true);
		}
	}
}
