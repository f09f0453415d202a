package com.telnevia.talk.listen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The listening and words tests: each class runs with the stand-in server in its JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class ListenRun {

	protected static StubServer server;

	@BeforeClass
	public static void serverUp() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}
}
