package app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.home.BaseWebFragment;
import stubs.server.StubServer;
import testing.AppRun;

/**
 * What every screen stands on: a tap reaches the page's click case, a dialog's buttons reach the page
 * that shows it, a page that another covers is paused until it is on top again.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aRowOfTheUserCentreOpensItsPage() {
		// The logged-in home's "我" tab, then a row of the user centre: a plain layout the page's onClick names.
		HomeAct home = AppRun.login();
		home.findViewById(R.id.mRlPersonalCenter).performClick();
		AppRun.idleFor(500);
		home.findViewById(R.id.rl_setting).performClick();
		assertEquals(4000, shadowOf(home).getNextStartedActivity().getIntExtra("kFID", 0));
	}

	@Test
	public void aCoveredPageIsPausedAndResumedWhenOnTopAgain() {
		AppRun.login();
		SentenceAct act = AppRun.open(3100, null);
		Fragment messages = act.getTopFragment();
		ListView list = (ListView) act.findViewById(R.id.mListMsg);
		AppRun.await(() -> list.getCount() > 0);
		assertTrue(messages.isResumed());

		// The welcome message opens its page over the message centre, which is paused meanwhile.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppRun.idleFor(100);
		assertTrue(act.getTopFragment() instanceof BaseWebFragment);
		assertFalse(messages.isResumed());

		act.onBackPressed();
		AppRun.idleFor(100);
		assertTrue(act.getTopFragment() == messages);
		assertTrue(messages.isResumed());
		assertTrue(list.isShown());
	}

	@Test
	public void theWrongPasswordDialogsButtonRunsThePagesCaseAndCloses() {
		SentenceAct login = AppRun.open(1300, null);
		EditText password = (EditText) login.findViewById(R.id.mEtPassword);
		((EditText) login.findViewById(R.id.mEtPhonenum)).setText(AppRun.PHONE);
		password.setText("wrong-one");
		login.findViewById(R.id.btn_reg).performClick();
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDlgRight) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// "重新登录" a moment later: LoginByPhoneFragment's case clears the password and closes the dialog.
		AppRun.idleFor(1000);
		dialog.findViewById(R.id.mBtnDlgRight).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("", password.getText().toString());
		assertFalse(login.isFinishing());
	}
}
