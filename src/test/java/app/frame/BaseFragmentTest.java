package app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.telnevia.talk.activity.SplashActivity;

/**
 * 页面基类与宿主：全局事件、FragmentBuilder 参数、startForResult 与 2701 的结果、返回键。
 * 宿主用启动页 SplashActivity，测试页面压在闪屏页之上（不推进时钟，闪屏不会自动跳转）。
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

	/** 记录收到的事件和结果的页面 */
	public static class Probe extends BaseFragment {
		final List<String> got = new ArrayList<String>();
		boolean keepOnBack;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = new FrameLayout(inflater.getContext());
			return rootView;
		}

		@Override
		public void handleMessage(int what, int arg1, Object obj) {
			got.add("msg " + what + " " + arg1 + " " + obj);
		}

		@Override
		public void onResult(int requestCode, int resultCode, Object data) {
			got.add("result " + requestCode + " " + resultCode + " " + data);
		}

		@Override
		public boolean onBackPressed() {
			return keepOnBack;
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SplashActivity host(Probe... pages) {
		SplashActivity act = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (Probe p : pages) {
			act.pushFragment(p, 2);
		}
		idle();
		return act;
	}

	@Test
	public void globalEventsReachOnlyPagesRegisteredForThem() {
		Probe listener = new Probe();
		Probe other = new Probe();
		host(listener, other);
		listener.registerEvent(8508);
		other.registerEvent(8511);

		BaseFragment.postEvent(8508, 1, "nick");
		idle();

		assertEquals(Arrays.asList("msg 8508 1 nick"), listener.got);
		assertTrue(other.got.isEmpty());
	}

	@Test
	public void builderArgumentsArriveInThePageOrInTheHostIntent() {
		Probe from = new Probe();
		SplashActivity act = host(from);
		Probe target = new Probe();

		new BaseFragment.FragmentBuilder(from, target).putString("missionId", "m1").putInt("type", 2)
				.put("login_type", 1202).put("ids", new ArrayList<String>(Arrays.asList("a"))).start();
		idle();

		assertSame(target, act.getTopFragment());
		Bundle args = target.getArguments();
		assertEquals("m1", args.getString("missionId"));
		assertEquals(2, args.getInt("type"));
		assertEquals(1202, args.getInt("login_type"));
		assertEquals(Arrays.asList("a"), args.getSerializable("ids"));

		new BaseFragment.FragmentBuilder(act, SplashActivity.class, 4400).putString("url", "http://x/").start();
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(4400, started.getIntExtra("kFID", 0));
		assertEquals("http://x/", started.getStringExtra("url"));
	}

	@Test
	public void resultsReachOnResultFromAClosedPageAndFromTheRecordPermissionCheck() {
		Probe requester = new Probe();
		SplashActivity act = host(requester);
		Probe opened = new Probe();

		requester.startForResult(opened, 42);
		idle();
		assertSame(opened, act.getTopFragment());
		assertTrue(opened.goBack(true));
		idle();
		assertSame(requester, act.getTopFragment());
		assertEquals(Arrays.asList("result 42 0 null"), requester.got);

		// 2701: the host checks the record permission and answers the top page with the low 16 bits
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		requester.sendMessage(2701, 0x80000000 | 2005, null);
		idle();
		assertEquals("result 2005 1 null", requester.got.get(1));
	}

	@Test
	public void backKeyAsksTheTopPageFirst() {
		Probe below = new Probe();
		Probe top = new Probe();
		SplashActivity act = host(below, top);

		top.keepOnBack = true;
		act.onBackPressed();
		idle();
		assertSame(top, act.getTopFragment());

		top.keepOnBack = false;
		act.onBackPressed();
		idle();
		assertSame(below, act.getTopFragment());
		assertFalse(act.isFinishing());
	}
}
