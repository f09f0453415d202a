package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.acc.coinexpense.UserCentreTest;
import testing.AppRun;

/** An unread message from the server shows the red dots: the home's "我" tab and the message page's tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageRedDotTest {

	@Rule
	public final UserCentreTest.Server server = new UserCentreTest.Server();

	@Test
	public void anUnreadMessageShowsTheRedDotsUntilMarkedRead() {
		HomeAct home = AppRun.login();
		await(() -> home.findViewById(R.id.mVRed).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.mVRed).getVisibility());

		home.findViewById(R.id.mRlPersonalCenter).performClick();
		AppRun.idleFor(100);
		SentenceAct messages = UserCentreTest.tap(home, R.id.mIvRight);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.mVRedMsg).getVisibility());
		AppRun.idleFor(1000);
		messages.findViewById(R.id.mIvUp).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mRlNotify).performClick();
		assertEquals(View.GONE, messages.findViewById(R.id.mVRedMsg).getVisibility());
	}
}
