/*
 * Defines the special table and its column names. The migration step drops and recreates the table
 * when upgrading from a version below 7, losing its rows, and otherwise leaves it unchanged.
 * Besides scalar fields, the detail, user and extra columns hold JSON text that SpecialDao writes
 * and parses.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

public interface SpecialSchema {

	public static class SpecialTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion < 7) {
				DatabaseHelper.dropTable(db, specialTable);
				onCreate(db);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// specialId is the primary key, so each special is stored once. Every other column is
			// text defaulting to an empty string, which SpecialDao treats as absent data when
			// reading.
			String createSql = new StringBuilder(256).append("create table ")
					.append(specialTable).append("(")
					.append(specialIdColumn).append(" text primary key,")
					.append(courseIdColumn).append(" text default \"\",")
					.append(cnDescColumn).append(" text default \"\",")
					.append(enDescColumn).append(" text default \"\",")
					.append(keyWordsColumn).append(" text default \"\",")
					.append(detailColumn).append(" text default \"\",")
					.append(userColumn).append(" text default \"\",")
					.append(extraColumn).append(" text default \"\")")
					.toString();
			db.execSQL(createSql);
		}
	}

	/**
	 * SpecialDao implements this interface and uses these constants directly by their simple
	 * names.
	 */
	public static final String specialTable = "special";
	public static final String specialIdColumn = "specialId";
	public static final String courseIdColumn = "courseId";
	public static final String cnDescColumn = "cnDesc";
	public static final String enDescColumn = "enDesc";
	public static final String keyWordsColumn = "keyWords";
	public static final String detailColumn = "detail";
	public static final String userColumn = "user";
	public static final String extraColumn = "extra";
}
