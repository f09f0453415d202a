package com.telnevia.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.SplashSentenceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;

import app.db.schema.SplashSchema.SplashHelper;
import app.ui.home.PrivacyAgreementDialog;
import app.ui.home.PrivacyAgreementFragment;
import app.ui.home.SplashFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Fragment top(SplashActivity activity) {
		return activity.getTopFragment();
	}

	@Test
	public void firstStartShowsSentenceThenAgreementAndAgreeingOpensGuidance() {
		SplashSentenceBean sentence = new SplashSentenceBean();
		sentence.setPushTime(1000);
		sentence.setPushEn("Practice makes perfect.");
		sentence.setPushCn("熟能生巧。");
		sentence.setPushExt(" Proverb ");
		ArrayList<SplashSentenceBean> list = new ArrayList<>();
		list.add(sentence);
		SplashHelper.saveSplashSentences(list);

		SplashActivity activity = start();
		assertTrue(top(activity) instanceof SplashFragment);
		assertEquals("Practice makes perfect.", ((TextView) activity.findViewById(R.id.txt_splash_en)).getText().toString());
		assertEquals("-Proverb", ((TextView) activity.findViewById(R.id.txt_splash_ext)).getText().toString());

		wait(300);
		Fragment agreement = top(activity);
		assertTrue(agreement instanceof PrivacyAgreementFragment);
		assertEquals("用户协议与隐私政策", ((TextView) agreement.getView().findViewById(R.id.mTvTitle)).getText().toString());

		agreement.getView().findViewById(R.id.tv_agree).performClick();
		wait(10);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.telnevia.talk.activity.HomeAct", next.getComponent().getClassName());
		assertEquals(1100, next.getIntExtra("kFID", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rejectingShowsTheExitPromptAndExitEndsTheApp() {
		SplashActivity activity = start();
		wait(1000);
		top(activity).getView().findViewById(R.id.tv_reject).performClick();
		wait(10);
		Fragment dialog = top(activity);
		assertTrue(dialog instanceof PrivacyAgreementDialog);
		assertEquals("温馨提示", ((TextView) dialog.getView().findViewById(R.id.mTvTitle)).getText().toString());

		dialog.getView().findViewById(R.id.tv_exit).performClick();
		wait(10);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void laterStartSkipsTheRememberedAgreement() {
		SplashActivity first = start();
		wait(1000);
		top(first).getView().findViewById(R.id.tv_agree).performClick();
		wait(10);

		SplashActivity later = start();
		wait(1000);
		Intent next = shadowOf(later).getNextStartedActivity();
		assertEquals("com.telnevia.talk.activity.HomeAct", next.getComponent().getClassName());
		assertTrue(top(later) instanceof SplashFragment);
	}
}
