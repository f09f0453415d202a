package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;

import org.junit.Test;

import testing.AppRun;

/** The listen home: the learning tab's 听英语 page lists the server's albums and hot audio; a hot track opens the player. */
public class ListenHomeTest extends ListenRun {

	@Test
	public void listenTabShowsAlbumsAndHotAudioAndATrackOpensThePlayer() {
		HomeAct home = AppRun.login();
		ListView hot = listenHome(home);
		// header + three hot rows: two tracks and an album
		assertEquals(4, hot.getCount());
		assertEquals(2, ((GridView) home.findViewById(R.id.mGvAlbum)).getCount());
		TextView title = hot.getAdapter().getView(1, null, hot).findViewById(R.id.mTvTitle);
		assertEquals("早安故事", title.getText().toString());

		tapRow(hot, 1);
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(5400, player.getIntExtra("kFID", 0));
	}
}
