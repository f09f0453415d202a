package app.acc.coinexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.UserApi;
import testing.AppRun;

/** The "我" tab from the home page after a login: the user centre and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/** The stand-in server, started for each test and stopped after it. */
	public static class Server extends ExternalResource {
		private StubServer server;

		@Override
		protected void before() throws Exception {
			server = StubServer.create().start(StubServer.PORT);
		}

		@Override
		protected void after() {
			server.stop();
		}

		/** The daily data the server publishes (StubServer.daily()). */
		public JSONObject daily() {
			return server.daily();
		}

		/** The account the server stores for a phone number. */
		public JSONObject account(String phone) {
			return UserApi.account(server, phone);
		}
	}

	@Rule
	public final Server server = new Server();

	/** Logs in and taps the "我" tab; answers the home with the user centre showing. */
	public static HomeAct userCentre() {
		HomeAct home = AppRun.login();
		home.findViewById(R.id.mRlPersonalCenter).performClick();
		return home;
	}

	/** Taps a row of the user centre; answers the page it opens. */
	public static SentenceAct tap(Activity home, int row) {
		home.findViewById(R.id.mLlAccMain).findViewById(row).performClick();
		return AppRun.next(home);
	}

	/** The text a TextView of root shows ("" while there is none). */
	public static String text(View root, int id) {
		TextView view = root.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	public static String text(Activity page, int id) {
		return text(page.getWindow().getDecorView(), id);
	}

	/** The shown row (a child of list) whose TextView id shows text, or null. */
	public static View row(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void userCentreShowsMyFigures() {
		HomeAct home = userCentre();
		await(() -> text(home, R.id.mTvRecord).equals("3"));
		assertEquals("小安", text(home, R.id.tv_nickname));
		assertEquals("120", text(home, R.id.mTvCoin));
		assertEquals("3", text(home, R.id.mTvFans));
	}

	@Test
	public void followingAFanRaisesMyFollowCount() {
		HomeAct home = userCentre();
		SentenceAct fans = tap(home, R.id.mLlMyFan);
		ViewGroup list = ((PullToRefreshListView) fans.findViewById(R.id.mLvFans)).getRefreshableView();
		await(() -> row(list, R.id.mTvNick, "小雨") != null);
		View rain = row(list, R.id.mTvNick, "小雨");
		assertEquals("加关注", text(rain, R.id.mTvFollow));
		rain.findViewById(R.id.mTvFollow).performClick();
		await(() -> text(rain, R.id.mTvFollow).equals("已关注"));
		assertEquals("3", text(home, R.id.mTvFollow));
	}

	@Test
	public void signingInOnceADayAddsItsCoins() {
		HomeAct home = userCentre();
		SentenceAct tasks = tap(home, R.id.mRlPunch);
		await(() -> text(tasks, R.id.mTvTaskCount).equals("今日未完成任务 4 个"));
		tasks.findViewById(R.id.mIvSi).performClick();
		await(() -> text(tasks, R.id.mTvTaskCount).equals("今日未完成任务 3 个"));
		assertEquals("打卡签到成功\r\n+5 金币", ShadowToast.getTextOfLatestToast());

		// The same day the tasks page opens signed, and a second tap is turned away.
		SentenceAct again = tap(home, R.id.mRlPunch);
		await(() -> text(again, R.id.mTvTaskCount).equals("今日未完成任务 3 个"));
		again.findViewById(R.id.mIvSi).performClick();
		assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast());
		SentenceAct coins = tap(home, R.id.mLlMyCoin);
		await(() -> text(coins, R.id.mTvCoin).equals("125"));
	}

	@Test
	public void levelAndHonoursComeFromMyFigures() {
		HomeAct home = userCentre();
		SentenceAct honours = tap(home, R.id.mRlMyMedal);
		await(() -> text(honours, R.id.tv_exp).equals("经验值：350/600"));
		assertEquals("3", text(honours, R.id.tv_level));
		ListView list = honours.findViewById(R.id.mLv);
		list.setSelection(list.getCount() - 1);
		AppRun.idleFor(100);
		View badges = row(list, R.id.tv_name0, "口语达人");
		assertEquals("Lv.1", text(badges, R.id.tv_level0));
		badges.findViewById(R.id.rl0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("完成关卡 8", text(dialog.getWindow().getDecorView(), R.id.mTvContent));
		dialog.findViewById(R.id.mBtnHideCancle).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myRecordsShowBothKindsAndTakePraise() {
		HomeAct home = userCentre();
		SentenceAct records = tap(home, R.id.mLlMyRecord);
		ViewGroup pager = records.findViewById(R.id.mVpRecord);
		await(() -> row(list(pager, 0), R.id.mTvCnName, "你好") != null);
		View hello = row(list(pager, 0), R.id.mTvCnName, "你好");
		assertEquals("86分", text(hello, R.id.mTvScore));
		assertEquals("1", text(hello, R.id.mTvPraiseNum));
		hello.findViewById(R.id.mRlPraise).performClick();
		await(() -> text(hello, R.id.mTvPraiseNum).equals("2"));

		String take = "http://localhost:8360/files/user/take1.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(3000, 0));
		hello.findViewById(R.id.mIvPlay).performClick();
		AppRun.idleFor(500);
		ImageView play = row(list(pager, 0), R.id.mTvCnName, "你好").findViewById(R.id.mIvPlay);
		assertEquals(R.drawable.icon_ranking_stop, shadowOf(play.getDrawable()).getCreatedFromResId());

		records.findViewById(R.id.mTvSpecial).performClick();
		await(() -> row(list(pager, 1), R.id.mTvCnName, "在机场") != null);
	}

	/** The list of the records pager's page i. */
	public static ViewGroup list(ViewGroup pager, int i) {
		return pager.getChildCount() > i ? ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.mListView)).getRefreshableView() : pager;
	}

	@Test
	public void myProfileShowsMyCountsAndOpensTheLearningRecord() {
		HomeAct home = userCentre();
		SentenceAct profile = tap(home, R.id.mRlEnter);
		await(() -> text(profile, R.id.mTvFans).equals("粉丝 3"));
		assertEquals("小安", text(profile, R.id.mTvName));
		assertEquals("关注 2", text(profile, R.id.mTvFollows));
		AppRun.idleFor(1000);
		profile.findViewById(R.id.mLlLearnTime).performClick();
		await(() -> text(profile, R.id.tv_total_value).equals("43"));
		assertEquals("8", text(profile, R.id.tv_today_value));
		assertEquals("3", text(profile, R.id.tv_continue_value));
	}

	@Test
	public void followingFromAProfileRaisesMyFollowsAndTheirFans() {
		HomeAct home = userCentre();
		SentenceAct fans = tap(home, R.id.mLlMyFan);
		ViewGroup list = ((PullToRefreshListView) fans.findViewById(R.id.mLvFans)).getRefreshableView();
		await(() -> row(list, R.id.mTvNick, "小雨") != null);
		row(list, R.id.mTvNick, "小雨").findViewById(R.id.mIvPhoto).performClick();
		await(() -> text(fans, R.id.mTvFans).equals("粉丝 0"));
		AppRun.idleFor(1000);
		fans.findViewById(R.id.mLlAdd).performClick();
		await(() -> text(fans, R.id.mTvFollow).equals("已关注") && text(home, R.id.mTvFollow).equals("3"));
		assertEquals("3", text(home, R.id.mTvFollow));

		SentenceAct again = tap(home, R.id.mLlMyFan);
		ViewGroup list2 = ((PullToRefreshListView) again.findViewById(R.id.mLvFans)).getRefreshableView();
		await(() -> row(list2, R.id.mTvNick, "小雨") != null);
		row(list2, R.id.mTvNick, "小雨").findViewById(R.id.mIvPhoto).performClick();
		await(() -> text(again, R.id.mTvFans).equals("粉丝 1"));
		assertEquals("已关注", text(again, R.id.mTvFollow));
	}

	@Test
	public void addFriendsBySearchNearbyAndContacts() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		hostLocationAndContacts();

		HomeAct home = userCentre();
		SentenceAct friends = tap(home, R.id.rl_invite);
		ListView list = friends.findViewById(R.id.mLvFriend);
		EditText search = friends.findViewById(R.id.mEdSearch);
		search.requestFocus();
		search.setText("tom");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> row(list, R.id.mTvNick, "Tommy") != null);
		assertNotNull(row(list, R.id.mTvNick, "Tom"));
		View tommy = row(list, R.id.mTvNick, "Tommy");
		tommy.findViewById(R.id.mLlFollow).performClick();
		await(() -> text(tommy, R.id.mTvFollow).equals("已关注"));

		AppRun.idleFor(1000);
		friends.findViewById(R.id.mTvCancel).performClick();
		AppRun.idleFor(100);
		tapRow(list, "附近的人");
		await(() -> row(list, R.id.mTvNick, "Lily老师") != null);
		assertEquals("0.0km", text(row(list, R.id.mTvNick, "Lily老师"), R.id.mTvDistance));
		assertEquals(null, row(list, R.id.mTvNick, "Tommy"));

		tapRow(list, "附近的人");
		AppRun.idleFor(100);
		tapRow(list, "通讯录");
		await(() -> row(list, R.id.mTvNick, "Tommy") != null);
		assertEquals("已关注", text(row(list, R.id.mTvNick, "Tommy"), R.id.mTvFollow));
	}

	/** The host's location fix and address book (ContactsStandIn). */
	public static void hostLocationAndContacts() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}

	/** Taps the shown list row whose mTvNick shows text, as a tap on a list row does. */
	public static void tapRow(ListView list, String text) {
		View row = row(list, R.id.mTvNick, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void coinHistoryListsMyCoinsAndOpensTheExchange() throws Exception {
		HomeAct home = userCentre();
		SentenceAct coins = tap(home, R.id.mLlMyCoin);
		ListView list = ((PullToRefreshListView) coins.findViewById(R.id.mListMsg)).getRefreshableView();
		await(() -> row(list, R.id.mTvDesc, "新用户奖励") != null);
		assertEquals("20  金币 ", text(row(list, R.id.mTvDesc, "闯关奖励"), R.id.mTvGold));
		assertEquals("360", text(coins, R.id.mTvTotalCoin));
		AppRun.idleFor(1000);
		coins.findViewById(R.id.mIvUp).performClick();
		AppRun.idleFor(500);
		assertEquals("金币兑换", text(coins, R.id.tv_title));
		// the exchange page opens signed in: the server answers my account from the cookie the WebView sends
		String url = shadowOf((WebView) coins.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://localhost:8360/api/coin/exchange", url);
		String page = webPage(url);
		assertTrue(page, page.contains("<p>小安</p><p>金币：120</p>"));
		assertTrue(coins.findViewById(R.id.tv_close).isShown());
		coins.findViewById(R.id.tv_close).performClick();
		AppRun.idleFor(100);
		assertEquals("金币兑换记录", text(coins, R.id.tv_title));
	}

	/** The page at url as the app's WebView gets it, sending the cookies the app gave the WebView. */
	public static String webPage(String url) throws Exception {
		URLConnection c = new URL(url).openConnection();
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
