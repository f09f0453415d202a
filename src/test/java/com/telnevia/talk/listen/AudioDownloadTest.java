package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Downloads: the player downloads its track; the user centre's 我的本地音频 (5500) lists it, plays it, deletes it in edit mode. */
public class AudioDownloadTest extends ListenRun {

	@Test
	public void theDownloadedTrackIsListedPlaysAndIsDeleted() {
		host();
		HomeAct home = AppRun.login();
		tapRow(listenHome(home), 1);
		Activity player = AppRun.next(home);
		AppRun.await(() -> ListenManager.getInstance().tracker.state == 6);
		player.findViewById(R.id.mIvResLoc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDlgLeft).performClick();
		File mp3 = new File(new File(AppCore.getAudioDir(), "listen"), HashUtil.hash(FILES + "101.mp3") + ".mp3");
		AppRun.await(mp3::exists);
		AppRun.idleFor(1100);
		ImageView state = player.findViewById(R.id.mIvResLoc);
		assertEquals(R.drawable.icon_resloc, shadowOf(state.getDrawable()).getCreatedFromResId());

		home.findViewById(R.id.mRlPersonalCenter).performClick();
		home.findViewById(R.id.mRlMyAudio).performClick();
		BaseAct downloads = AppRun.next(home);
		View page = downloads.getTopFragment().getView();
		assertEquals("我的本地音频", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		ListView done = page.findViewById(R.id.mLvDownList);
		assertEquals(1, done.getCount());
		assertEquals("早安故事", ((TextView) done.getAdapter().getView(0, null, done).findViewById(R.id.mTvName)).getText().toString());

		// play it: the player opens over the list, playing the downloaded file
		tapRow(done, 0);
		AppRun.await(() -> ListenManager.getInstance().tracker.state == 6);
		assertTrue(downloads.getTopFragment() instanceof AudioListenFragment);
		downloads.onBackPressed();
		AppRun.idleFor(100);

		// edit, select the row, delete
		page.findViewById(R.id.mTvEdit).performClick();
		AppRun.idleFor(100);
		done.getChildAt(0).performClick();
		page.findViewById(R.id.mBtn_del).performClick();
		assertEquals(0, done.getCount());
		assertEquals(0, ListenManager.getInstance().getCache().audios.size());
	}
}
