package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.special.UserCache;
import app.dict.word.ItemListFragment;
import app.frame.ActivityCallback;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

	/** A database file left by an older app version: its version number and nothing else yet. */
	private static SQLiteDatabase openOld(String name, int version) {
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath(name);
		SQLiteDatabase.deleteDatabase(file);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.setVersion(version);
		return db;
	}

	private static Set<String> columns(SQLiteDatabase db, String table) {
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
		while (c.moveToNext())
			names.add(c.getString(c.getColumnIndex("name")));
		c.close();
		return names;
	}

	@Test
	public void olderDatabasesAreBroughtUpToDateByTheSteps() {
		// The user database is named by the user id, which is read from the global database.
		String userDb = UserCache.UserSession.getUserId();
		ActivityCallback.deviceInfo.eventSink.reset();

		// Version 7: sentences without the svr column, the word table in an old layout.
		SQLiteDatabase old = openOld(userDb, 7);
		old.execSQL("create table sentences (id text primary key, sent_en text, sent_cn text, mis_id text, "
				+ "sent_order int default 0, mp3Url text, extra text default \"\", curGold int default 0)");
		old.execSQL("insert into sentences (id, sent_en) values ('s1', 'Good morning')");
		old.execSQL("create table word (id integer primary key, word text, mean text)");
		old.execSQL("insert into word (id, word, mean) values (1, 'morning', '早晨')");
		old.close();
		// Version 1 of the global database had no shared word table.
		openOld(DatabaseHelper.GLOBAL_DB_NAME, 1).close();

		// A new start opens both through the app's helper, as MainApplication sets it up.
		ActivityCallback.deviceInfo.eventSink = new ItemListFragment();

		SQLiteDatabase user = DatabaseHelper.getDatabase();
		assertEquals(ItemListFragment.NON_GLOBAL_TYPE, user.getVersion());
		// SentenceTable below 8: the column is added and the rows are kept.
		Cursor c = user.rawQuery("select sent_en, svr from sentences where id=?", new String[] { "s1" });
		assertTrue(c.moveToFirst());
		assertEquals("Good morning", c.getString(0));
		assertEquals("", c.getString(1));
		c.close();
		// WordSchema below 9 drops the old table, WordTableSchema builds the new one.
		Set<String> word = columns(user, "word");
		assertTrue(word.contains("wd") && word.contains("se"));
		assertFalse(word.contains("mean"));

		SQLiteDatabase global = DatabaseHelper.getAppDatabase();
		assertEquals(ItemListFragment.GLOBAL_TYPE, global.getVersion());
		assertTrue(columns(global, "word").contains("wd"));
	}
}
