package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telnevia.talk.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testing.AppRun;

/** Rules the player rests on: lyric lines parsed and found by time; the sleep timer pausing at its deadline. */
public class ListenRulesTest extends ListenRun {

	@Test
	public void lyricLinesAreParsedInTheCodesFormatAndFoundByTime() throws Exception {
		File lrc = File.createTempFile("lrc", ".txt");
		Files.write(lrc.toPath(), ("[00:01.50]One#**#一\n"
				+ "no tag#**#无\n[:02.00]No minutes#**#无\n[00:03.00]No separator\n[00:03.00]#**#empty English\n"
				+ "[01:02.50]Two#**#\n[02:00.00]Three#**#三").getBytes(StandardCharsets.UTF_8));
		AudioListenFragment player = new AudioListenFragment();
		player.parseLrc(lrc);
		assertEquals(3, player.lyricList.size());
		assertEquals(1500, player.lyricList.get(0).time);
		assertEquals("One", player.lyricList.get(0).en);
		assertEquals(62500, player.lyricList.get(1).time);
		assertEquals("", player.lyricList.get(1).cn);
		// before the first line, exactly on a line, between lines, after the last
		assertEquals(0, player.findLyricIndex(3, 0));
		assertEquals(1, player.findLyricIndex(3, 62500));
		assertEquals(1, player.findLyricIndex(3, 100000));
		assertEquals(2, player.findLyricIndex(3, 500000));
	}

	/** The clock the player reads (System.currentTimeMillis) is the host's, which idling moves on. */
	@Test
	@Config(instrumentedPackages = "com.telnevia.talk.listen")
	public void sleepTimerPausesPlaybackAtItsDeadline() {
		View page = openPlayer().getWindow().getDecorView();
		ListenManager manager = ListenManager.getInstance();
		AppRun.await(() -> manager.tracker.state == 6);
		// single-track loop, so playback would go on without the timer
		page.findViewById(R.id.mIvPlayMode).performClick();
		page.findViewById(R.id.mIvPlayMode).performClick();
		page.findViewById(R.id.mIvLyricMode).performClick();
		page.findViewById(R.id.mTvClose1).performClick();
		assertTrue(page.findViewById(R.id.mTvClose1).isSelected());
		AppRun.idleFor(29 * 60 * 1000);
		assertEquals(6, manager.tracker.state);
		AppRun.idleFor(2 * 60 * 1000);
		assertEquals(7, manager.tracker.state);
		assertTrue(page.findViewById(R.id.mTvClose4).isSelected());
	}
}
