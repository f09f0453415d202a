package app.openclass.ui;

import org.junit.rules.ExternalResource;

import stubs.server.RoomServer;
import stubs.server.StubServer;

/** Both stand-ins the open-class pages talk to, started for a test class: the HTTP server and the room server. */
public class Servers extends ExternalResource {

	public StubServer http;
	public RoomServer room;

	@Override
	protected void before() throws Throwable {
		http = StubServer.create().start(StubServer.PORT);
		room = new RoomServer().start(RoomServer.PORT);
	}

	@Override
	protected void after() {
		http.stop();
		room.stop();
	}
}
