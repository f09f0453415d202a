/*
 * Defines the msg table and its column names. The migration step drops and recreates the table
 * when the old schema version is below 7, so stored messages are lost on that upgrade. Later
 * versions keep them. Each message has a type, an optional sub id, a status, an integer time and
 * two free-form text fields, extra and lextra.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

/**
 * 消息表
 * 
 */
public interface MsgSchema {

	public static class MsgTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// For old versions 7 and above this does nothing, so message rows persist.
			if (oldVersion < 7) {
				DatabaseHelper.dropTable(db, msgTable);
				onCreate(db);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No column is a primary key, so several rows may share the same id. Text columns
			// default to an empty string and msg_type and msg_time to 0.
			String createTabSql = new StringBuffer(128).append("create table ")
					.append(msgTable).append('(').append(idColumn)
					.append(" text default \"\", ")
					.append(msgTypeColumn).append(" int default 0, ")
					.append(subIdColumn).append(" text default \"\", ")
					.append(statusColumn).append(" text default \"\", ")
					.append(msgTimeColumn).append(" int default 0, ")
					.append(extraColumn).append(" text default \"\", ")
					.append(lextraColumn).append(" text default \"\")").toString();
			db.execSQL(createTabSql);
		}
	}

	public static final String msgTable = "msg";
	public static final String idColumn = "id";
	public static final String msgTypeColumn = "msg_type";
	public static final String subIdColumn = "sub_id";
	public static final String statusColumn = "status";
	public static final String msgTimeColumn = "msg_time";
	public static final String extraColumn = "extra";
	public static final String lextraColumn = "lextra";
}
