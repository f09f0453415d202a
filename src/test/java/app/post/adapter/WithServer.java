package app.post.adapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.StubServer;

/** The stand-in server, started in the test JVM for a test class of the posts pages. */
public abstract class WithServer {

	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
