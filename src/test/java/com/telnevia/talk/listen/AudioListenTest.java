package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;

import org.junit.Test;

import testing.AppRun;
import testing.ShownViews;

/** The player (5400) as the listen home opens it: play, pause, next and previous, loop modes, the playlist, lyrics in each mode. */
public class AudioListenTest extends ListenRun {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheTappedTrackWithItsLyricsAndTheControlsActOnIt() {
		View page = openPlayer().getWindow().getDecorView();
		ListenManager manager = ListenManager.getInstance();
		ListView lyrics = page.findViewById(R.id.mLvLyric);
		AppRun.await(() -> lyrics.getCount() == 3 && manager.tracker.state == 6);
		assertEquals("早安故事", text(page, R.id.tv_title));
		assertEquals(3, lyrics.getCount());

		// the lyric follows the time: from 3.5 s the second line is the current one (yellow)
		while (manager.tracker.position < 3600) {
			AppRun.idleFor(500);
		}
		View line = lyrics.getAdapter().getView(1, null, lyrics);
		TextView en = line.findViewById(R.id.mTvEn);
		assertTrue(en.getText().toString().startsWith("Today"));
		assertEquals(page.getResources().getColor(R.color.bg_ty_yellow), en.getCurrentTextColor());

		// the controls show a word or an image: the guide tapped away first
		page.findViewById(R.id.mRlGuide).performClick();
		ImageView play = ShownViews.id(page, R.id.mIvPlay);
		assertTrue(play.getWidth() > 0 && play.getDrawable() != null);
		assertTrue(ShownViews.text(page, "分享").getWidth() > 0);
		play.performClick();
		assertEquals(7, manager.tracker.state);
		ShownViews.tap(page, "下一首");
		AppRun.await(() -> "问路".equals(text(page, R.id.tv_title)) && lyrics.getCount() == 2);
		assertEquals(6, manager.tracker.state);
		ShownViews.tap(page, "上一首");
		AppRun.await(() -> "早安故事".equals(text(page, R.id.tv_title)));

		// loop: sequential → random → single
		page.findViewById(R.id.mIvPlayMode).performClick();
		page.findViewById(R.id.mIvPlayMode).performClick();
		assertEquals(1, manager.getPlayList().loopMode);

		// the playlist: tap the second track
		ShownViews.tap(page, "播放列表");
		ListView songs = page.findViewById(R.id.mLvSong);
		assertEquals(View.VISIBLE, page.findViewById(R.id.mRlMg).getVisibility());
		assertEquals(2, songs.getCount());
		tapRow(songs, 1);
		AppRun.await(() -> "问路".equals(text(page, R.id.tv_title)));

		// lyric modes from the "more" page: Chinese only, then none
		ShownViews.tap(page, "收听模式");
		page.findViewById(R.id.mTvCn).performClick();
		line = lyrics.getAdapter().getView(0, null, lyrics);
		assertEquals(View.GONE, line.findViewById(R.id.mTvEn).getVisibility());
		assertEquals("图书馆在哪里？", text(line, R.id.mTvCn));
		page.findViewById(R.id.mTvNull).performClick();
		assertEquals(View.GONE, lyrics.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.mRlPlayAnim).getVisibility());
	}

	@Test
	public void afterTheLastTrackEndsThePlayButtonShowsStoppedAndItsFirstTapPlaysAgain() {
		View page = openPlayer().getWindow().getDecorView();
		ListenManager manager = ListenManager.getInstance();
		AppRun.await(() -> manager.tracker.state == 6);
		page.findViewById(R.id.mRlGuide).performClick();
		ShownViews.tap(page, "下一首");
		AppRun.await(() -> "问路".equals(text(page, R.id.tv_title)) && manager.tracker.state == 6);
		// 问路 is the last track (5 s): it plays to its end
		AppRun.idleFor(6000);
		ImageView play = ShownViews.id(page, R.id.mIvPlay);
		assertEquals(R.drawable.audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		AppRun.await(() -> manager.tracker.state == 6);
		assertEquals(6, manager.tracker.state);
		assertEquals(R.drawable.audio_play2, shadowOf(play.getDrawable()).getCreatedFromResId());
	}
}
