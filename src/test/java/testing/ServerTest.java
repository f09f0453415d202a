package testing;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.StubServer;

/** A job test class with the stand-in server running in the test JVM for all its tests. */
public abstract class ServerTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
