package app.acc.coinexpense;

import static org.junit.Assert.assertEquals;
import static testing.AppRun.await;

import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testing.AppRun;

/** The "我" tab from the home page after a login: the user centre and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Logs in and taps the "我" tab; answers the home with the user centre showing. */
	static HomeAct userCentre() {
		HomeAct home = AppRun.login();
		home.findViewById(R.id.mRlPersonalCenter).performClick();
		return home;
	}

	@Test
	public void userCentreShowsMyFigures() {
		HomeAct home = userCentre();
		TextView coin = (TextView) home.findViewById(R.id.mTvCoin);
		await(() -> "小安".contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
		assertEquals("120", coin.getText().toString());
	}
}
