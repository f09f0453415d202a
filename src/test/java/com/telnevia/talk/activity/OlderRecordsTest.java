package com.telnevia.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.account.AccountMainActivity;
import com.telnevia.talk.activity.account.CoinExpenseActivity;
import com.telnevia.talk.activity.account.LearnRecordActivity;
import com.telnevia.talk.activity.account.MyRecordActivity;
import com.telnevia.talk.activity.account.MyTaskActivity;
import com.telnevia.talk.activity.lesson.SpecialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testing.AppRun;
import testing.ServerTest;
import testing.ShownViews;

/** The older ranking, tasks, coins, learning-time and records screens, each opened as the older home or my account opens it. */
@RunWith(RobolectricTestRunner.class)
public class OlderRecordsTest extends ServerTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static AccountMainActivity account() {
		AppRun.login();
		return Robolectric.buildActivity(AccountMainActivity.class, new Intent()).setup().get();
	}

	@Test
	public void homesRankingButtonOpensTheRanksAndTheCoinTabShowsTheCoinList() {
		AppRun.login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		home.findViewById(R.id.left).performClick();
		RankingActivity ranking = AppRun.next(home);
		ViewPager pager = (ViewPager) ranking.findViewById(R.id.mVp);
		ListView pass = (ListView) pager.getChildAt(0).findViewById(R.id.mListView);
		AppRun.await(() -> pass.getAdapter().getCount() > 0);
		View first = pass.getAdapter().getView(0, null, pass);
		assertEquals("Lily老师", text(first, R.id.mTvUser));
		assertEquals("12 关", text(first, R.id.mTvCount));
		ranking.findViewById(R.id.ll_ranking_coint).performClick();
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.mIvRCoint).getVisibility());
		ListView coins = (ListView) pager.getChildAt(1).findViewById(R.id.mListView);
		AppRun.await(() -> coins.getAdapter().getCount() > 0);
		assertEquals("60 金币", text(coins.getAdapter().getView(0, null, coins), R.id.mTvCount));
	}

	@Test
	public void myTasksFromMyAccountSignInOnceAndEarnTheCoins() {
		AccountMainActivity account = account();
		account.findViewById(R.id.mBtnSi).performClick();
		MyTaskActivity tasks = AppRun.next(account);
		TextView count = (TextView) tasks.findViewById(R.id.mTvTaskCount);
		AppRun.await(() -> count.getText().length() > 0);
		assertEquals("今日未完成任务 4 个", count.getText().toString());
		tasks.findViewById(R.id.mIvSi).performClick();
		AppRun.await(() -> "今日未完成任务 3 个".equals(count.getText().toString()));
		assertEquals("今日未完成任务 3 个", count.getText().toString());
		ImageView signIn = (ImageView) tasks.findViewById(R.id.mIvSi);
		assertEquals(R.drawable.btn_si_already, shadowOf(signIn.getDrawable()).getCreatedFromResId());
		ViewGroup rows = (ViewGroup) tasks.findViewById(R.id.mLlItem);
		assertEquals("打卡签到", text(rows.getChildAt(3), R.id.mTvTask));
	}

	@Test
	public void coinsFromMyAccountListWhatTheCoinsCameFrom() {
		AccountMainActivity account = account();
		account.findViewById(R.id.mRlCoin).performClick();
		CoinExpenseActivity coins = AppRun.next(account);
		ListView list = ((PullToRefreshListView) coins.findViewById(R.id.mListMsg)).getRefreshableView();
		AppRun.await(() -> ShownViews.text(list, "新用户奖励") != null);
		assertEquals(text(account.getWindow().getDecorView(), R.id.mTvCoin), text(coins.getWindow().getDecorView(), R.id.mTvCoin));
	}

	@Test
	public void learningTimeFromMyAccountShowsTheWeeksMinutes() {
		AccountMainActivity account = account();
		account.findViewById(R.id.mRlTimeinfo).performClick();
		LearnRecordActivity learn = AppRun.next(account);
		TextView total = (TextView) learn.findViewById(R.id.tv_total_value);
		AppRun.await(() -> !"".equals(total.getText().toString()) && !"0".equals(total.getText().toString()));
		assertEquals("43", total.getText().toString());
		assertEquals("8", text(learn.getWindow().getDecorView(), R.id.tv_today_value));
		assertEquals("3", text(learn.getWindow().getDecorView(), R.id.tv_continue_value));
	}

	@Test
	public void myRecordsFromMyAccountPlayATakeAndOpenTheSpecialLesson() {
		AccountMainActivity account = account();
		account.findViewById(R.id.rl_Record).performClick();
		MyRecordActivity records = AppRun.next(account);
		ViewPager pager = (ViewPager) records.findViewById(R.id.mVpRecord);
		ListView normal = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.mListView)).getRefreshableView();
		AppRun.await(() -> ShownViews.text(normal, "你好") != null);
		View hello = (View) ShownViews.text(normal, "你好").getParent().getParent();
		assertEquals("86", text(hello, R.id.mTvScore));
		assertEquals("1", text(hello, R.id.mTvPraiseNum));
		String take = "http://localhost:8360/files/user/take1.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(3000, 0));
		hello.findViewById(R.id.mIvPlay).performClick();
		AppRun.idleFor(500);
		View playing = (View) ShownViews.text(normal, "你好").getParent().getParent();
		assertEquals(R.drawable.icon_ranking_stop, shadowOf(((ImageView) playing.findViewById(R.id.mIvPlay)).getDrawable()).getCreatedFromResId());

		records.findViewById(R.id.mTvSpecial).performClick();
		ListView special = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.mListView)).getRefreshableView();
		AppRun.await(() -> ShownViews.text(special, "在机场") != null);
		View airport = (View) ShownViews.text(special, "在机场").getParent().getParent();
		assertEquals(R.drawable.icon_start, shadowOf(((ImageView) airport.findViewById(R.id.mIvStart4)).getDrawable()).getCreatedFromResId());
		int at = special.getPositionForView(airport);
		special.performItemClick(airport, at, at);
		Intent open = shadowOf(records).getNextStartedActivity();
		assertEquals(SpecialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("s1", open.getBundleExtra("bundle").getString("specialid"));
	}

	@Test
	public void withoutANetworkTheRanksAndRecordsShowTheNetworkErrorPage() {
		AccountMainActivity account = account();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		account.findViewById(R.id.rl_Record).performClick();
		MyRecordActivity records = AppRun.next(account);
		assertEquals(View.GONE, records.findViewById(R.id.mVpRecord).getVisibility());
		assertEquals(View.VISIBLE, ShownViews.text(records.getWindow().getDecorView(), "网络不给力啊，请点击页面稍后重试").getVisibility());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		home.findViewById(R.id.left).performClick();
		RankingActivity ranking = AppRun.next(home);
		assertEquals(View.GONE, ranking.findViewById(R.id.mVp).getVisibility());
		assertEquals(View.VISIBLE, ShownViews.text(ranking.getWindow().getDecorView(), "网络不给力啊，请点击页面稍后重试").getVisibility());
	}
}
