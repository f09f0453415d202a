package app.acc.coinexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.special.UserCache;
import stubs.server.StubServer;
import testing.AppRun;
import testing.HostCamera;

/** Edit my info from the user centre's header through my profile: avatar, gender, age, names, intro. */
@RunWith(RobolectricTestRunner.class)
public class EditMyInfoTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String text(SentenceAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Opens a row's picker, scrolls the chosen item to the top and taps 完成. */
	private static void pick(SentenceAct act, int row, int item) {
		AppRun.idleFor(1000);
		act.findViewById(row).performClick();
		ListView list = (ListView) act.findViewById(R.id.mLvHour);
		list.setSelection(item);
		AppRun.idleFor(1000);
		act.findViewById(R.id.mTvComplete).performClick();
		AppRun.idleFor(1000);
	}

	private static void rename(SentenceAct act, int row, String name) {
		AppRun.idleFor(1000);
		act.findViewById(row).performClick();
		AppRun.idleFor(100);
		((EditText) act.findViewById(R.id.edt_new_name)).setText(name);
		act.findViewById(R.id.btn_save).performClick();
		AppRun.await(() -> act.getTopFragment() instanceof UserInfoFragment);
		AppRun.idleFor(1000);
	}

	@Test
	public void eachChangeIsStoredAndShownOnMyInfoAndTheUserCentre() {
		HomeAct home = AppRun.login();
		home.findViewById(R.id.mRlPersonalCenter).performClick();
		AppRun.idleFor(500);
		home.findViewById(R.id.mRlEnter).performClick();
		SentenceAct act = AppRun.next(home);
		assertTrue(act.getTopFragment() instanceof TeacherInfoFragment);
		AppRun.idleFor(1000);
		assertTrue(act.findViewById(R.id.mTvInfoEt).isShown());
		act.findViewById(R.id.mTvInfoEt).performClick();
		AppRun.idleFor(100);
		assertTrue(act.getTopFragment() instanceof UserInfoFragment);
		assertEquals("小安", text(act, R.id.mTvName));

		HostCamera.grant();
		act.findViewById(R.id.mRlPhoto).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
		HostCamera.takePhoto(act);
		AppRun.await(() -> UserCache.UserSession.getUser().avatar.startsWith("http://localhost:8360/files/uploads/"));
		assertTrue(UserCache.UserSession.getUser().avatar.startsWith("http://localhost:8360/files/uploads/"));

		pick(act, R.id.mRlSex, 0);
		AppRun.await(() -> UserCache.UserSession.getUser().gender == 1);
		assertEquals("男", text(act, R.id.mTvSex));
		pick(act, R.id.mRlAge, 1);
		AppRun.await(() -> "1990-01-01".equals(UserCache.UserSession.getUser().birthday));
		assertEquals("90后", text(act, R.id.mTvBirthday));

		rename(act, R.id.mRlName, "小安安");
		rename(act, R.id.mRlEnName, "Annie");
		assertEquals("小安安", text(act, R.id.mTvName));
		assertEquals("Annie", text(act, R.id.mTvEnName));

		AppRun.idleFor(1000);
		act.findViewById(R.id.mRlProfile).performClick();
		AppRun.idleFor(100);
		((EditText) act.findViewById(R.id.mEtProfile)).setText("爱读英文绘本");
		act.findViewById(R.id.btn_profile).performClick();
		AppRun.await(() -> act.getTopFragment() instanceof UserInfoFragment);
		AppRun.idleFor(1000);
		assertEquals("爱读英文绘本", text(act, R.id.mTvProfile));

		// Back on my profile.
		act.findViewById(R.id.left).performClick();
		AppRun.idleFor(1000);
		assertTrue(act.getTopFragment() instanceof TeacherInfoFragment);
		assertEquals("小安安", text(act, R.id.mTvName));
		assertEquals("爱读英文绘本", text(act, R.id.mTvProfile));

		// The user centre under it shows the new nickname and intro.
		assertEquals("小安安", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("简介：爱读英文绘本", ((TextView) home.findViewById(R.id.mTvProfile)).getText().toString());
	}

	private static void save(SentenceAct page, String name, String toast) {
		AppRun.idleFor(1000);
		((EditText) page.findViewById(R.id.edt_new_name)).setText(name);
		page.findViewById(R.id.btn_save).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nicknameAndEnglishNameChecksKeepTheOldNames() {
		AppRun.login();
		Bundle nick = new Bundle();
		nick.putString("name", "小安");
		SentenceAct page = AppRun.open(3300, nick);
		save(page, "小 安!", "抱歉，昵称只支持中英文，数字和下划线");
		save(page, "", "请输入昵称");

		Bundle en = new Bundle();
		en.putString("name", "Ann");
		en.putInt("type", 1);
		page = AppRun.open(3300, en);
		save(page, "A", "英文名只能用2-20位字母组成");
		save(page, "Ann3", "英文名只能用2-20位字母组成");

		assertTrue(page.getTopFragment() instanceof NickResetFragment);
		assertEquals("小安", UserCache.UserSession.getUser().nickName);
		assertEquals("Ann", UserCache.UserSession.getUser().nickNameEn);
	}
}
