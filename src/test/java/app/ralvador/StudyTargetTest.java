package app.ralvador;

import static app.acc.coinexpense.UserCentreTest.tap;
import static app.acc.coinexpense.UserCentreTest.userCentre;
import static org.junit.Assert.assertEquals;
import static testing.AppRun.await;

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
}
