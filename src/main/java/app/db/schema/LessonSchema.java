/*
 * Declares two lesson tables, alllessons and mylessons, which share one set of column-name
 * constants. Each table has a migration step. Upgrading from a schema version below 7 drops and
 * recreates its table, losing stored rows, and later versions change nothing. The tables differ in
 * two ways: only mylessons has a detail column, and ts is a float in alllessons but an int in
 * mylessons.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import app.storage2.DatabaseHelper;
import app.storage2.DatabaseHelper.MigrationStep;

/**
 * 课程表
 * 
 */
public interface LessonSchema {

	public static class AllLessonsTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Version 7 and later keep the table and its rows. Anything older is rebuilt empty
			// from onCreate.
			if (oldVersion < 7) {
				DatabaseHelper.dropTable(db, allLessonsTable);
				onCreate(db);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// courseId is the primary key, so a second row with the same id is rejected unless the
			// writer uses a replace conflict mode. Text columns default to an empty string,
			// courseType to 0 and hardLevel to 1.
			StringBuilder sb = new StringBuilder(2048).append("create table ")
					.append(allLessonsTable).append('(').append(courseIdColumn)
					.append(" text primary key,").append(courseNameColumn)
					.append(" text default \"\",").append(courseNameEnColumn)
					.append(" text default \"\",").append(courseTypeColumn)
					.append(" int default 0,").append(hardLevelColumn)
					.append(" int default 1,").append(coursePicColumn)
					.append(" text default \"\",").append(extraColumn)
					.append(" text default \"\",").append(tsColumn)
					.append(" float default 0");
			// The closing parenthesis is appended on its own, after the float ts column, which is
			// the last column here.
			sb.append(')');
			db.execSQL(sb.toString());
		}

	}

	public static class MyLessonsTable implements MigrationStep {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion < 7) {
				DatabaseHelper.dropTable(db, myLessonsTable);
				onCreate(db);
			}

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Has the same columns as alllessons plus detail. Here ts is declared int, so the same
			// column name carries a different SQLite type affinity in each table.
			StringBuilder sb = new StringBuilder(256).append("create table ")
					.append(myLessonsTable).append('(').append(courseIdColumn)
					.append(" text primary key,").append(courseNameColumn)
					.append(" text default \"\",").append(courseNameEnColumn)
					.append(" text default \"\",").append(courseTypeColumn)
					.append(" int default 0, ").append(hardLevelColumn)
					.append(" int default 1, ").append(coursePicColumn)
					.append(" text default \"\",").append(tsColumn)
					.append(" int default 0, ").append(extraColumn)
					.append(" text default \"\",").append(detailColumn)
					.append(" text default \"\")");
			db.execSQL(sb.toString());
		}
	}

	public static final String myLessonsTable = "mylessons";
	public static final String allLessonsTable = "alllessons";
	public static final String courseIdColumn = "courseId"; // 课程id
	public static final String courseNameColumn = "courseName"; // 课程名称
	public static final String courseNameEnColumn = "courseNameEn"; // 课程英文名
	public static final String courseTypeColumn = "courseType"; // 课程类型
	public static final String hardLevelColumn = "hardLevel";
	public static final String coursePicColumn = "coursePic";
	/**
	 * Shared by both tables even though each declares it with a different type.
	 */
	public static final String tsColumn = "ts";
	public static final String extraColumn = "extra";
	public static final String detailColumn = "detail";
}
