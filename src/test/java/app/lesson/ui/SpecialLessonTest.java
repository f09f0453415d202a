package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.MsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.post.adapter.TopicHomeTest;
import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** A special lesson (SpecialLessonFragment 2600): recording an answer, uploading it, its review. */
@RunWith(RobolectricTestRunner.class)
public class SpecialLessonTest {

	private StubServer server;
	private HomeAct home;

	@Before
	public void login() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
		home = AppRun.login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		LessonRun.voice();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the lesson as my records and a topic open it: "specialId". */
	static SentenceAct open(String specialId) {
		Bundle args = new Bundle();
		args.putString("specialId", specialId);
		SentenceAct act = AppRun.open(2600, args);
		AppRun.await(() -> act.findViewById(R.id.mLlAnswer).isShown());
		return act;
	}

	/** Reaches a special as a user does: 发现, 外教挑战's 查看更多, the topic (unlocked), 立即挑战. */
	static SentenceAct reach(HomeAct home, String topic) {
		ListView section = TopicHomeTest.topicHome(home);
		TopicHomeTest.tapRow(section, TopicHomeTest.rowWithId(section, 201));
		SentenceAct act = AppRun.next(home);
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.mLv)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(list, topic) != null);
		TopicHomeTest.tapRow(list, TopicHomeTest.row(list, R.id.mTvTitle, topic));
		AppRun.await(() -> act.findViewById(R.id.mTvLessonName) != null && text(act, R.id.mTvLessonName).length() > 0);
		tap(act.findViewById(R.id.mTvDekaron));
		// the topic page has an mLlAnswer too: wait for the special's own title
		AppRun.await(() -> act.findViewById(R.id.mTvTitleEn) != null && text(act, R.id.mTvTitleEn).length() > 0);
		return act;
	}

	/** A user's tap, half a second after the last (the page drops faster taps); a page it opens is shown. */
	static void tap(android.view.View v) {
		AppRun.idleFor(600);
		v.performClick();
		AppRun.idleFor(100);
	}

	static String text(SentenceAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Taps record, speaks for seconds (real time), taps again to stop; waits for the take's result. */
	static void record(SentenceAct act, int seconds) {
		act.findViewById(R.id.mRlSendBg).performClick();
		long end = System.currentTimeMillis() + seconds * 1000L;
		LessonRun.run(() -> System.currentTimeMillis() > end, () -> { });
		AppRun.idleFor(600);
		act.findViewById(R.id.mRlSendBg).performClick();
		LessonRun.run(() -> !act.findViewById(R.id.mIvLeft).isShown(), () -> { });
		AppRun.idleFor(600);
	}

	@Test
	public void anAnswerOf30sIsUploadedAndWaitsForTheTeachersReviewBoughtWithCoins() {
		SentenceAct act = reach(home, "Tell me about your hometown");
		assertEquals("Tell me about your hometown.", text(act, R.id.mTvTitleEn));
		assertTrue(act.findViewById(R.id.mRlHot).isShown());

		record(act, 35);
		assertEquals("发送", text(act, R.id.mTvSend));
		assertTrue(act.findViewById(R.id.mTvSend).isShown());
		tap(act.findViewById(R.id.mRlSendBg));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.mBtnReRec));
		AppRun.await(() -> act.findViewById(R.id.mRlMyRec).isShown());
		assertTrue(!act.findViewById(R.id.mRlRec).isShown());
		assertTrue(text(act, R.id.mTvTimes).matches("3\\d''"));

		// The review for coins (6900): the demo review, then 50 of the 120 coins.
		tap(act.findViewById(R.id.mTvSubmit));
		AppRun.await(() -> text(act, R.id.mTvAswerPoint).equals("90"));
		act.findViewById(R.id.mTvExchange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnExchange).performClick();
		AppRun.await(() -> text(act, R.id.mTvExchange).equals("已兑换"));
		act.findViewById(R.id.left).performClick();
		AppRun.idleFor(300);
		assertEquals("正在等待外教回复...", text(act, R.id.mTvSubmit));

		// Opened again, the server has the answer waiting for review.
		SentenceAct again = open("2601");
		assertEquals("正在等待外教回复...", text(again, R.id.mTvSubmit));
		assertEquals("我的回答(已发布)", text(again, R.id.mTvAnswerStatus));
		assertTrue(text(again, R.id.mTvTimes).matches("3\\d''"));
	}

	@Test
	public void aReviewedAnswerShowsTheTeachersScoresAndVoiceAndTheTeacherIsRated() {
		String voice = StubServer.fileUrl("special/teacher.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
		SentenceAct act = open("2602");
		assertEquals("85", text(act, R.id.mTvAswerPoint));
		assertEquals(3, ((ProgressBar) act.findViewById(R.id.mProStars)).getProgress());
		assertEquals("语法/句型结构：句型完整", text(act, R.id.mTvCorrect));
		assertEquals("35''", text(act, R.id.mTvTimesTea));
		tap(act.findViewById(R.id.mRlTeaRecord));
		AppRun.idleFor(300);
		assertEquals(R.drawable.animation_list_voice,
				shadowOf(((ImageView) act.findViewById(R.id.mIvVoiceTea)).getDrawable()).getCreatedFromResId());

		// Rating the teacher (SpecialMarkFragment): stars and words; back on the lesson the rate button is gone.
		tap(act.findViewById(R.id.mTvRate));
		((RatingBar) act.findViewById(R.id.mRbMark)).setRating(4);
		((EditText) act.findViewById(R.id.mEdtMark)).setText("讲得很清楚");
		tap(act.findViewById(R.id.btn_submit));
		AppRun.await(() -> act.findViewById(R.id.mRbMark) == null);
		assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
		assertTrue(!act.findViewById(R.id.mTvRate).isShown());
		assertTrue(!open("2602").findViewById(R.id.mTvRate).isShown());
	}

	@Test
	public void hotAnswersAreListedPlayedAndLiked() {
		SentenceAct act = reach(home, "Tell me about your hometown");
		assertEquals("6人参与", text(act, R.id.mTvUserCount));
		tap(act.findViewById(R.id.mLlHot));
		AppRun.await(() -> row(act, "Lily") != null);
		View lily = row(act, "Lily");
		assertEquals("12", ((TextView) lily.findViewById(R.id.mTvPraiseNum)).getText().toString());
		tap(lily.findViewById(R.id.mRlPraise));
		AppRun.await(() -> row(act, "Lily") != null && "13".equals(((TextView) row(act, "Lily").findViewById(R.id.mTvPraiseNum)).getText().toString()));
		assertEquals("13", ((TextView) row(act, "Lily").findViewById(R.id.mTvPraiseNum)).getText().toString());
		String voice = StubServer.fileUrl("special/demo.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
		tap(row(act, "Tom").findViewById(R.id.mIvPlay));
		AppRun.idleFor(300);
		assertEquals(R.drawable.icon_ranking_stop,
				shadowOf(((ImageView) row(act, "Tom").findViewById(R.id.mIvPlay)).getDrawable()).getCreatedFromResId());
		assertEquals("高分录音", text(act, R.id.tv_title));
		tap(act.findViewById(R.id.tv_left));
		AppRun.await(() -> act.findViewById(R.id.mLlHot) != null && act.findViewById(R.id.mLlHot).isShown());

		// The like was kept: the list opened again has it.
		SentenceAct again = open("2601");
		tap(again.findViewById(R.id.mLlHot));
		AppRun.await(() -> row(again, "Lily") != null);
		assertEquals("13", ((TextView) row(again, "Lily").findViewById(R.id.mTvPraiseNum)).getText().toString());
	}

	/** The hot answers' row of the learner called name, or null. */
	static View row(SentenceAct act, String name) {
		PullToRefreshListView list = (PullToRefreshListView) act.findViewById(R.id.mListView);
		if (list == null) {
			return null;
		}
		ListView rows = list.getRefreshableView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView user = (TextView) rows.getChildAt(i).findViewById(R.id.mTvUser);
			if (user != null && name.equals(user.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theKeywordAndSampleSheetsShowTheLessonsWords() {
		SentenceAct act = open("2601");
		tap(act.findViewById(R.id.mLlKeyword));
		assertEquals("Keywords", text(act, R.id.mTvTitle));
		ListView sheet = (ListView) act.findViewById(R.id.mLvDesc);
		assertEquals("hometown, famous for, local food", ((TextView) sheet.getChildAt(0).findViewById(R.id.mTvDesc)).getText().toString());
		tap(act.findViewById(R.id.mBtnDismissExplain));
		AppRun.idleFor(300);
		assertEquals(null, act.findViewById(R.id.mLvDesc));

		tap(act.findViewById(R.id.mLlExp));
		assertEquals("Sample", text(act, R.id.mTvTitle));
		sheet = (ListView) act.findViewById(R.id.mLvDesc);
		assertTrue(((TextView) sheet.getChildAt(0).findViewById(R.id.mTvDesc)).getText().toString().startsWith("My hometown is"));
	}

	@Test
	public void anAnswerUnder30sIsRefusedAndAReviewWithoutEnoughCoinsToo() {
		SentenceAct act = open("2601");
		record(act, 3);
		assertEquals("音频不足30秒,请重新录制", ShadowToast.getTextOfLatestToast());
		assertTrue(!"发送".equals(text(act, R.id.mTvSend)));

		// 2603's review costs 500 coins, the learner has 120.
		SentenceAct other = reach(home, "Describe your dream job");
		tap(other.findViewById(R.id.mTvSubmit));
		AppRun.await(() -> "500金币兑换".equals(text(other, R.id.mTvExchange)));
		tap(other.findViewById(R.id.mTvExchange));
		assertEquals(other.getString(R.string.hide_coin), ShadowToast.getTextOfLatestToast());
		assertEquals("500金币兑换", text(other, R.id.mTvExchange));
	}

	@Test
	public void theTeacherReplyMessageOpensTheReviewedLesson() {
		AppRun.login("13500135021", AppRun.PASSWORD);
		SentenceAct act = AppRun.open(3100, null);
		ListView list = (ListView) act.findViewById(R.id.mListMsg);
		AppRun.await(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (((MsgBean) list.getItemAtPosition(i)).msgType == 1) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		AppRun.await(() -> act.findViewById(R.id.mTvAswerPoint) != null && "92".equals(text(act, R.id.mTvAswerPoint)));
		assertEquals("What did you do last weekend?", text(act, R.id.mTvTitleEn));
	}
}
