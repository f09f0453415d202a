package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.core.AppCore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import app.dict.word.WordDict;
import app.frame.BaseAct;
import testing.AppRun;

/** The word book (6400, user centre 我的单词本): words looked up in the player, in letter and time order; a word's detail and sound; delete. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordBookTest extends ListenRun {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void wordsAddedFromTheLyricsAreListedShownHeardAndDeleted() {
		host();
		HomeAct home = AppRun.login();
		WordLookupTest.downloadDictionaries();
		ListView lyrics = WordLookupTest.playerLyrics(home);
		View player = (View) lyrics.getParent();
		for (String word : new String[] {"morning", "story"}) {
			// the line holding the word is the current one once its time has come
			int line = word.equals("morning") ? 0 : 1;
			while (ListenManager.getInstance().tracker.position < line * 3600) {
				AppRun.idleFor(500);
			}
			WordLookupTest.tapWord(lyrics.getChildAt(line).findViewById(R.id.mTvEn), word);
			WordLookupTest.withText(player, "加入单词本").performClick();
			WordLookupTest.withText(player, "关闭").performClick();
			AppRun.idleFor(600);
		}

		home.findViewById(R.id.mRlPersonalCenter).performClick();
		home.findViewById(R.id.mRlMyWord).performClick();
		BaseAct book = AppRun.next(home);
		ListView words = book.findViewById(R.id.mLvWord);
		assertEquals("单词本(2)", text(book.getWindow().getDecorView(), R.id.mTvTitle));
		// time order: one header for today; then letter order: a header per first letter
		assertEquals(3, words.getCount());
		book.findViewById(R.id.mIvRight).performClick();
		assertEquals(4, words.getCount());
		assertEquals("M", text(words.getAdapter().getView(0, null, words), R.id.mTvTitle));
		assertEquals("morning", text(words.getAdapter().getView(1, null, words), R.id.mTvWord));
		assertEquals("n. 故事", text(words.getAdapter().getView(3, null, words), R.id.mTvWordExp));

		// the detail of morning, its US sound from mp3_us.db
		tapRow(words, 1);
		AppRun.idleFor(100);
		View detail = book.getTopFragment().getView();
		assertEquals("morning", text(detail, R.id.mTvWord));
		assertEquals("美 [ˈmɔːrnɪŋ]", text(detail, R.id.mTvProUs));
		AppCore.getFile("us.mp3").delete();
		detail.findViewById(R.id.mLlPronUs).performClick();
		assertTrue(AppCore.getFile("us.mp3").exists());
		detail.findViewById(R.id.mTvNextWord).performClick();
		assertEquals("story", text(detail, R.id.mTvWord));
		book.onBackPressed();
		AppRun.idleFor(100);

		// long press morning, 删除
		AppRun.idleFor(100);
		words.getChildAt(1).performLongClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.mRlDel).performClick();
		assertEquals(2, words.getCount());
		assertEquals("单词本(1)", text(book.getWindow().getDecorView(), R.id.mTvTitle));
		assertFalse(WordDict.hasWord("1001"));
	}
}
