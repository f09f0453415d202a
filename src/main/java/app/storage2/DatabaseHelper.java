package app.storage2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.frame.ActivityCallback;
import ext.frame.AppUtils;

/**
 * 数据库管理基类，管理两个库：<br>
 * 		1.全局库，应用内所有用户共用<br>
 * 		2.用户库，按getDbName()命名，用户切换时重新打开<br>
 * 子类提供每个库的版本与建表步骤；唯一实例由ActivityCallback.deviceInfo.eventSink持有，静态方法都经由它取库。
 */
public abstract class DatabaseHelper {
	/**
	 * File name of the global database.
	 */
	public static final String GLOBAL_DB_NAME	= "global.db";

	/**
	 * 建表与升级步骤，按加入顺序执行
	 */
	public interface MigrationStep {
		void onCreate(SQLiteDatabase db);

		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private StepHelper globalHelper	= null;
	private StepHelper userHelper	= null;
	/**
	 * Name the user database was opened under; a different getDbName() reopens it.
	 */
	private String userDbName		= null;

	/**
	 * 加入建表步骤
	 *
	 * @param steps 步骤列表
	 * @param global true 全局库，false 用户库
	 */
	protected abstract void addMigrationSteps(ArrayList<MigrationStep> steps, boolean global);

	/**
	 * @return 用户库名称
	 */
	protected abstract String getDbName();

	/**
	 * @param global true 全局库，false 用户库
	 * @return 库版本
	 */
	protected abstract int getVersion(boolean global);

	/**
	 * 关闭用户库，下次取库时按当前用户重新打开
	 */
	public synchronized void reset() {
		if (null != userHelper) {
			userHelper.close();
			userHelper	= null;
		}
		userDbName	= null;
	}

	/**
	 * @return 全局库
	 */
	protected synchronized SQLiteDatabase openGlobal() {
		if (null == globalHelper)
			globalHelper	= new StepHelper(AppUtils.getAppContext(), GLOBAL_DB_NAME, true);
		return globalHelper.getWritableDatabase();
	}

	/**
	 * @return 当前用户的库
	 */
	protected synchronized SQLiteDatabase openUser() {
		String name	= getDbName();
		// The user changed since the last open, so the old file is closed first.
		if (null != userHelper && !name.equals(userDbName))
			reset();
		if (null == userHelper) {
			userHelper	= new StepHelper(AppUtils.getAppContext(), name, false);
			userDbName	= name;
		}
		return userHelper.getWritableDatabase();
	}

	private static DatabaseHelper instance() {
		return ActivityCallback.deviceInfo.eventSink;
	}

	/**
	 * @return 全局库
	 */
	public static SQLiteDatabase getAppDatabase() {
		return instance().openGlobal();
	}

	/**
	 * @return 当前用户的库（可写）
	 */
	public static SQLiteDatabase getDatabase() {
		return instance().openUser();
	}

	/**
	 * 在用户库上开始事务，与endTransaction成对使用
	 */
	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	/**
	 * 提交并结束用户库上的事务
	 */
	public static void endTransaction() {
		SQLiteDatabase db	= getDatabase();
		// Whatever ran since beginTransaction is kept; callers catch their own errors first.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 删除表（如果存在）
	 *
	 * @param db 数据库
	 * @param tableName 表名
	 */
	public static void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("drop table if exists " + tableName);
	}

	/**
	 * Runs the subclass's step list for one of the two databases.
	 */
	private class StepHelper extends SQLiteOpenHelper {
		private final ArrayList<MigrationStep> steps	= new ArrayList<MigrationStep>();

		StepHelper(Context context, String name, boolean global) {
			super(context, name, null, getVersion(global));
			addMigrationSteps(steps, global);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (MigrationStep step : steps)
				step.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (MigrationStep step : steps)
				step.onUpgrade(db, oldVersion, newVersion);
		}
	}
}
