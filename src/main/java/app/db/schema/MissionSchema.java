/*
 * Defines the missions table and its column-name constants. The migration step recreates the
 * table, discarding all rows, when upgrading from a schema version below 7, and leaves it
 * unchanged otherwise. Mission rows point to a lesson through lid, are ordered by idx, and track
 * progress in curStar and curScore. Every counter defaults to 0 and extra defaults to an empty
 * string.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

public interface MissionSchema {
	public static class MissionTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Versions 7 and later skip this branch, so their existing mission rows survive the
			// upgrade.
			if (oldVersion < 7) {
				DatabaseHelper.dropTable(db, missionsTable);
				onCreate(db);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is declared integer primary key, which in SQLite makes it an alias for the rowid.
			// A duplicate id is therefore rejected, and inserting a null id assigns the next
			// rowid. Unlike the integer counters, ts is stored as text.
			String createSql = new StringBuilder(2048).append("create table ")
					.append(missionsTable).append(" (").append(idColumn)
					.append(" integer primary key, ").append(nameCnColumn)
					.append(" text, ").append(nameEnColumn).append(" text, ")
					.append(lidColumn).append(" text, ").append(idxColumn)
					.append(" int default 0, ").append(tsColumn)
					.append(" text, ").append(dtypeColumn)
					.append(" int default 0, ").append(droleColumn)
					.append(" int default 0, ").append(urlColumn)
					.append(" text, ").append(curStarColumn)
					.append(" int default 0, ").append(extraColumn)
					.append(" text default \"\", ").append(isShareColumn)
					.append(" int default 0, ").append(curScoreColumn)
					.append(" int default 0").append(")").toString();
			db.execSQL(createSql);
		}

	}

	/**
	 * These constants must match the names used in onCreate, since queries elsewhere build SQL
	 * from them.
	 */
	public static final String missionsTable = "missions";
	public static final String idColumn = "id";
	public static final String nameCnColumn = "name_cn";
	public static final String nameEnColumn = "name_en";
	public static final String lidColumn = "lid";
	public static final String idxColumn = "idx";
	public static final String dtypeColumn = "dtype";
	public static final String droleColumn = "drole";
	public static final String urlColumn = "url";
	public static final String curStarColumn = "curStar";
	public static final String curScoreColumn = "curScore";
	public static final String isShareColumn = "isShare";
	public static final String tsColumn = "ts";
	public static final String extraColumn = "extra";
}
