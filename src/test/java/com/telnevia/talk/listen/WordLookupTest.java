package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.core.AppCore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.dict.word.WordDict;
import testing.AppRun;

/**
 * Word look-up: the daily answer's offline dictionaries are listed in 离线词典, downloaded and
 * unpacked where WordDict reads them; a word tapped in the player's lyrics is then found with its
 * sounds and goes into the word book; a word the dictionary lacks shows 暂无释义.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordLookupTest extends ListenRun {

	/** A view under root showing text, or null. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger on word (text is measured for real: native graphics) in the text view: down and up over its middle. */
	public static void tapWord(TextView view, String word) {
		Layout layout = view.getLayout();
		int at = view.getText().toString().indexOf(word) + word.length() / 2;
		int line = layout.getLineForOffset(at);
		float x = layout.getPrimaryHorizontal(at) + view.getTotalPaddingLeft();
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.idleFor(100);
	}

	/** 离线词典 (4300, as the look-up's 去下载 opens it): both dictionaries downloaded (on mobile data, after the app asks). */
	static void downloadDictionaries() {
		View page = AppRun.open(4300, null).getTopFragment().getView();
		LinearLayout list = page.findViewById(R.id.mLlDic);
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < 2; i++) {
			TextView down = list.getChildAt(i).findViewById(R.id.mTvDown);
			assertEquals("下载", down.getText().toString());
			down.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDlgLeft).performClick();
			// the page polls the download every so often: let both real and looper time pass
			for (int wait = 0; wait < 100 && !"已下载".equals(down.getText().toString()); wait++) {
				AppRun.idleFor(100);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			assertEquals("已下载", down.getText().toString());
		}
		assertTrue(AppCore.getFile("dict.db").exists() && AppCore.getFile("mp3_us.db").exists() && AppCore.getFile("mp3_uk.db").exists());
	}

	/** The player opened from the listen home, its lyrics loaded: the lyric list. */
	static ListView playerLyrics(HomeAct home) {
		tapRow(listenHome(home), 1);
		Activity player = AppRun.next(home);
		// the first visit shows a guide over the page: tapped away
		player.findViewById(R.id.mRlGuide).performClick();
		ListView lyrics = player.findViewById(R.id.mLvLyric);
		AppRun.await(() -> lyrics.getChildCount() == 3);
		return lyrics;
	}

	@Test
	public void aLyricWordIsFoundInTheDownloadedDictionaryWithItsSoundAndGoesIntoTheWordBook() {
		host();
		HomeAct home = AppRun.login();
		downloadDictionaries();
		ListView lyrics = playerLyrics(home);
		View page = (View) lyrics.getParent();

		tapWord(lyrics.getChildAt(0).findViewById(R.id.mTvEn), "morning");
		assertNotNull(withText(page, "美 [ˈmɔːrnɪŋ]"));
		assertNotNull(withText(page, "n. 早晨，上午"));
		// the US sound comes out of mp3_us.db
		View play = withText(page, "▶");
		play.performClick();
		assertTrue(AppCore.getFile("us.mp3").exists());
		withText(page, "加入单词本").performClick();
		assertNotNull(withText(page, "移出单词本"));
		assertTrue(WordDict.hasWord("1001"));

		withText(page, "关闭").performClick();
		tapWord(lyrics.getChildAt(0).findViewById(R.id.mTvEn), "everyone");
		assertNotNull(withText(page, "暂无释义"));
	}
}
