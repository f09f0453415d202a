package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

/**
 * 用户生词表的升级步骤，表本身由WordDict.WordTableSchema创建
 */
public class WordSchema implements MigrationStep {

	public static final String wordTable = "word";

	/**
	 * Nothing to do on a new database: WordDict.WordTableSchema, which runs next, creates the
	 * table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// WordTableSchema recreates the table for versions below 9 without dropping it, so an
		// older word table is dropped here first.
		if (oldVersion < 9) {
			DatabaseHelper.dropTable(db, wordTable);
		}
	}
}
