package app.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardenor.afast.log.Logger;

/**
 * 数据库查询封装，封装数据库基础操作，数据库会根据查询条件移动读取游标
 *
 * 一般使用用法：</br>
 * QueryCursor h = new QueryCursor();</br>
 * if (h.query(tableName, null, key, null, null, null, null, null))</br>
 * 循环取数据</br>
 *  do {</br>
 *        h.getString("column1");</br>
 *        h.getInt("column2");</br>
 *        h.getDouble("columnName")	</br>
 *  } while (h.moveToNext());</br>
 *  h.closeAll();
 *
 * 如果一般针对一个表的查询，而且字段顺序重复利用的情况下，需要用到ColumnMap使用方法：与上面不同的是需要指定字段索引，而不是字段名称，例如：
 * 	h.cursor	= h.db.query(tableName, null, key, null, null, null, null);
 *  h.createColumnMap(3).bind(0, "name").bind(1, "content2").bind(2, "content");</br>
 *  while (h.moveToNext()){</br>
 *        h.getString(0)</br>
 *        h.getInt(1);</br>
 *        h.getDouble(2)	</br>
 *  }</br>
 *  h.closeAll();
 */
public class QueryCursor {
	/**
	 * 数据库操作句柄
	 */
	protected SQLiteDatabase db	= null;
	/**
	 * 当前数据库游标
	 */
	public Cursor cursor = null;
	/**
	 * Chooses which database ensureDatabase opens. It is read only on the first call, while db is
	 * still null.
	 */
	private boolean isUserDb	= true;

	public QueryCursor(){

	}

	public QueryCursor(boolean isUserDB){
		this.isUserDb	= isUserDB;
	}

	/**
	 * 检查给定行是否存在
	 *
	 * @param db 数据库
	 * @param tableName 表名
	 * @param keyName 关键字字段名，为null时检查表中是否有任意行
	 * @param keyValue 关键字字段值，为null时按空字符串查询
	 * @return true 行存在
	 */
	public static boolean rowExists(SQLiteDatabase db, String tableName, String keyName, String keyValue){
		// A null key is bound as an empty string, so the selection argument is never null.
		if (null	== keyValue )
			keyValue	= "";
		Cursor cursor = null;
		// With no key column, the check becomes "does the table have any row at all".
		if ( null != keyName )
			cursor = db.query(tableName, null, keyName + "=?", new String[] { keyValue }, null, null, null, null);
		else
			cursor	= db.query(tableName, null, null, null, null, null, null, null);
		if ( null != cursor ){
			// Only the first row is read. The cursor is closed before returning, so callers never
			// own it.
			boolean r	= cursor.moveToNext();
			cursor.close();
			return r;
		}else{
			return false;
		}
	}
	
	/**
	 * 关闭所有打开游标
	 */
	public void closeAll() {
		// The cursor is closed first, then subclasses release their own resources in onClose.
		closeCursor();
		onClose();
	}
	
	/**
	 * 关闭当前游标
	 */
	public void closeCursor() {
		if ( null != cursor ){
			cursor.close();
			cursor = null;
		}	
	}
	
	public int getCount() {
		return cursor.getCount();
	}
	
	public double getDouble( String columnName ){
		// An unknown column name gives index -1 from getColumnIndex. This applies to every by-name
		// getter.
		return cursor.getDouble(cursor.getColumnIndex(columnName));
	}
	
	public double getDouble(int columnIndex){
		// columnIndex is a slot in the column map, not a cursor column. Its value comes from bind;
		// for example, after bind(2, "content"), slot 2 holds the cursor's index for "content".
		return cursor.getDouble(columnIndexes[columnIndex]);
	}
	
	public float getFloat(String columnName){
		return cursor.getFloat(cursor.getColumnIndex(columnName));
	}
	
	public int getInt(int columnIndex){
		return cursor.getInt(columnIndexes[columnIndex]);
	}
	
	public int getInt(String columnName){
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}

	public long getLong(int columnIndex){
		return cursor.getLong(columnIndexes[columnIndex]);
	}

	public long getLong(String columnName){
		return cursor.getLong(cursor.getColumnIndex(columnName));
	}

	public String getString(int columnIndex){
		return cursor.getString(columnIndexes[columnIndex]);
	}

	public String getString(String columnName){
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	/**
	 * 操作游标持续读下一行
	 *
	 * @return true 是否还有下一条
	 */
	public boolean moveToNext(){
		return cursor.moveToNext();
	}

	/**
	 * 确保操作句柄有效
	 *
	 * @return false 操作句柄无效 true 操作句柄有效
	 */
	public boolean ensureDatabase(){
		// The handle is cached after the first success. A null result leaves db null, so the next
		// call tries again.
		if ( null == db )
			db	= isUserDb ? DatabaseHelper.getDatabase() : DatabaseHelper.getAppDatabase();
		return null != db;
	}

	/**
	 * 关闭时的回调，子类可重写以释放其他资源
	 *
	 */
	public void onClose(){

	}
	
	/**
	 * This array is shared by the whole instance. Each createColumnMap call replaces it, so only
	 * one map is live at a time.
	 */
	public int[] columnIndexes	= null;
	/**
	 * 创建列索引以方便使用getXXX取列值，而不必使用假设效率较低的列名
	 * 
	 * @param columnSize 列数量
	 * @return 列映射器
	 */
	public ColumnMap createColumnMap(int columnSize){
		return new ColumnMap(columnSize);
	}
	/**
	 * 列映射器
	 *
	 */
	public class ColumnMap {
		public int index	= 0;
		public ColumnMap(int columnSize){
			// The array length fixes the valid slots at 0 to columnSize-1.
			columnIndexes	= new int[columnSize];
		}
		public ColumnMap add(String columnName){
			// Slots are filled in call order, starting at 0.
			return bind(index++, columnName);
		}
		public ColumnMap bind(int columnIndex, String columnName){
			// The cursor must already be assigned, because indexes come from its current column
			// layout.
			columnIndexes[columnIndex]	= cursor.getColumnIndex(columnName);
			return this;
		}
	}
	/**
	 * 开始查询，传参给SQLiteDatabase的Query方法
	 * 
	 * @param tableName		表名
	 * @param columns		字段名称列表
	 * @param whereClause	查询条件
	 * @param whereArgs		条件参数值列表
	 * @param groupBy		分组
	 * @param having		分组过滤条件
	 * @param orderBy		排序
	 * @param limit			查询范围
	 * @return true 查询成功
	 */
	public boolean query(String tableName, String[] columns,
			String whereClause, String[] whereArgs, String groupBy,
			String having, String orderBy, String limit) {
		try {
			if (!ensureDatabase())
				return false;
			// Any previous cursor is released before being replaced, so repeated queries do not
			// leak.
			closeCursor();

			cursor = db.query(tableName, columns, whereClause, whereArgs,
					groupBy, having, orderBy, limit);
			if ( null == cursor )
				return false;
			// On true the cursor already sits on the first row. Loops must therefore read before
			// moving, as in do/while.
			return cursor.moveToNext();
		} catch (Exception e) {
			// Failures are logged and reported as false, the same as an empty result.
			Logger.e("DBQuery", e.getMessage());
		}
		return false;
	}
}
