package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;

import org.junit.Test;

import testing.AppRun;
import testing.ShownViews;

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

	@Test
	public void anAlbumTileShowsItsNameUnderTheCoverAndItsPageTheNameAboveTheDescription() {
		HomeAct home = AppRun.login();
		ListView list = listenHome(home);
		GridView grid = home.findViewById(R.id.mGvAlbum);
		TextView name = ShownViews.text(grid, "英文小故事");
		View tile = (View) name.getParent();
		assertTrue(name.getHeight() > 0 && name.getBottom() <= tile.getHeight());
		assertTrue(name.getTop() >= tile.findViewById(R.id.mIvAlbumBm).getBottom());
		// shown in the list without scrolling: the tabs sit in one row above it
		Rect shown = new Rect(0, 0, name.getWidth(), name.getHeight());
		list.offsetDescendantRectToMyCoords(name, shown);
		assertTrue(shown.bottom <= list.getHeight());

		grid.performItemClick(tile, 0, grid.getAdapter().getItemId(0));
		AppRun.idleFor(100);
		View album = ((app.frame.BaseAct) home).getTopFragment().getView();
		TextView desc = album.findViewById(R.id.mTvListenDesc);
		AppRun.await(() -> desc.getText().length() > 0);
		AppRun.idleFor(100);
		TextView head = ShownViews.id(album, R.id.mTvAlbumHeadName);
		assertEquals("英文小故事", head.getText().toString());
		assertTrue(head.getTop() >= 0 && head.getBottom() <= desc.getTop());
	}
}
