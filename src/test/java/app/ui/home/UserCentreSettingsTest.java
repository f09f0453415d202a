package app.ui.home;

import static app.acc.coinexpense.UserCentreTest.tap;
import static app.acc.coinexpense.UserCentreTest.text;
import static app.acc.coinexpense.UserCentreTest.userCentre;
import static org.junit.Assert.assertEquals;
import static testing.AppRun.await;
import static app.acc.coinexpense.UserCentreTest.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.core.AppCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.acc.coinexpense.UserCentreTest;
import testing.AppRun;

/** Pages of the "我" tab under app.ui.home: rankings, settings, notification switches, feedback and messages. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreSettingsTest {

	@Rule
	public final UserCentreTest.Server server = new UserCentreTest.Server();

	/** The header text (mTvDesc) of the ranking page whose text holds word, or "". */
	static String rankDesc(Activity ranking, String word) {
		ViewGroup pager = ranking.findViewById(R.id.mVp);
		for (int i = 0; i < pager.getChildCount(); i++) {
			String desc = text(pager.getChildAt(i), R.id.mTvDesc);
			if (desc.contains(word)) {
				return text(pager.getChildAt(i), R.id.mTvRank) + ":" + desc;
			}
		}
		return "";
	}

	@Test
	public void coinRankMovesUpAfterTheDaysSignIn() {
		HomeAct home = userCentre();
		SentenceAct ranking = tap(home, R.id.mRlRank);
		await(() -> rankDesc(ranking, "关").startsWith("3:你已闯过 3 关"));
		ranking.findViewById(R.id.ll_ranking_coint).performClick();
		await(() -> !rankDesc(ranking, "金币").isEmpty());
		assertEquals("3:你已获得 20 金币，打败 60% 的人", rankDesc(ranking, "金币"));

		SentenceAct tasks = tap(home, R.id.mRlPunch);
		await(() -> text(tasks, R.id.mTvTaskCount).equals("今日未完成任务 4 个"));
		tasks.findViewById(R.id.mIvSi).performClick();
		await(() -> text(tasks, R.id.mTvTaskCount).equals("今日未完成任务 3 个"));
		SentenceAct again = tap(home, R.id.mRlRank);
		again.findViewById(R.id.ll_ranking_coint).performClick();
		await(() -> !rankDesc(again, "金币").isEmpty());
		assertEquals("2:你已获得 25 金币，打败 60% 的人", rankDesc(again, "金币"));
	}

	@Test
	public void theOverallBoardRanksMeAndItsRowsOpenProfiles() {
		HomeAct home = userCentre();
		SentenceAct ranking = tap(home, R.id.mRlRank);
		AppRun.idleFor(1000);
		ranking.findViewById(R.id.ll_ranking_all).performClick();
		await(() -> rankDesc(ranking, "8 关").equals("3:你已闯过 8 关，打败 60% 的人"));
		ViewGroup pager = ranking.findViewById(R.id.mVp);
		View board = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			board = text(pager.getChildAt(i), R.id.mTvDesc).contains("8 关") ? pager.getChildAt(i) : board;
		}
		View lily = row(board.findViewById(R.id.mListView), R.id.mTvUser, "Lily老师");
		assertEquals("40 关", text(lily, R.id.mTvCount));
		lily.findViewById(R.id.mRlItem).performClick();
		await(() -> text(ranking, R.id.mTvFans).equals("粉丝 1"));
		assertEquals("Lily老师", text(ranking, R.id.mTvName));
	}

	@Test
	public void settingsKeepTheVoiceSwitchAndClearTheCache() throws Exception {
		HomeAct home = userCentre();
		SentenceAct settings = tap(home, R.id.rl_setting);
		settings.findViewById(R.id.RlMsgCenter).performClick();
		JSONObject extInfo = server.account(AppRun.PHONE).getJSONObject("extra").getJSONObject("extInfo");
		await(() -> extInfo.getIntValue("voiceStatus") == 0);
		assertEquals(0, extInfo.getIntValue("voiceStatus"));

		AppRun.idleFor(1000);
		settings.findViewById(R.id.rl_clear).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.rl_version_updata).performClick();
		assertFalse(popup.isShowing());

		AppRun.idleFor(1000);
		settings.findViewById(R.id.mRlAboutus).performClick();
		AppRun.idleFor(500);
		assertEquals("关于我们", text(settings, R.id.tv_title));
		assertFalse(text(settings, R.id.txt_aboutus_version).trim().isEmpty());

		settings.onBackPressed();
		AppRun.idleFor(1000);
		settings.findViewById(R.id.mRlHelp).performClick();
		AppRun.idleFor(500);
		assertEquals("帮助", text(settings, R.id.tv_title));
		String help = shadowOf((WebView) settings.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://localhost:8360/api/help", help);
		assertTrue(UserCentreTest.webPage(help).contains("常见问题"));
		settings.findViewById(R.id.tv_left).performClick();
		AppRun.idleFor(500);
		assertEquals("设置", text(settings, R.id.tv_title));
	}

	@Test
	public void notificationSwitchesReachTheServerAndTheReminderTimeIsPicked() {
		HomeAct home = userCentre();
		SentenceAct settings = tap(home, R.id.rl_setting);
		settings.findViewById(R.id.mRlMsgNotify).performClick();
		AppRun.idleFor(500);
		settings.findViewById(R.id.RlMsgCenter2).performClick();
		JSONObject extra = server.account(AppRun.PHONE).getJSONObject("extra");
		await(() -> extra.containsKey("pushSwitch") && extra.getJSONObject("pushSwitch").getIntValue("commentPushStatus") == 0);
		assertEquals(1, extra.getJSONObject("pushSwitch").getIntValue("followPushStatus"));

		AppRun.idleFor(1000);
		settings.findViewById(R.id.mRlChangeTime).performClick();
		AppRun.idleFor(100);
		((ListView) settings.findViewById(R.id.mLvHour)).setSelection(7);
		((ListView) settings.findViewById(R.id.mLvMinute)).setSelection(1);
		AppRun.idleFor(100);
		settings.findViewById(R.id.mTvComplete).performClick();
		assertEquals("07:30", text(settings, R.id.mTvNotifyTime));
		assertEquals(null, settings.findViewById(R.id.mLvHour));
	}

	@Test
	public void feedbackIsAnsweredInMessagesAndItsReplyOpens() {
		HomeAct home = userCentre();
		SentenceAct feedback = tap(home, R.id.rl_feedBack);
		((EditText) feedback.findViewById(R.id.edt_feedback)).setText("希望有更多商务课程");
		feedback.findViewById(R.id.btn_feedback).performClick();
		await(feedback::isFinishing);

		SentenceAct messages = tap(home, R.id.mIvRight);
		ListView list = messages.findViewById(R.id.mListMsg);
		await(() -> row(list, R.id.mTvtitle, "意见反馈回复") != null);
		View reply = row(list, R.id.mTvtitle, "意见反馈回复");
		assertEquals(View.VISIBLE, reply.findViewById(R.id.mIvDot).getVisibility());
		AppRun.idleFor(1000);
		messages.findViewById(R.id.mIvUp).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mRlNotify).performClick();
		AppRun.idleFor(100);
		assertEquals(View.INVISIBLE, row(list, R.id.mTvtitle, "意见反馈回复").findViewById(R.id.mIvDot).getVisibility());
		AppRun.idleFor(1000);
		list.performItemClick(reply, list.getPositionForView(reply), 0);
		await(() -> text(messages, R.id.mTvUserContent).equals("希望有更多商务课程"));
		assertEquals("感谢你的建议，我们会尽快改进。", text(messages, R.id.mTvTeamContent));
	}

	/** The daily answer's dictionaries, listed under settings' 离线词典: the base one downloaded on WiFi and unpacked. */
	@Test
	public void theDailyAnswersDictionaryIsDownloadedFromSettings() throws InterruptedException {
		TextView down = downloadTheBaseDictionary();
		assertEquals("已下载", down.getText().toString());
		assertTrue(AppCore.getFile("dict.db").exists() && AppCore.getFile("mp3_us.db").exists());
		assertFalse(AppCore.getFile("mp3_uk.db").exists());
	}

	/** A new version of the other dictionary, published after the base one was downloaded, leaves it downloaded. */
	@Test
	public void aNewVersionOfTheOtherDictionaryKeepsTheBaseOneDownloaded() throws InterruptedException {
		downloadTheBaseDictionary();
		String wordAudio = CnDic.loadUrl();
		server.daily().getJSONArray("dict").getJSONObject(1).put("update_time", 1735689600);
		HomeAct home = userCentre(); // logging in asks for the daily data again
		await(() -> CnDic.loadDic().get(1).update_time == 1735689600);

		SentenceAct settings = tap(home, R.id.rl_setting);
		settings.findViewById(R.id.mRlDic).performClick();
		AppRun.idleFor(500);
		LinearLayout list = settings.findViewById(R.id.mLlDic);
		assertEquals("已下载", ((TextView) list.getChildAt(0).findViewById(R.id.mTvDown)).getText().toString());
		assertEquals(wordAudio, CnDic.loadUrl());
	}

	/** On WiFi, taps 下载 of the base dictionary under settings' 离线词典; answers that label once it is done. */
	private static TextView downloadTheBaseDictionary() throws InterruptedException {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		HomeAct home = userCentre();
		SentenceAct settings = tap(home, R.id.rl_setting);
		settings.findViewById(R.id.mRlDic).performClick();
		AppRun.idleFor(500);
		LinearLayout list = settings.findViewById(R.id.mLlDic);
		assertEquals(2, list.getChildCount());
		TextView down = list.getChildAt(0).findViewById(R.id.mTvDown);
		down.performClick();
		for (int wait = 0; wait < 100 && !"已下载".equals(down.getText().toString()); wait++) {
			AppRun.idleFor(100);
			Thread.sleep(50);
		}
		return down;
	}

	@Test
	public void theDailyAnswersQuestionnaireOpensFromSettings() {
		HomeAct home = userCentre();
		SentenceAct settings = tap(home, R.id.rl_setting);
		assertEquals("学习体验调查", text(settings, R.id.mTvQnName));
		settings.findViewById(R.id.mRlQuestionnaire).performClick();
		AppRun.idleFor(500);
		assertEquals("调查问卷", text(settings, R.id.tv_title));
		WebView page = settings.findViewById(R.id.webview);
		assertEquals("http://localhost:8360/files/user/questionnaire.html", shadowOf(page).getLastLoadedUrl());
	}
}
