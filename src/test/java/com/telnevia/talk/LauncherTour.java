package com.telnevia.talk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.frame.BaseAct;
import stubs.server.StubServer;

/**
 * Not a test: starts the app from its launcher under Robolectric, with the stand-in server, and
 * writes a picture of each screen it shows to the folder named by -Dscreens (default screens/).
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTour {

	private final File folder = new File(System.getProperty("screens", "screens"));
	private int count;

	private void snap(Activity activity, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, String.format("%02d-%s.png", ++count, name)))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void tour() throws IOException {
		StubServer server = StubServer.create().start(StubServer.PORT);
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			snap(splash, "splash");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			snap(splash, "privacy-agreement");
			splash.findViewById(R.id.tv_reject).performClick();
			snap(splash, "agreement-reject-prompt");
			((BaseAct) splash).getTopFragment().getView().findViewById(R.id.tv_agree).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent next = shadowOf(splash).getNextStartedActivity();
			snap(Robolectric.buildActivity(HomeAct.class, next).setup().get(), "guidance");
		} finally {
			server.stop();
		}
	}
}
