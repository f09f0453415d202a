package app.lesson.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.core.AppCore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import testing.AppRun;
import testing.ShownViews;

/**
 * Lesson 1001 as the user reaches it: logged in, its detail page (2000) opened as the home's lesson
 * rows open it, mission 10011's package downloaded by its card's "开始", then the card's own buttons
 * tapped. The host's part: the package's media registered with ShadowMediaPlayer and a sound source
 * for ShadowAudioRecord.
 */
final class LessonRun {

	static final String LESSON = "1001";

	private LessonRun() {
	}

	/** Lesson 1001's detail page with mission 10011 downloaded by its card's "开始". */
	static SentenceAct downloaded() {
		SentenceAct act = LessonMissionTest.openLesson(LESSON);
		View root = act.getWindow().getDecorView();
		((View) ShownViews.text(root, "开始").getParent()).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(root, "闯关") != null);
		register(AppCore.getLessonDir(LESSON, "10011"));
		return act;
	}

	/**
	 * Lesson 1006, a new class (lesson type 2), opened as its catalogue row opens it, with mission
	 * 10061 downloaded by its card's "开始": the card then shows 课堂, 练习 and 冲关.
	 */
	static SentenceAct newClass() {
		AppRun.login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Bundle extras = new Bundle();
		extras.putString("lessonId", "1006");
		SentenceAct act = AppRun.open(2000, extras);
		View root = act.getWindow().getDecorView();
		AppRun.await(() -> ShownViews.text(root, "开始") != null);
		((View) ShownViews.text(root, "开始").getParent()).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(root, "课堂") != null);
		register(AppCore.getLessonDir("1006", "10061"));
		return act;
	}

	/** Registers the package's mp3s as the host's media: a sentence plays 1 s, the audio lesson 4 s. */
	private static void register(File dir) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				register(f);
			} else if (f.getName().endsWith(".mp3")) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
						new ShadowMediaPlayer.MediaInfo(f.getName().equals("eclass.mp3") ? 4000 : 1000, 0));
			}
		}
	}

	/** Taps the shown view with this text (the card's 练习/闯关, the practice page's 直接冲关); its page opens. */
	static SentenceAct tap(SentenceAct act, String text) {
		ShownViews.tap(act.getWindow().getDecorView(), text);
		AppRun.idleFor(500);
		return act;
	}

	/**
	 * A microphone that hears a voice in real time (16 samples a millisecond): a changing signal;
	 * the words the engine hears in it are the test's to give (Core.hear).
	 */
	static void voice() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			int n;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) ((n++ * 7919) % 20000 - 10000);
				}
				try {
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/** Idles the main looper until done holds. */
	static void until(BooleanSupplier done) {
		AppRun.await(done);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets time pass on both clocks until done holds (at most 60 s): the main looper's (delayed
	 * messages, played media) and the real one (the pages' timers read the wall clock, takes are
	 * recorded in real time). Each round first runs step (a user's tap when its moment comes).
	 */
	static void run(BooleanSupplier done, Runnable step) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			step.run();
			AppRun.idleFor(100);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
