package app.ralvador;

import static app.acc.coinexpense.UserCentreTest.tap;
import static app.acc.coinexpense.UserCentreTest.userCentre;
import static org.junit.Assert.assertEquals;
import static app.acc.coinexpense.UserCentreTest.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.acc.coinexpense.UserCentreTest;
import testing.AppRun;

/** The study target set from settings and from the home footer, as the user reaches each. */
@RunWith(RobolectricTestRunner.class)
public class StudyTargetTest {

	private static final String NEW_LEARNER = "13300133000";

	@Rule
	public final UserCentreTest.Server server = new UserCentreTest.Server();

	@Test
	public void studyTargetIsChangedFromSettings() {
		HomeAct home = userCentre();
		SentenceAct settings = tap(home, R.id.rl_setting);
		settings.findViewById(R.id.mRlChangeTarget).performClick();
		AppRun.idleFor(500);
		settings.findViewById(R.id.mBtnNext).performClick();
		AppRun.idleFor(500);
		settings.findViewById(R.id.ll5).performClick();
		settings.findViewById(R.id.mBtnComplete).performClick();
		JSONObject user = server.account(AppRun.PHONE).getJSONObject("user");
		await(() -> user.containsKey("target") && "45".equals(user.getJSONObject("target").getString("target")));
		assertEquals("45", user.getJSONObject("target").getString("target"));
	}

	@Test
	public void studyTargetIsSetFromTheHomeFooter() {
		HomeAct home = AppRun.login();
		AppRun.idleFor(1000);
		home.findViewById(R.id.mRlTargetTime).performClick();
		SentenceAct target = AppRun.next(home);
		target.findViewById(R.id.ll3).performClick();
		target.findViewById(R.id.mBtnComplete).performClick();
		JSONObject user = server.account(AppRun.PHONE).getJSONObject("user");
		await(() -> user.containsKey("target") && "20".equals(user.getJSONObject("target").getString("target")));
		assertEquals("20", user.getJSONObject("target").getString("target"));
	}

	/** A learner who never set a target and has learned 6 minutes today (the server's learning time): the home greets it. */
	@Test
	public void theFirstTargetMetIsGreetedAndTheHintOpensTheTargetPage() {
		HomeAct home = AppRun.login(NEW_LEARNER, AppRun.PASSWORD);
		await(() -> home.getTopFragment() instanceof TargetHintFragment);
		assertEquals("今天你已完成", text(home, R.id.mTvFirst));
		assertEquals("5分钟", text(home, R.id.mTvDay));
		home.findViewById(R.id.mTvSet).performClick();
		Intent target = shadowOf(home).getNextStartedActivity();
		assertEquals(5600, target.getIntExtra("kFID", 0));
		assertEquals(2, target.getIntExtra("targetId", 0));
	}

	@Test
	public void theTargetMetIsSharedFromTheHomeFooter() {
		HomeAct home = AppRun.login(NEW_LEARNER, AppRun.PASSWORD);
		await(() -> home.getTopFragment() instanceof TargetHintFragment);
		home.findViewById(R.id.mTvCancel).performClick();
		AppRun.idleFor(500);
		home.findViewById(R.id.mTvShare).performClick();
		AppRun.idleFor(500);
		assertTrue(home.getTopFragment() instanceof TargetShareFragment);
		assertEquals("5", text(home, R.id.mTvTagTime));
		assertEquals("南风", text(home, R.id.mTvName));
		home.findViewById(R.id.mIvWx).performClick();
		// no WeChat here: the share answers an error, the page stays with its share row back
		AppRun.idleFor(500);
		assertTrue(home.getTopFragment() instanceof TargetShareFragment);
		assertEquals(View.VISIBLE, home.findViewById(R.id.mLlShare).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.mTvQr).getVisibility());
	}
}
