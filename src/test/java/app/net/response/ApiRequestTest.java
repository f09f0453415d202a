package app.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.fragment.LessonConfig;
import app.http.HttpCenter;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create()
				.register("/test/echo", params -> params)
				.register("/test/locked", params -> {
					throw new StubServer.ApiError(10272, "密码错误");
				})
				.start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Records what the request layer calls back, in order. */
	private static class Recorder implements ApiRequest.RequestCallback {
		final List<String> calls = new ArrayList<>();
		BaseResponse response;

		@Override
		public boolean onResponse(String msg, BaseResponse response) {
			this.response = response;
			calls.add("response " + response.code);
			return true;
		}

		@Override
		public void onRequestError(int id, int code, String msg, Throwable e) {
			calls.add("error " + id + " " + code + " " + msg);
		}

		@Override
		public void onRequestFinished(int id, boolean success) {
			calls.add("finished " + id + " " + success);
		}
	}

	/** Lets the HTTP thread's answer reach the main looper. */
	private static void waitFor(Recorder recorder, int calls) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (recorder.calls.size() < calls) {
			if (System.currentTimeMillis() > end) {
				fail("no answer: " + recorder.calls);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void answerReachesTheCallbackWithTheRequestIdAndItsParams() throws Exception {
		Recorder recorder = new Recorder();
		new ApiRequest().setRequestId(7).setUrl(LessonConfig.apiUrl + "/test/echo")
				.addParam("word", "hello").addParam("page", 2)
				.setCallback(recorder).send(this);
		waitFor(recorder, 2);

		assertEquals("[response 7, finished 7 true]", recorder.calls.toString());
		assertEquals("hello", recorder.response.getString("res", "word"));
		assertEquals("2", recorder.response.getString("res", "page"));
		assertEquals(2, recorder.response.payload.getInt("page", 0));
	}

	@Test
	public void serverErrorCodeGoesToTheErrorCallbackWithTheRemindMessage() throws Exception {
		Recorder recorder = new Recorder();
		new ApiRequest().setRequestId(11000).setUrl(LessonConfig.apiUrl + "/test/locked")
				.setCallback(recorder).send(this);
		waitFor(recorder, 2);

		assertEquals("[error 11000 10272 密码错误, finished 11000 false]", recorder.calls.toString());
	}

	@Test
	public void cancellingTheOwnerDropsItsAnswer() throws Exception {
		Object owner = new Object();
		Recorder cancelled = new Recorder();
		Recorder other = new Recorder();
		new ApiRequest().setRequestId(1).setUrl(LessonConfig.apiUrl + "/test/echo").setCallback(cancelled).send(owner);
		HttpCenter.cancel(owner);
		new ApiRequest().setRequestId(2).setUrl(LessonConfig.apiUrl + "/test/echo").setCallback(other).send(this);
		waitFor(other, 2);

		assertTrue(cancelled.calls.isEmpty());
	}
}
