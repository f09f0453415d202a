package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dict.word.ItemListFragment;
import app.frame.ActivityCallback;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs.AppPrefsValues;
import app.storage2.UserPrefs.UserPrefsValues;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	/** What the app does at a new start: a fresh helper over the same database files. */
	private static void restart() {
		ActivityCallback.deviceInfo.eventSink.reset();
		ActivityCallback.deviceInfo.eventSink = new ItemListFragment();
	}

	@Test
	public void valuesOutliveARestartInTheirOwnStoreAndSection() {
		AppPrefsValues.putString("agreement", "KEY", "app");
		AppPrefsValues.putBoolean("debug", "isShowId", true);
		UserPrefsValues.putString("agreement", "KEY", "user");
		restart();
		assertEquals("app", AppPrefsValues.getString("agreement", "KEY"));
		assertEquals("user", UserPrefsValues.getString("agreement", "KEY"));
		assertTrue(AppPrefsValues.getBoolean("debug", "isShowId"));
		assertNull(AppPrefsValues.getString("debug", "KEY"));
	}

	@Test
	public void sectionCommitsOnlyWhatChangedUnlessWhole() {
		AppPrefsSection first = new AppPrefsSection("home");
		first.putInt("tab", 2);
		first.putString("name", "a");
		first.commit(true);

		AppPrefsSection second = new AppPrefsSection("home");
		second.putInt("tab", 3);
		second.commit(false);
		restart();
		AppPrefsSection reloaded = new AppPrefsSection("home");
		assertEquals(3, reloaded.getInt("tab"));
		assertEquals("a", reloaded.getString("name"));

		reloaded.clear();
		reloaded.putInt("tab", 4);
		reloaded.commit(true);
		restart();
		AppPrefsSection cleared = new AppPrefsSection("home");
		assertEquals(4, cleared.getInt("tab"));
		assertNull(cleared.getString("name"));
	}
}
