package com.telnevia.talk.listen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;
import testing.AppRun;

/** The listening and words tests: each class runs with the stand-in server in its JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class ListenRun {

	protected static final String FILES = "http://localhost:8360/files/listen/";

	protected static StubServer server;

	@BeforeClass
	public static void serverUp() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}

	/** The host's part: storage granted, the seed tracks (10 s and 5 s) known to the media player, online or downloaded. */
	protected static void host() {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				source.equals(DataSource.toDataSource(FILES + "101.mp3")) ? 10000 : 5000, 0));
	}

	/** Logged in, the 听英语 tab opened: its list (header, hot rows). */
	protected static ListView listenHome(HomeAct home) {
		home.findViewById(R.id.mTvMid2).performClick();
		AppRun.idleFor(100);
		View v = home.findViewById(R.id.mGvAlbum);
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		ListView list = (ListView) v;
		AppRun.await(() -> list.getCount() > 1);
		return list;
	}

	/** Taps row i of a list as a user does. */
	protected static void tapRow(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	/** From the start: logged in, the listen home's first hot track tapped; the player page it opens. */
	protected static SentenceAct openPlayer() {
		host();
		HomeAct home = AppRun.login();
		tapRow(listenHome(home), 1);
		return AppRun.next(home);
	}
}
