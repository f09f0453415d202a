package app.ui.home;

import static app.acc.coinexpense.UserCentreTest.tap;
import static app.acc.coinexpense.UserCentreTest.text;
import static app.acc.coinexpense.UserCentreTest.userCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.acc.coinexpense.UserCentreTest;
import app.storage2.AppPrefs.AppPrefsValues;
import app.storage3.AppStore;
import ext.frame.Schemes;
import testing.AppRun;

/** A build whose config (src/main/assets/config.json) says "debug": true shows settings' DeBug row and its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugSettingsTest.DebugBuild.class)
public class DebugSettingsTest {

	/** The app as built with "debug": true in its config.json: the config as read, with debug on, before the app starts. */
	public static class DebugBuild extends MainApplication {
		@Override
		public void onCreate() {
			AppStore store = new AppStore();
			store.setAttribute(Schemes.APP_KEY, this);
			AppStore.swapInstance(store);
			AppCore.getConfig().put("debug", true);
			super.onCreate();
		}
	}

	@Rule
	public final UserCentreTest.Server server = new UserCentreTest.Server();

	@Test
	public void theDebugRowOpensTheDebugPageWhichSavesItsSettings() {
		HomeAct home = userCentre();
		SentenceAct settings = tap(home, R.id.rl_setting);
		View row = settings.findViewById(R.id.mRlDeBug);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		AppRun.idleFor(500);
		assertEquals("DeBug模式选项", text(settings, R.id.tv_title));
		settings.findViewById(R.id.mCbOpen).performClick();
		settings.findViewById(R.id.mCbPass).performClick();
		((EditText) settings.findViewById(R.id.mEtScore)).setText("90");
		settings.findViewById(R.id.mBtnSave).performClick();
		assertEquals("设置成功：开启DeBug模式\n 开启直接闯关\n通关分数：90", ShadowToast.getTextOfLatestToast());
		assertTrue(AppPrefsValues.getBoolean("debug", "isPass"));
	}
}
