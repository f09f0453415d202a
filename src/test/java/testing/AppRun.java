package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What job tests share: starting a host activity as the app's own callers do, logging in through the
 * login page against the stand-in server, and waiting for the server's answers on the main looper.
 */
public final class AppRun {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "talk2024";

	private AppRun() {
	}

	/** Idles the main looper until done holds (answers arrive on other threads), at most 30 s. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of main-looper time pass (delayed messages, animations). */
	public static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens a page in SentenceAct as SentenceAct.gotoFrag / FragmentBuilder do: "kFID" and the page's extras. */
	public static SentenceAct open(int fid, Bundle extras) {
		Intent intent = new Intent().putExtra("kFID", fid);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(SentenceAct.class, intent).setup().get();
	}

	/** Starts the activity the last one started (as Android would), e.g. after a tap that opens a page. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		return next(from, shadowOf(from).getNextStartedActivity());
	}

	/** Starts the intent that from started (taken already with getNextStartedActivity). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in on the login page (1300) with phone and password as the user does; answers the home it opens. */
	public static HomeAct login(String phone, String password) {
		SentenceAct login = open(1300, null);
		((EditText) login.findViewById(R.id.mEtPhonenum)).setText(phone);
		((EditText) login.findViewById(R.id.mEtPassword)).setText(password);
		login.findViewById(R.id.btn_reg).performClick();
		await(login::isFinishing);
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(1900, home.getIntExtra("kFID", 0));
		return Robolectric.buildActivity(HomeAct.class, home).setup().get();
	}

	/** Logs in with the seed account. */
	public static HomeAct login() {
		return login(PHONE, PASSWORD);
	}
}
