package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Random;

import stubs.server.PostApi;
import testing.AppRun;

/** A voice reply (5000) from an answer's 评论: text and a held-down take, re-recorded, uploaded, shown on the answer's page. */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyTest extends WithServer {

	@After
	public void silence() {
		ShadowAudioRecord.clearSource();
	}

	/** Holds the button down about ms of real time, as a finger does, while the microphone hears noise. */
	public static void hold(View button, int ms) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		long end = System.currentTimeMillis() + ms;
		AppRun.await(() -> System.currentTimeMillis() >= end);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A microphone that hears noise at 16 kHz, in real time. */
	public static ShadowAudioRecord.AudioRecordSource noise() {
		return new ShadowAudioRecord.AudioRecordSource() {
			final Random random = new Random(1);

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) random.nextInt(8000);
				}
				try {
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		};
	}

	/** The button id of the dialog showing. */
	static View dialogButton(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void replyWithTextAndARecordedTakeShowsOnTheAnswer() {
		AppRun.login();
		SentenceAct page = TopicAnswerTest.openAnswer();
		ListView comments = ((PullToRefreshListView) page.findViewById(R.id.mLvData)).getRefreshableView();
		AppRun.await(() -> PostDetailTest.texts(comments, R.id.mTvCom).contains("说得真好"));
		page.findViewById(R.id.mRlCom).performClick();
		AppRun.idleFor(300);

		shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSource(noise());
		((EditText) page.findViewById(R.id.mEtCom)).setText("发音很清楚");
		View button = page.findViewById(R.id.mBtnRecord);
		hold(button, 1500);
		AppRun.await(() -> page.findViewById(R.id.mIvDelete).isShown());
		assertTrue(page.findViewById(R.id.mIvDelete).isShown());

		// Held again: 重录 asks first; confirmed, the take is gone and a new one is made.
		hold(button, 100);
		dialogButton(R.id.mBtnDlgRight).performClick();
		AppRun.idleFor(100);
		assertTrue(!page.findViewById(R.id.mIvDelete).isShown());
		hold(button, 2200);
		AppRun.await(() -> page.findViewById(R.id.mIvDelete).isShown());

		// 发布: uploaded with the take; the answer's page shows the reply first.
		page.findViewById(R.id.right).performClick();
		AppRun.await(() -> PostApi.current.comments("a1").size() == 3);
		List<JSONObject> stored = PostApi.current.comments("a1");
		JSONObject reply = stored.get(stored.size() - 1);
		assertEquals("发音很清楚", reply.getString("revContent"));
		assertTrue(reply.getIntValue("revTimeLength") >= 2);
		assertTrue(reply.getString("revVoice").startsWith("http://localhost"));
		AppRun.await(() -> PostDetailTest.texts(comments, R.id.mTvCom).startsWith("发音很清楚|"));
		assertTrue(PostDetailTest.texts(comments, R.id.mTvCom).startsWith("发音很清楚|"));
	}
}
