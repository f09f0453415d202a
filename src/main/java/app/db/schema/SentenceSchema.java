/*
 * Defines the sentences table and its column names. The migration step picks one of two paths.
 * From a version below 7 it drops and rebuilds the table. From version 7 it only adds the svr
 * column, keeping existing rows. For example, old version 5 triggers a rebuild, 7 triggers the
 * alter, and 8 or later changes nothing.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

public interface SentenceSchema {
	public static class SentenceTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A rebuilt table already contains svr through onCreate, so the alter branch must not
			// also run for these versions.
			if (oldVersion < 7) {
				DatabaseHelper.dropTable(db, sentencesTable);
				onCreate(db);
			} else if (oldVersion < 8) {
				// Adds svr with the same empty-string default that onCreate gives it, so altered
				// and freshly created tables end up with matching columns.
				StringBuffer sb = new StringBuffer(64).append("alter table ").append(sentencesTable).append(" add column ");
				db.execSQL(sb.append(svrColumn).append(" text default \"\"").toString());
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Any column added here for a new version also needs an alter step in onUpgrade, or
			// upgraded databases will lack it. id is the primary key.
			String createSql = new StringBuilder(512).append("create table ").append(sentencesTable).append(" (")
			.append(idColumn).append(" text primary key, ")
			.append(sentEnColumn).append(" text, ")
			.append(sentCnColumn).append(" text, ")
			.append(misIdColumn).append(" text, ")
			.append(sentOrderColumn).append(" int default 0, ")
			.append(mp3UrlColumn).append(" text, ")
			.append(extraColumn).append(" text default \"\", ")
			.append(svrColumn).append(" text default \"\", ")
			.append(curGoldColumn).append(" int default 0").append(")").toString();
			db.execSQL(createSql);
		}

	}

	public static final String sentencesTable = "sentences";
	public static final String idColumn = "id";
	public static final String sentEnColumn = "sent_en";
	public static final String sentCnColumn = "sent_cn";
	public static final String misIdColumn = "mis_id";
	public static final String sentOrderColumn = "sent_order";
	public static final String mp3UrlColumn = "mp3Url";
	public static final String curGoldColumn = "curGold";
	public static final String extraColumn = "extra";
	public static final String svrColumn = "svr";
}
