package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.core.AppCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.frame.BaseAct;
import app.permissions.HashUtil;
import testing.AppRun;

/** Albums: the listen home's 更多 lists them (7900); an album (5300) lists its audio, downloads one and plays one. */
public class AlbumTest extends ListenRun {

	private static View top(HomeAct home) {
		AppRun.idleFor(100);
		return ((BaseAct) home).getTopFragment().getView();
	}

	@Test
	public void albumListOpensAnAlbumWhoseTrackDownloadsAndPlays() {
		host();
		HomeAct home = AppRun.login();
		listenHome(home).findViewById(R.id.mTvMore).performClick();
		ListView albums = top(home).findViewById(R.id.mLv).findViewById(android.R.id.list);
		AppRun.await(() -> albums.getCount() >= 2);
		View row = albums.getAdapter().getView(albums.getHeaderViewsCount(), null, albums);
		assertEquals("英文小故事", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		tapRow(albums, albums.getHeaderViewsCount());
		View album = top(home);
		ListView audio = album.findViewById(R.id.mAlbum);
		AppRun.await(() -> audio.getCount() > audio.getHeaderViewsCount());
		assertEquals(1, audio.getCount() - audio.getHeaderViewsCount());
		int first = audio.getHeaderViewsCount();
		row = audio.getAdapter().getView(first, null, audio);
		assertEquals("早安故事", ((TextView) row.findViewById(R.id.mTvName)).getText().toString());

		// download the track: the file lands where the player looks for it and the row shows it done
		row.findViewById(R.id.mRlDownState).performClick();
		// on a mobile network (the host's default) the app asks first
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDlgLeft).performClick();
		File mp3 = new File(new File(AppCore.getAudioDir(), "listen"), HashUtil.hash(FILES + "101.mp3") + ".mp3");
		AppRun.await(mp3::exists);
		assertTrue(mp3.exists());
		AppRun.idleFor(300);
		ImageView state = row.findViewById(R.id.mIvDownState);
		assertEquals(R.drawable.icon_down_ok, shadowOf(state.getDrawable()).getCreatedFromResId());

		tapRow(audio, first);
		View player = top(home);
		AppRun.await(() -> ListenManager.getInstance().tracker.state == 6);
		assertEquals("早安故事", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
	}
}
