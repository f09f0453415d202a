package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.media.events.AudioPlaybackManager;
import app.media.events.PlayerListener;
import stubs.server.PostApi;
import stubs.server.StubServer;
import testing.AppRun;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** A post's detail (6800): its parts, the comments with paging, liking a comment, commenting. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest extends WithServer {

	/** The texts the list's rows show under id, top to bottom. */
	static String texts(ListView list, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View t = list.getAdapter().getView(i, null, list).findViewById(id);
			if (t instanceof TextView) {
				b.append(((TextView) t).getText()).append('|');
			}
		}
		return b.toString();
	}

	@Test
	public void postShowsItsPartsAndTakesTextPhotoAndVoiceComments() throws Exception {
		HomeAct home = AppRun.login();
		ListView topics = TopicHomeTest.topicHome(home);
		TopicHomeTest.tapRow(topics, TopicHomeTest.row(topics, R.id.mTvTitle, "每天开口说英语的五个小方法"));
		SentenceAct page = AppRun.next(home);
		ListView list = (ListView) page.findViewById(R.id.mLvData);
		AppRun.await(() -> texts(list, R.id.mTvCom).contains("第22条回复"));
		// The parts: text, image, audio, lesson; the newest 20 comments.
		assertTrue(texts(list, R.id.mTvText).contains("第一，每天早上跟读一句。"));
		assertTrue(texts(list, R.id.mTvLessonName).contains("问候与介绍"));
		assertTrue(texts(list, R.id.mTvUTime).length() > 0);
		assertEquals(20, texts(list, R.id.mTvCom).split("\\|").length);

		// The audio part plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.fileUrl("post/voice.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
		reveal(list, R.id.mRlplay, null).findViewById(R.id.mRlplay).performClick();
		AppRun.await(() -> AudioPlaybackManager.getInstance().tracker.state == PlayerListener.STATE_PLAYING);
		assertEquals(PlayerListener.STATE_PLAYING, AudioPlaybackManager.getInstance().tracker.state);

		// A text comment: 写评论, type, 发表; it heads the comments.
		page.findViewById(R.id.mTvReply).performClick();
		AppRun.idleFor(200);
		((EditText) page.findViewById(R.id.mEtText)).setText("我也每天跟读");
		page.findViewById(R.id.mBtnCom).performClick();
		AppRun.await(() -> texts(list, R.id.mTvCom).startsWith("我也每天跟读|"));
		assertTrue(texts(list, R.id.mTvCom).startsWith("我也每天跟读|第22条回复|"));
		assertEquals("我也每天跟读", last(PostApi.current.comments("p1")).getString("revContent"));

		// A photo comment: 写评论, picture, album; the host's picker and crop answer with a picture.
		page.findViewById(R.id.mTvReply).performClick();
		page.findViewById(R.id.mIvShowPic).performClick();
		page.findViewById(R.id.mTvPic).performClick();
		ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
		shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(page))));
		ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra("output");
		List<String> seg = out.getPathSegments();
		File root = seg.get(0).equals("cache") ? page.getCacheDir() : page.getFilesDir();
		Files.copy(picture(page).toPath(), new File(root, String.join("/", seg.subList(1, seg.size()))).toPath());
		shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertTrue(page.findViewById(R.id.mIvPic).isShown());
		page.findViewById(R.id.mBtnCom).performClick();
		AppRun.await(() -> last(PostApi.current.comments("p1")).getString("revImg").startsWith("http"));
		String img = last(PostApi.current.comments("p1")).getString("revImg");
		AppRun.await(() -> shownPicture(list, img));
		assertTrue(shownPicture(list, img));

		// A voice comment: 写评论, voice, tap to record, tap to stop, 发表; its row plays the take.
		shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSource(TopicReplyTest.noise());
		page.findViewById(R.id.mTvReply).performClick();
		page.findViewById(R.id.mIvShowRec).performClick();
		page.findViewById(R.id.mRlSendBg).performClick();
		long end = System.currentTimeMillis() + 2200;
		AppRun.await(() -> System.currentTimeMillis() >= end);
		page.findViewById(R.id.mRlSendBg).performClick();
		AppRun.await(() -> page.findViewById(R.id.mRlFinsh).isShown());
		page.findViewById(R.id.mBtnCom).performClick();
		AppRun.await(() -> last(PostApi.current.comments("p1")).getIntValue("revTimeLength") >= 2);
		String take = last(PostApi.current.comments("p1")).getString("revVoice");
		assertTrue(take.startsWith("http://localhost"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(2000, 0));
		AppRun.await(() -> texts(list, R.id.mTvTimes).contains("''"));
		reveal(list, R.id.mTvTimes, "''").findViewById(R.id.mRlRecord).performClick();
		AppRun.await(() -> take.equals(AudioPlaybackManager.getInstance().tracker.currentId));
		assertEquals(take, AudioPlaybackManager.getInstance().tracker.currentId);
		ShadowAudioRecord.clearSource();
	}

	/** Whether a row of the list shows the comment picture of this address. */
	private static boolean shownPicture(ListView list, String img) {
		try {
			return img.equals(reveal(list, R.id.mIvPic, null).findViewById(R.id.mIvPic).getTag());
		} catch (AssertionError e) {
			return false;
		}
	}

	/** A picture in the album: the seed post's image. */
	static File picture(Activity page) throws Exception {
		File f = new File(page.getCacheDir(), "album.png");
		Files.copy(Paths.get(StubServer.DATA_DIR, "files/post/p1.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	static JSONObject last(java.util.List<JSONObject> list) {
		return list.get(list.size() - 1);
	}

	/** The first row showing a view of id (with text, unless null), scrolled into sight as a user does. */
	static View reveal(ListView list, int id, String text) {
		for (int first = 0; first < list.getCount(); first++) {
			list.setSelection(first);
			AppRun.idleFor(50);
			for (int i = 0; i < list.getChildCount(); i++) {
				View v = list.getChildAt(i).findViewById(id);
				if (v != null && v.isShown() && (text == null || ((TextView) v).getText().toString().contains(text))) {
					return list.getChildAt(i);
				}
			}
		}
		throw new AssertionError("not shown");
	}
}
