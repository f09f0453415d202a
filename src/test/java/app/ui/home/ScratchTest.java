package app.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.telnevia.talk.activity.HomeAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	private static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	static void dump(View v, String ind) {
		String id = "";
		try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + (v.isShown() ? "" : " [hidden]") + (v.isClickable() ? " [click]" : "")
				+ (v instanceof ListView ? " count=" + ((ListView) v).getCount() : ""));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
		}
	}

	@Test
	public void home() {
		AppRun.login();
		android.os.Bundle b = new android.os.Bundle();
		b.putString("lessonId", "1001");
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		com.telnevia.talk.activity.SentenceAct act = AppRun.open(2000, b);
		View root = act.getWindow().getDecorView();
		AppRun.await(() -> ShownViews.text(root, "下载全部") != null);
		dump(root.findViewById(com.telnevia.talk.R.id.mRlDownAll), "");
		((View) ShownViews.text(root, "开始").getParent()).performClick();
		AppRun.await(() -> { AppRun.idleFor(300); return ShownViews.text(root, "练习") != null; });
		System.out.println("FILES " + java.util.Arrays.toString(new java.io.File(act.getFilesDir(), "lesson/1001/1001").list()));
		dump(root, "");
		for (String b2 : new String[] {"闯关", "PK"}) {
			try {
				ShownViews.tap(root, b2);
				AppRun.idleFor(1000);
				System.out.println("TOP " + b2 + " " + act.getTopFragment());
				act.onBackPressed();
				AppRun.idleFor(1000);
			} catch (Throwable e) {
				System.out.println("TOP " + b2 + " FAIL " + e);
			}
		}
		((View) ShownViews.text(root, "人挑战 排行榜").getParent()).performClick();
		AppRun.idleFor(1000);
		System.out.println("TOP rank " + act.getTopFragment());
		dump(root, "");
	}
}
