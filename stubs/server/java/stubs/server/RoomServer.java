package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the classroom's room server (config "ac"/"acport", localhost:6000): a TCP server
 * speaking the client's frames (40-byte header, AES payload, end byte 0xEB). It answers load
 * balance (no other server: the client reconnects here), login, heartbeat, join with the member
 * list (the user and the room's teacher), room settings, chat, and hand raise/lower with the mic
 * queue; it keeps each room's state (members, page, drawings, chat, queue) in memory. What the
 * teacher does at the other end (turn a page, draw, write a line, let students on the mic) is
 * done through its public methods.
 */
public class RoomServer {

	public static final int PORT = 6000;
	/** The teacher every room has. */
	public static final long TEACHER_ID = 9001;
	public static final String TEACHER_NAME = "Emma";

	static final int LOAD_BALANCE = 0x00100010, HEART_BEAT = 0x00110001, CLIENT_CONNECT = 0x00110011, LOGIN = 0x00110012,
			SETTINGS = 0x00130001, SUCC_JOIN = 0x00130012, LEAVE = 0x00130013, CHAT = 0x00130016, BOARD = 0x00130017,
			PAGE = 0x00130019, RECORD_INTERVAL = 0x00130026, JOIN = 0x00130110, HAND_UP = 0x00130120,
			HAND_DOWN = 0x00130121, MIC_QUEUE = 0x00130123;

	private static final byte[] KEY = "PLACEHOLDER_AES_KEY_0123456789AB".getBytes(StandardCharsets.US_ASCII);

	/** One room's state. */
	public static class Room {
		final List<Client> clients = new CopyOnWriteArrayList<>();
		public final List<String> chat = new CopyOnWriteArrayList<>();
		public final List<Long> micQueue = new CopyOnWriteArrayList<>();
		public volatile int allowed;
		public volatile int page, pageCount;
	}

	private final Map<Long, Room> rooms = new ConcurrentHashMap<>();
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private ServerSocket socket;

	public RoomServer start(int port) throws IOException {
		socket = new ServerSocket(port, 16, InetAddress.getByName("localhost"));
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Client c = new Client(socket.accept());
					clients.add(c);
					new Thread(c, "room-client").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "room-server");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Client c : clients) {
			c.close();
		}
	}

	public Room room(long id) {
		return rooms.computeIfAbsent(id, k -> new Room());
	}

	/** The ids of the users in the room (the teacher not counted). */
	public List<Long> members(long room) {
		List<Long> ids = new ArrayList<>();
		for (Client c : room(room).clients) {
			ids.add(c.uid);
		}
		return ids;
	}

	/** The teacher turns to page (0-based) of pageCount. */
	public void turnPage(long room, int page, int pageCount) {
		Room r = room(room);
		r.page = page;
		r.pageCount = pageCount;
		broadcast(r, TEACHER_ID, PAGE, new Out().l(room).l(0).b(0).s(pageCount).s(page));
	}

	/** The teacher draws a rectangle (color 0xRRGGBB) on a canvas of canvasW × canvasH on the page shown. */
	public void drawRect(long room, int rgb, int pen, int canvasW, int canvasH, int l, int t, int r, int b) {
		ByteBuffer shape = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
		int bgr = ((rgb & 0xff) << 16) | (rgb & 0xff00) | ((rgb >> 16) & 0xff);
		shape.put((byte) 1).putShort((short) 1).putLong(System.currentTimeMillis()).putShort((short) canvasW)
				.putShort((short) canvasH).put((byte) pen).putInt(bgr).putShort((short) l).putShort((short) t)
				.putShort((short) r).putShort((short) b);
		byte[] bytes = new byte[shape.position()];
		shape.flip();
		shape.get(bytes);
		broadcast(room(room), TEACHER_ID, BOARD, new Out().l(room).i(0).i(0).b(1).i(1).i(0).i(0).i(bytes.length).raw(bytes));
	}

	/** The teacher writes a chat line. */
	public void teacherSays(long room, String text) {
		broadcast(room(room), TEACHER_ID, CHAT, new Out().l(room).l(System.currentTimeMillis() / 1000).str("ft=0").str(text));
	}

	/** The teacher lets the first n of the hand queue on the mic. */
	public void allowMic(long room, int n) {
		Room r = room(room);
		r.allowed = n;
		sendQueue(room, r);
	}

	private void sendQueue(long room, Room r) {
		Out o = new Out().l(room).b(0).l(0).s(r.allowed).i(r.micQueue.size());
		for (long id : r.micQueue) {
			o.l(id);
		}
		broadcast(r, TEACHER_ID, MIC_QUEUE, o);
	}

	private void broadcast(Room r, long from, int cmd, Out payload) {
		for (Client c : r.clients) {
			if (c.uid != from) {
				c.send(cmd, from, payload);
			}
		}
	}

	/** A payload being written, big-endian. */
	static class Out {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		Out raw(byte[] b) {
			bytes.write(b, 0, b.length);
			return this;
		}

		Out b(int v) {
			bytes.write(v);
			return this;
		}

		Out s(int v) {
			return raw(ByteBuffer.allocate(2).putShort((short) v).array());
		}

		Out i(int v) {
			return raw(ByteBuffer.allocate(4).putInt(v).array());
		}

		Out l(long v) {
			return raw(ByteBuffer.allocate(8).putLong(v).array());
		}

		Out str(String v) {
			byte[] b = v.getBytes(StandardCharsets.UTF_8);
			return i(b.length + 1).raw(b).b(0);
		}
	}

	/** One connection from the app. */
	class Client implements Runnable {
		final Socket s;
		long uid;
		String name = "";
		long roomId;

		Client(Socket s) {
			this.s = s;
		}

		void close() {
			try {
				s.close();
			} catch (IOException e) {
				// gone already
			}
			if (roomId != 0) {
				room(roomId).clients.remove(this);
			}
			clients.remove(this);
		}

		synchronized void send(int cmd, long from, Out payload) {
			try {
				byte[] data = new byte[0];
				if (payload != null && payload.bytes.size() > 0) {
					Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
					c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
					data = c.doFinal(payload.bytes.toByteArray());
				}
				ByteBuffer f = ByteBuffer.allocate(41 + data.length);
				f.putShort((short) 0xEA67).putInt(41 + data.length).putInt(0).put((byte) 2).putInt(cmd)
						.put((byte) 0).put((byte) 0).put((byte) 2).putShort((short) 0).putShort((short) 15)
						.putLong(from).putLong(0).putShort((short) 0).put(data).put((byte) 0xEB);
				OutputStream out = s.getOutputStream();
				out.write(f.array());
				out.flush();
			} catch (Exception e) {
				close();
			}
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true) {
					byte[] head = new byte[40];
					in.readFully(head);
					ByteBuffer h = ByteBuffer.wrap(head);
					h.getShort();
					int total = h.getInt();
					h.getInt();
					h.get();
					int cmd = h.getInt();
					h.position(h.position() + 7);
					long from = h.getLong();
					byte[] data = new byte[total - 40];
					in.readFully(data);
					ByteBuffer p = ByteBuffer.allocate(0);
					if (data.length > 1) {
						Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
						c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
						p = ByteBuffer.wrap(c.doFinal(data, 0, data.length - 1));
					}
					handle(cmd, from, p);
				}
			} catch (Exception e) {
				close();
			}
		}

		private String str(ByteBuffer p) {
			int n = p.getInt();
			byte[] b = new byte[n];
			p.get(b);
			return new String(b, 0, Math.max(0, n - 1), StandardCharsets.UTF_8);
		}

		private void handle(int cmd, long from, ByteBuffer p) {
			switch (cmd) {
			case LOAD_BALANCE:
				// no other server: the client connects here again
				send(LOAD_BALANCE, 0, new Out().i(0).i(0));
				break;
			case CLIENT_CONNECT:
				p.getInt();
				name = str(p);
				send(CLIENT_CONNECT, 0, new Out().i(0));
				break;
			case LOGIN:
				uid = from;
				send(LOGIN, 0, new Out().i(0));
				break;
			case RECORD_INTERVAL:
				send(RECORD_INTERVAL, 0, new Out().i(20));
				break;
			case HEART_BEAT:
				send(HEART_BEAT, 0, null);
				break;
			case JOIN:
				join(p.getLong());
				break;
			case SETTINGS: {
				long room = p.getLong();
				send(SETTINGS, 0, new Out().i(0).l(room).i(200).i(5).i(0).i(0));
				Room r = room(room);
				if (r.pageCount > 0) {
					send(PAGE, TEACHER_ID, new Out().l(room).l(0).b(0).s(r.pageCount).s(r.page));
				}
				break;
			}
			case CHAT: {
				long room = p.getLong();
				p.getLong();
				str(p);
				String text = str(p);
				Room r = room(room);
				r.chat.add(text);
				broadcast(r, uid, CHAT, new Out().l(room).l(System.currentTimeMillis() / 1000).str("ft=0").str(text));
				break;
			}
			case HAND_UP:
			case HAND_DOWN: {
				long room = p.getLong();
				Room r = room(room);
				if (cmd == HAND_UP && !r.micQueue.contains(uid)) {
					r.micQueue.add(uid);
				} else if (cmd == HAND_DOWN) {
					r.micQueue.remove(uid);
				}
				send(cmd, 0, new Out().i(0).l(room));
				sendQueue(room, r);
				break;
			}
			case LEAVE:
				if (roomId != 0) {
					room(roomId).clients.remove(this);
					room(roomId).micQueue.remove(uid);
					roomId = 0;
				}
				break;
			default:
				// heartbeat config, RTT reports, joined notice: nothing to answer
				break;
			}
		}

		/** Joins the room and answers the class with its members: the teacher and everyone in the room. */
		private void join(long room) {
			roomId = room;
			Room r = room(room);
			if (!r.clients.contains(this)) {
				r.clients.add(this);
			}
			Out o = new Out().i(0).l(room).l(room).l(room).str("Talk school").str("Open class").i((int) (System.currentTimeMillis() / 1000))
					.b(1).b(0).l(0).l(0).l(TEACHER_ID).b(1).str(TEACHER_NAME).l(TEACHER_ID).b(1).str(TEACHER_NAME).i(0);
			o.i(r.clients.size() + 1);
			o.l(TEACHER_ID).str(TEACHER_NAME).b(0).b(0).b(1).b(0).b(0);
			for (Client c : r.clients) {
				o.l(c.uid).str(c.name).b(2).b(0).b(0).b(2).b(0);
			}
			o.i(0);
			send(JOIN, 0, o);
		}
	}

	public static void main(String[] args) throws IOException {
		new RoomServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in room server on localhost:" + (args.length > 0 ? args[0] : PORT));
	}
}
