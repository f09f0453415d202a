package com.telnevia.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;

import com.telnevia.talk.activity.account.AboutUsActivity;
import com.telnevia.talk.activity.account.AccountMainActivity;
import com.telnevia.talk.activity.account.HelpActivity;
import com.telnevia.talk.activity.account.HonorActivity;
import com.telnevia.talk.activity.account.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.special.MsgTable;
import app.db.special.UserCache.UserSession;
import testing.AppRun;
import testing.ServerTest;

/** The older screens reached from the older home, each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends ServerTest {

	@Test
	public void homesMessageButtonOpensTheMessagesAndATapMarksOneRead() {
		AppRun.login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		home.findViewById(R.id.right).performClick();
		MsgActivity messages = AppRun.next(home);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.mListMsg)).getRefreshableView();
		AppRun.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("欢迎来到口语练习", ((TextView) row.findViewById(R.id.mTvtitle)).getText().toString());
		list.performItemClick(row, 1, 1);
		assertEquals(View.GONE, row.findViewById(R.id.mIvDot).getVisibility());
		assertEquals(0, MsgTable.countUnread());
	}

	@Test
	public void homesNameOpensMyAccountWhoseNicknameOpensTheRenamePage() {
		AppRun.login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		home.findViewById(R.id.middle).performClick();
		AccountMainActivity account = AppRun.next(home);
		TextView nick = (TextView) account.findViewById(R.id.tv_nickname);
		assertEquals("小安", nick.getText().toString());
		assertEquals("120", ((TextView) account.findViewById(R.id.mTvCoin)).getText().toString());
		nick.performClick();
		assertEquals("小安", shadowOf(account).getNextStartedActivity().getBundleExtra("bundle").getString("name"));
	}

	@Test
	public void settingsFromMyAccountLogOutToTheGuidance() {
		AppRun.login();
		AccountMainActivity account = Robolectric.buildActivity(AccountMainActivity.class, new Intent()).setup().get();
		account.findViewById(R.id.right).performClick();
		SettingActivity settings = AppRun.next(account);
		settings.findViewById(R.id.btn_exit).performClick();
		AppRun.await(settings::isFinishing);
		assertEquals(GuidanceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(UserSession.isLogin());
	}

	@Test
	public void honoursFromMyAccountShowTheLevelsTheAccountReached() {
		AppRun.login();
		AccountMainActivity account = Robolectric.buildActivity(AccountMainActivity.class, new Intent()).setup().get();
		account.findViewById(R.id.mLlHonor).performClick();
		HonorActivity honours = AppRun.next(account);
		GridView grid = (GridView) honours.findViewById(R.id.mGv);
		AppRun.await(() -> grid.getAdapter() != null);
		assertEquals(9, grid.getAdapter().getCount());
		View passes = grid.getAdapter().getView(2, null, grid);
		assertEquals("闯关达人", ((TextView) passes.findViewById(R.id.mTvName)).getText().toString());
		assertEquals("Lv.2", ((TextView) passes.findViewById(R.id.mTvLevel)).getText().toString());
		assertEquals("", ((TextView) grid.getAdapter().getView(8, null, grid).findViewById(R.id.mTvLevel)).getText().toString());
	}

	@Test
	public void settingsRowsOpenTheHelpAnswersAndTheVersion() {
		AppRun.login();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		settings.findViewById(R.id.mRlHelp).performClick();
		HelpActivity help = AppRun.next(settings);
		ExpandableListView questions = (ExpandableListView) help.findViewById(R.id.mElist);
		questions.performItemClick(questions.getExpandableListAdapter().getGroupView(1, false, null, questions), 1, 1);
		assertTrue(questions.isGroupExpanded(1));
		TextView answer = (TextView) questions.getExpandableListAdapter().getChildView(1, 0, true, null, questions).findViewById(R.id.mTvContent);
		assertTrue(answer.getText().length() > 0);
		AppRun.idleFor(600);
		settings.findViewById(R.id.mRlAboutus).performClick();
		AboutUsActivity about = AppRun.next(settings);
		assertEquals("4.7.0", ((TextView) about.findViewById(R.id.txt_aboutus_version)).getText().toString());
	}
}
