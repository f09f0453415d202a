package app.lesson.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.db.special.MissionTable;
import app.db.special.MyLessonCache;
import app.db.special.SentenceTable;
import app.resource.download.DownloadHelper;
import testing.AppRun;

/**
 * Lesson 1001 as the lesson detail page (2000) leaves it: its missions and sentences saved as the
 * detail answer is saved, each mission package downloaded from the stand-in server and unpacked by
 * the app's downloader, and a practice page opened as LessonMissionFragment.openMission opens it.
 * The host's part: the sentences' media registered with ShadowMediaPlayer and a sound source for
 * ShadowAudioRecord.
 */
final class LessonRun {

	static final String LESSON = "1001";

	private LessonRun() {
	}

	/** Lesson 1001 downloaded (after login, as the user has it once the detail page finished). */
	static void downloaded() throws Exception {
		JSONObject res;
		try (InputStream in = LessonRun.class.getResourceAsStream("lesson1001.json")) {
			res = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		MyLessonCache.save(res.getObject("lessonInfo", LessonBean.class));
		List<MissionBean> missions = res.getJSONArray("missionList").toJavaList(MissionBean.class);
		int order = 0;
		for (MissionBean m : missions) {
			m.lessonId = LESSON;
			m.order = order++;
		}
		MissionTable.saveAll(missions);
		for (MissionBean m : missions) {
			int k = 0;
			for (SentenceBean s : m.sentenceList) {
				s.mission_id = m.missionId;
				s.order = k++;
				SentenceTable.save(s);
			}
			unpack(m);
		}
	}

	/** Downloads the mission's package from the stand-in server through the app's downloader. */
	private static void unpack(MissionBean m) {
		DownloadHelper.createTask(LESSON, m.missionId, m.zipPath, m.lastUpdateTime, false);
		run(() -> AppCore.isResourceReady(LESSON, m.missionId, m.lastUpdateTime, false), () -> { });
		register(AppCore.getLessonDir(LESSON, m.missionId));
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

	/** Opens a mission's page (2200, 2300, 9000, 9200) as LessonMissionFragment.openMission does. */
	static SentenceAct open(String missionId, int fid) {
		LessonSession.getInstance().setMission(MissionTable.findById(missionId), true);
		Bundle args = new Bundle();
		args.putString("missionId", missionId);
		args.putInt("type", 1);
		return AppRun.open(fid, args);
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
