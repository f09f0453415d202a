package app.acc.coinexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;
import testing.ShownViews;

/** Add friends opened without the contacts and location permissions: the app asks, the host grants, nearby and contacts run; the invite goes to the share. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendPermissionTest {

	@Rule
	public final UserCentreTest.Server server = new UserCentreTest.Server();

	@Test
	public void askedPermissionsGrantedThenNearbyContactsAndInvite() {
		Application app = RuntimeEnvironment.getApplication();
		UserCentreTest.hostLocationAndContacts();

		HomeAct home = UserCentreTest.userCentre();
		await(() -> UserCentreTest.text(home, R.id.mTvRecord).equals("3"));
		SentenceAct friends = UserCentreTest.tap(home, R.id.rl_invite);
		AppRun.idleFor(500);
		ShownViews.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");

		// The host's permission prompt: the user allows all three.
		ShadowActivity.PermissionsRequest asked = shadowOf(friends).getLastRequestedPermission();
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		friends.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		AppRun.idleFor(100);

		ListView list = friends.findViewById(R.id.mLvFriend);
		UserCentreTest.tapRow(list, "附近的人");
		await(() -> UserCentreTest.row(list, R.id.mTvNick, "Lily老师") != null);
		assertNotNull(UserCentreTest.row(list, R.id.mTvNick, "Lily老师"));
		UserCentreTest.tapRow(list, "附近的人");
		AppRun.idleFor(100);
		UserCentreTest.tapRow(list, "通讯录");
		await(() -> UserCentreTest.row(list, R.id.mTvNick, "Tommy") != null);
		assertNotNull(UserCentreTest.row(list, R.id.mTvNick, "Tommy"));

		// The invite rows open under 微信/QQ好友; WeChat isn't on the host, so the share answers a failure.
		UserCentreTest.tapRow(list, "通讯录");
		AppRun.idleFor(100);
		UserCentreTest.tapRow(list, "微信/QQ好友");
		AppRun.idleFor(100);
		UserCentreTest.row(list, R.id.mTvNick, "微信好友").findViewById(R.id.mTvDistance).performClick();
		assertEquals("邀请失败", ShadowToast.getTextOfLatestToast());
		assertTrue(UserCentreTest.row(list, R.id.mTvNick, "微信/QQ好友").findViewById(R.id.mTvFriendCoin).isShown());
	}
}
