/*
 * Defines the coin expense table: column-name constants plus a migration step that builds the
 * table from them. An upgrade from a schema version below 4 drops and recreates the table, so all
 * existing rows are lost. Later versions leave it untouched. The table name comes from each
 * instance rather than from the interface constant.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

public interface CoinExpenseSchema {
	public static class CoinExpenseTable implements MigrationStep {
		/**
		 * This field hides the interface constant of the same name inside this class, so onCreate
		 * and onUpgrade use the constructor argument rather than "coinExpense".
		 */
		private String tableName = null;

		public CoinExpenseTable(String tab) {
			tableName = tab;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion < 4) {
				// Drops the table name passed to the constructor, the same one onCreate uses.
				DatabaseHelper.dropTable(db, tableName);
				onCreate(db);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text except type, an int that defaults to 0. There is no primary
			// key, so rows with the same id can coexist.
			String createTabSql = "create table "
					+ tableName
					+ " ("
					+ idColumn
					+ " text, "
					+ goldColumn
					+ " text, "
					+ typeColumn
					+ " int default 0, "
					+ descColumn
					+ " text, "
					+ extColumn
					+ " text, "
					+ addTimeColumn
					+ " text "
					+ ")";

			db.execSQL(createTabSql);
		}
	}

	public static final String tableName = "coinExpense";
	public static final String idColumn = "id";
	public static final String goldColumn = "gold";
	public static final String typeColumn = "type";
	public static final String descColumn = "desc";
	public static final String extColumn = "ext";
	public static final String addTimeColumn = "add_time";
}
