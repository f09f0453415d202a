package app.openclass.ui;

import static app.openclass.ui.Screen.shown;
import static app.openclass.ui.Screen.showsText;
import static app.openclass.ui.Screen.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.OpenClassAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;

/** The live classroom of a series lesson on now: room server, slides, chat, hand, full screen, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomTest {

	@ClassRule
	public static final Servers servers = new Servers();

	private static final long ROOM = 602;
	private static final long ME = 100001;

	static void tap(Activity act, int id) {
		AppRun.idleFor(1000);
		await(() -> tappable(act, id) != null);
		tappable(act, id).performClick();
	}

	/**
	 * The controls over the slides hide 5 s after each time they show: the user waits till they
	 * are gone, taps the slides to bring them back, then the control.
	 */
	private static void tapControl(Activity act, int id) {
		AppRun.idleFor(1000);
		if (tappable(act, id) == null) {
			AppRun.idleFor(5100);
			tappable(act, R.id.mRlPdf).performClick();
			AppRun.idleFor(600);
		}
		tappable(act, id).performClick();
	}

	/** The slide of this page as shown, drawn at 640 × 480 (blank while it has no picture yet). */
	private static Bitmap slide(ViewPager slides, int index) {
		Bitmap shown = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		View page = slides.findViewWithTag(index);
		Drawable d = page instanceof ImageView ? ((ImageView) page).getDrawable() : null;
		if (d != null) {
			d.setBounds(0, 0, 640, 480);
			d.draw(new Canvas(shown));
		}
		return shown;
	}

	static OpenClassAct enterLessonOnNow() {
		AppRun.login();
		SentenceAct classes = AppRun.open(8400, null);
		tap(classes, R.id.rl_root);
		tap(classes, R.id.tv_enter);
		await(() -> shadowOf(classes).peekNextStartedActivity() != null);
		return AppRun.next(classes);
	}

	@Test
	public void enterSlidesChatHandFullScreenAndLeave() {
		OpenClassAct room = enterLessonOnNow();
		await(() -> servers.room.members(ROOM).contains(ME));
		assertTrue(servers.room.members(ROOM).contains(ME));

		// the course's PDF: off Wi-Fi the user asks for it
		tap(room, R.id.mTvDownCon);
		Screen.awaitTicking(() -> room.findViewById(8000) instanceof ViewPager && ((ViewPager) room.findViewById(8000)).getAdapter() != null);
		ViewPager slides = (ViewPager) room.findViewById(8000);
		assertEquals(3, slides.getAdapter().getCount());
		servers.room.turnPage(ROOM, 2, 3);
		await(() -> slides.getCurrentItem() == 2);
		assertEquals("3 / 3", room.mCm.mPdfNum);

		// the teacher's rectangle over page 3, where the server put it on its 640 × 480 canvas
		servers.room.drawRect(ROOM, 0xFF0000, 4, 640, 480, 100, 100, 300, 200);
		Screen.awaitTicking(() -> slide(slides, 2).getPixel(100, 150) == Color.RED);
		Bitmap shown = slide(slides, 2);
		assertEquals(Color.RED, shown.getPixel(100, 150));
		assertEquals(Color.RED, shown.getPixel(200, 200));
		assertEquals(Color.WHITE, shown.getPixel(200, 150));

		// chat both ways
		servers.room.teacherSays(ROOM, "Welcome to the airport");
		tap(room, R.id.mTvTab4);
		await(() -> showsText(room, "Welcome to the airport"));
		tap(room, R.id.mLlBtn);
		((EditText) shown(room, R.id.mEtText)).setText("Hello Emma");
		tap(room, R.id.mBtnCom);
		await(() -> servers.room.room(ROOM).chat.contains("Hello Emma"));
		assertTrue(showsText(room, "Hello Emma"));

		// hand: raised and queued, lowered, raised again and let on the mic
		tapControl(room, R.id.mIvHandsUp);
		await(() -> "已举手".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(servers.room.room(ROOM).micQueue.contains(ME));
		tapControl(room, R.id.mIvHandsUp);
		await(() -> "已取消举手".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(servers.room.room(ROOM).micQueue.contains(ME));
		tapControl(room, R.id.mIvHandsUp);
		await(() -> servers.room.room(ROOM).micQueue.contains(ME));
		servers.room.allowMic(ROOM, 1);
		await(() -> "您已上麦，请发言".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(room.findViewById(R.id.mIvHandsUp).isEnabled());

		// full screen and back
		tapControl(room, R.id.mIvFull);
		await(() -> room.mCm.mIsFull && shown(room, R.id.mTvHandsUp) != null);
		room.onBackPressed();
		assertFalse(room.mCm.mIsFull);

		// leaving through the dialog
		tapControl(room, R.id.mIvBack);
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave.isShowing());
		Screen.shown(leave.getWindow().getDecorView(), R.id.mBtnDlgLeft, true).performClick();
		await(room::isFinishing);
		assertTrue(room.isFinishing());
	}
}
