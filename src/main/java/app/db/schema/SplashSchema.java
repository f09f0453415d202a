/*
 * Stores the splash sentences shown at startup, one row per push timestamp, and provides helpers
 * to read one sentence and to replace the whole set. A read picks the most recent sentence whose
 * time has already passed, falling back to the earliest stored one. A save deletes every row and
 * inserts the new list inside one transaction. onUpgrade does nothing, so the table keeps its rows
 * and layout across versions.
 */
package app.db.schema;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.telnevia.talk.bean.acc.SplashSentenceBean;

import java.util.ArrayList;

import app.net.response.TimeUtil;
import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;
import app.storage2.QueryCursor;

public interface SplashSchema {

	public static class SplashTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// ts is the integer primary key, so two sentences with the same timestamp cannot both
			// be stored.
			String createSql = "create table " + splashTable +
					" (" +
					tsColumn +" int primary key, " +
					enColumn +" text default \"\", " +
					cnColumn +" text default \"\", " +
					exColumn +" text default \"\"" +
					")";
			db.execSQL(createSql);

		}

	}
	
	public static class SplashHelper {
		/**
		 * The first query takes rows with ts strictly below now, newest first, limited by "0,1" to
		 * a single row. If it reports no row, the second query takes the oldest row. Example with
		 * stored ts 100, 200 and 300: at now 250 it returns 200, and at now 50 it returns 100. An
		 * empty table leaves bean null.
		 */
		public static SplashSentenceBean getSplashSentence() {
			int nowTs = TimeUtil.nowSeconds();
			QueryCursor cursor = new QueryCursor(false);
			SplashSentenceBean bean = null;
			// latest sentence before now, otherwise the earliest one
			if (cursor.query(splashTable, null, tsColumn+"<?", new String[]{""+nowTs}, null, null, tsColumn+" desc", "0,1") || cursor.query(splashTable, null, null, null, null, null, tsColumn, "0,1")) {
				bean = new SplashSentenceBean();
				bean.setPushTime(cursor.getInt(tsColumn));
				bean.setPushEn(cursor.getString(enColumn));
				bean.setPushCn(cursor.getString( cnColumn));
				bean.setPushExt(cursor.getString(exColumn));
			}
			// Runs on both paths, whether or not a row was found.
			cursor.closeAll();
			return bean;
		}
		
		/**
		 * Replaces the table contents rather than merging with them. One ContentValues object is
		 * reused, and every key is overwritten on each pass. When the list holds two beans with
		 * the same push time, CONFLICT_REPLACE keeps the later one.
		 */
		public static void saveSplashSentences(ArrayList<SplashSentenceBean> sentences) {
			SQLiteDatabase db = DatabaseHelper.getAppDatabase();
			db.beginTransaction();
			db.delete(splashTable, null, null);
			ContentValues values = new ContentValues();
			for (SplashSentenceBean bean : sentences) {
				values.put(tsColumn, bean.getPushTime());
				values.put(enColumn, bean.getPushEn());
				values.put(cnColumn, bean.getPushCn());
				values.put(exColumn, bean.getPushExt());
				db.insertWithOnConflict(splashTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// The delete and the inserts are committed only if this is reached, so readers never
			// see a half-written set.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
	}
	
	public static final String splashTable = "splash";
	public static final String tsColumn = "ts";
	public static final String enColumn = "en";
	public static final String cnColumn = "cn";
	public static final String exColumn = "ex";
}
