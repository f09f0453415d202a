/*
 * Runs a classroom client session over an NIO socket. login first opens a load-balance connection;
 * its reply picks a server address, onConnected sends the login commands there, and a successful
 * login reply starts the heartbeat and, when autoJoin is set, joins the room. onReceive cuts
 * incoming bytes into decrypted Packet frames, and dispatchPacket routes them by the upper 16 bits
 * of the command to the balance, control or room handlers. Those handlers update the shared
 * ClientSession in roomState and post Messages to a main-looper Handler, which keeps the chat and
 * whiteboard lists and forwards everything to roomState.talkEngine. loginState orders the steps,
 * and every callback ignores a connection that is no longer currentConnection.
 */
package com.telnevia.talkcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.classroom.protocol.ClientSession;
import app.classroom.protocol.MessageNode;
import app.classroom.protocol.Packet;
import app.classroom.protocol.ProtocolConstants;
import app.classroom.protocol.Whiteboard;
import app.classroom.protocol.Whiteboard.Member;

public class RoomClient implements Handler.Callback, ProtocolConstants, NioSocketLoop.ConnectionListener {
	public static final int MSG_LOGIN_OK = 1002;
	// disconnect reasons
	public static final int STATE_NORMAL = 0;
	/**
	 * Disconnect reasons passed as the arg of handleDisconnect; they decide whether a reconnect is
	 * scheduled or MSG_FORCE_LEAVE is posted.
	 */
	public static final int STATE_CLOSED = 1;
	public static final int STATE_CONNECTION_LOST = 2;
	public static final int STATE_FORCE_LEAVE = 3;
	public static final int STATE_SERVER_ERROR = 4;
	public static final int STATE_HEARTBEAT_LOST = 5;
	// login states
	public static final int STATE_IDLE = 0;
	/**
	 * Login states are compared with < and >= throughout, so their numeric order (idle,
	 * connecting, logged in, joining, in class) is part of the logic and must be kept if values
	 * change.
	 */
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_LOGGED_IN = 2;
	public static final int STATE_JOINING = 3;
	public static final int STATE_IN_CLASS = 4;
	/**
	 * Fallback for rttIntervalMs when the server reports an interval of zero or less.
	 */
	private static final int DEFAULT_RTT_INTERVAL_MS = 20000;
	/**
	 * Private Handler codes (11xx) for timers this class schedules on itself; the public 12xx,
	 * 13xx and 1001/1002 codes are posted for talkEngine.
	 */
	private static final int MSG_RECONNECT = 1101;
	private static final int MSG_HEARTBEAT = 1102;
	private static final int MSG_RTT_REPORT = 1103;
	private static final int MSG_HEARTBEAT_TIMEOUT = 1104;
	public static final int MSG_CURSOR_POSITION = 1201;
	public static final int MSG_TEACHER_ENTER = 1202;
	public static final int MSG_TEACHER_LEAVE = 1203;
	public static final int MSG_JOIN_DONE = 1204;
	public static final int MSG_TEXT_CHAT = 1205;
	public static final int MSG_PDF_PAGE = 1206;
	public static final int MSG_FORCE_LEAVE = 1207;
	public static final int MSG_MIC_QUEUE = 1208;
	// arg1 values of MSG_ROOM_STATE
	public static final int ROOM_JOIN = 0;
	public static final int ROOM_USER_ENTER = 1;
	public static final int ROOM_USER_LEAVE = 2;
	public static final int ROOM_MY_RIGHT = 3;
	public static final int ROOM_USER_RIGHT = 4;
	public static final int ROOM_MIC_QUEUE = 5;
	public static final int ROOM_HAND_REJECTED = 6;
	public static final int MSG_ROOM_STATE = 1300;
	public static final int MSG_BOARD_LIST = 1209;
	public static final int MSG_SETTING_CHANGED = 1210;
	public static final int MSG_RIGHT_CHANGED = 1211;
	public static final int MSG_QUESTION = 1212;
	public static final int MSG_URL_OPEN = 1213;
	public static final int MSG_CONNECT_LOST = 1001;

	/**
	 * Bound to the main looper with this class as its callback, so handleMessage and every delayed
	 * timer run on the main thread, whatever thread posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	public ClientSession roomState;

	private NioSocketLoop netManager;
	private String serverIp = ClientSession.SERVER_HOST;
	/**
	 * Address of the server connection; login, logout and handleBalancePacket reset it to the
	 * ClientSession defaults before it is replaced by the balance reply.
	 */
	private short serverPort = ClientSession.SERVER_PORT;
	/**
	 * Second address from the balance reply; onConnected uses it for one retry after a failed
	 * server connect and then sets it to null, so there is at most one fallback per balance reply.
	 */
	private String backupIp;
	private short backupPort;
	private static final int DEFAULT_PORT = 0;

	/**
	 * Set from roomState.userId only once the server connection is up, and zeroed by logout; login
	 * compares it with roomState.userId to detect a user switch.
	 */
	public long myUserId = 0;
	/**
	 * Class being joined or attended; it is zeroed by leaveClass and handleDisconnect, and room
	 * packets are checked against it.
	 */
	public long roomId = 0;

	/**
	 * Wraps recvBytes; its position is the number of buffered bytes not yet parsed. It is cleared
	 * whenever a connection is (re)registered so stale bytes never reach a new socket.
	 */
	private ByteBuffer recvBuffer;
	private int loginState = STATE_IDLE;
	/**
	 * Counts consecutive failures that lead to a reconnect; it lengthens the reconnect delay and
	 * is reset to 0 on a successful login reply.
	 */
	private int reconnectCount = 0;
	public Cipher encryptCipher;
	public Cipher decryptCipher;
	/**
	 * Starts at 8192 bytes and grows by 4096 in onReceive when a single frame does not fit.
	 */
	private byte recvBytes[] = new byte[8192];

	public LogMgr logger = new LogMgr().configure(false, null, "AcMgr");
	/**
	 * Identity of this object is what every callback checks; replacing it in login makes callbacks
	 * from the old connection fall into the release or close branches.
	 */
	private NioSocketLoop.NioConnection currentConnection = new NioSocketLoop.NioConnection();

	/**
	 * Set by the server's heartbeat configuration command; when false, MSG_HEARTBEAT_TIMEOUT is
	 * never scheduled and a late timeout is ignored.
	 */
	private boolean heartbeatEnabled = false;
	private int heartbeatIntervalMs = 60000;
	private int rttIntervalMs = DEFAULT_RTT_INTERVAL_MS;

	/**
	 * One shared builder for log text, locked wherever it is used because sendPacket and the
	 * receive handlers may run on different threads.
	 */
	private StringBuilder logBuilder = new StringBuilder(512);

	/**
	 * Main-thread dispatcher. Timer codes drive login retries, heartbeats and RTT reports; board
	 * and chat codes update roomState before forwarding; every other code goes straight to
	 * talkEngine when one is set.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_RECONNECT:

				login();
				break;

			case MSG_HEARTBEAT: { // 1 min
				// Both pending messages are dropped first so repeated triggers (login reply and
				// heartbeat configuration both post MSG_HEARTBEAT) never stack more than one
				// timer.
				handler.removeMessages(MSG_HEARTBEAT);
				handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);

				// The loop stops itself once logged out; logout also removes these messages.
				if (loginState < STATE_LOGGED_IN) {
					return true;
				}
				// Sends the same command that handleControlPacket treats as the heartbeat reply,
				// and the reply cancels the timeout scheduled below.
				Packet heartbeat = new Packet(myUserId, 1114113);
				sendPacket(heartbeat);
				// The heartbeat repeats every 60 s regardless of the server setting, while the
				// timeout window comes from heartbeatIntervalMs, for example 30 s when the server
				// sends 30.
				handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 60000);
				if (heartbeatEnabled) {
					handler.sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, heartbeatIntervalMs);
				}
				break;
			}

			case MSG_RTT_REPORT: {
				handler.removeMessages(MSG_RTT_REPORT);


				// RTT reports only run in class; leaveClass removes the pending message and this
				// check ends a loop that fires after leaving.
				if (loginState < STATE_IN_CLASS) {
					return true;
				}
				// Rescheduled before sending, so the loop keeps going at rttIntervalMs even if
				// sendPacket returns false.
				handler.sendEmptyMessageDelayed(MSG_RTT_REPORT, rttIntervalMs);
				Packet report = new Packet(myUserId, 1245223);
				report.addLong(roomId)
						.addInt(roomState.rttMs)
						.addInt(roomState.upMs)
						.addInt(roomState.downMs)
						.addInt(0)
						.addString("");
				sendPacket(report);
				logger.log("CMD_RECORD_RTT:rtt=" + roomState.rttMs + ",up=" + roomState.upMs + ",dn=" + roomState.downMs);
				break;
			}

			case MSG_HEARTBEAT_TIMEOUT:
				if (heartbeatEnabled) {
					// Only reached when no heartbeat reply arrived within heartbeatIntervalMs;
					// handleDisconnect then logs out and schedules a reconnect.
					handleDisconnect(currentConnection, STATE_HEARTBEAT_LOST);
				}
				break;

			case MSG_BOARD_LIST:
				// Whiteboard shapes are kept per page: arg1 is the page number from roomState.page
				// and obj is the parsed list.
				SparseArray<ArrayList<Whiteboard.Shape>> boards = roomState.shapesByLayer;
				// A null list, which room packets post for opcodes that carry no shapes, clears
				// every page, not only the one in arg1.
				if (msg.obj == null) {
					boards.clear();
				} else {
					ArrayList<Whiteboard.Shape> shapes = boards.get(msg.arg1);
					if (shapes == null) {
						// The first list for a page is stored as is; later lists for the same page
						// are appended to it.
						shapes = (ArrayList<Whiteboard.Shape>) msg.obj;
						boards.put(msg.arg1, shapes);
					} else {
						shapes.addAll((ArrayList<Whiteboard.Shape>) msg.obj);
					}
				}

				if (roomState.talkEngine != null) {
					roomState.talkEngine.handleMessage(msg);
				}
				break;

			case MSG_TEXT_CHAT:
				addChatMessage((MessageNode) msg.obj);

				if (roomState.talkEngine != null) {
					roomState.talkEngine.handleMessage(msg);
				}
				break;

			default:

				if (roomState.talkEngine != null) {
					roomState.talkEngine.handleMessage(msg);
				}
				break;
		}
		return true;
	}

	/**
	 * Keeps at most 50 chat entries by dropping the oldest before adding; used for both received
	 * and locally sent messages.
	 */
	private void addChatMessage(MessageNode msgNode) {
		if (roomState.pendingMessages.size() >= 50) {
			roomState.pendingMessages.remove(0);
		}
		roomState.pendingMessages.add(msgNode);
	}

	/**
	 * 登录
	 */
	public void login() {
		// Starts the load-balance stage. Does nothing unless autoLogin is set or while a
		// connection attempt or session is already active; a different roomState.userId first logs
		// the old user out.
		logger.log("doLogin:" + roomState.autoLogin + ",state=" + loginState);
		if (!roomState.autoLogin) {
			return;
		}

		if (myUserId != 0 && roomState.userId != myUserId) {
			logout();
		}
		if (loginState >= STATE_CONNECTING) {
			return;
		}

		loginState = STATE_CONNECTING;
		// A fresh connection is made and published in currentConnection before the previous one is
		// closed, so callbacks from the old socket fail the identity check and are released.
		NioSocketLoop.NioConnection connection = new NioSocketLoop.NioConnection();
		// type 0: load balance connection
		connection.init(ClientSession.SERVER_HOST, ClientSession.SERVER_PORT, this, 0);

		NioSocketLoop.NioConnection previous = currentConnection;
		currentConnection = connection;
		if (previous != null) {
			previous.close();
		}


		this.serverIp = ClientSession.SERVER_HOST;
		this.serverPort = ClientSession.SERVER_PORT;
		if (recvBuffer != null) {
			((Buffer) recvBuffer).clear();
		}

		// The login request below is appended to the connection right after registration, before
		// onConnected has reported success.
		netManager.register(connection);

		Packet loginPacket = new Packet(roomState.userId, 1048592);

		loginPacket.addInt(0);
		loginPacket.addIntTimes(0, 0);

		loginPacket.addByte((byte) 0).addByte((byte) 0).addLong(0L);

		sendPacket(loginPacket);
	}

	/**
	 * 登出
	 */
	public void logout() {
		// Leaves the class first so the leave packet still goes out on the open connection, then
		// stops heartbeats, clears heartbeat settings and myUserId, and closes the socket.
		logger.log("doLogout:state=" + loginState);
		if (loginState == STATE_IDLE) {
			return;
		}

		leaveClass();

		handler.removeMessages(MSG_HEARTBEAT);
		handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);

		heartbeatEnabled = false;
		heartbeatIntervalMs = 60000;
		myUserId = 0;
		currentConnection.close();

		this.serverIp = ClientSession.SERVER_HOST;
		this.serverPort = ClientSession.SERVER_PORT;

		// Returning to STATE_IDLE allows login to start again; handleDisconnect relies on this
		// after calling logout.
		loginState = STATE_IDLE;
	}

	/**
	 * 加入教室
	 */
	public void joinClass() {
		// Needs autoJoin and a logged-in session; when not logged in it starts login instead, and
		// the login reply calls back here once it succeeds.
		logger.log("doJoinClass:" + roomState.autoJoin + ",state=" + loginState);
		if (!roomState.autoJoin) {
			return;
		}

		if (loginState < STATE_LOGGED_IN) {
			login();
			return;
		}

		// Switching to another class first sends a leave for the current one; leaveClass drops
		// loginState back to STATE_LOGGED_IN so the check below lets the new join through.
		if (roomId != 0 && roomState.appointId != roomId) {
			leaveClass();
		}

		// Blocks a second join while one is pending or done; after leaveClass the state is
		// STATE_LOGGED_IN and the join proceeds.
		if (loginState >= STATE_JOINING || loginState <= STATE_IDLE) {
			return;
		}

		roomState.page = 0; //初始化page
		roomState.teacherIn = false; //teacherin
		roomState.roomFlag = 0;
		roomState.micStatus = 0;

		try {
			Packet packet = new Packet(myUserId, 1245456);

			// roomId is set from appointId before any reply arrives, because the join reply and
			// other room packets are checked against it.
			final long classId = roomId = roomState.appointId;
			packet.addLong(classId).addLong(classId).addLong(classId)
					.addInt(0)
					.addString(roomState.joinToken)
					.addInt(1)
					.addByte((byte) 2);
			sendPacket(packet);

			// The same Packet is reused for a second request on the class id; reset clears the
			// body before the new command and fields are added.
			packet.reset();
			packet.cmd = 1245202;
			packet.addLong(classId).addLong(classId).addLong(classId);
			sendPacket(packet);

			loginState = STATE_JOINING;
		} catch (Exception e) {
			e.printStackTrace();
			logger.print("doJoinClass Exception:", e);
		}
	}

	/**
	 * 离开教室
	 */
	public void leaveClass() {
		// Only acts while joining or in class. The RTT loop is stopped and roomState cleared
		// before the early return for roomId 0, so state is reset even when no leave packet is
		// sent.
		logger.log("doLeaveClass:state=" + loginState);

		if (loginState <= STATE_LOGGED_IN) {
			return;
		}

		handler.removeMessages(MSG_RTT_REPORT);

		loginState = STATE_LOGGED_IN;
		roomState.clearState();

		if (roomId == 0) {
			return;
		}

		Packet leavePacket = new Packet(myUserId, 1245203);

		// classId is captured before roomId is cleared because the packet body still needs it.
		final long classId = roomId;
		roomId = 0;
		leavePacket.addLong(classId).addLong(classId).addLong(classId);

		sendPacket(leavePacket);
	}

	public void queryRoomSettings() {
		logger.log("queryRoomSettings");
		// The reply is handled as command 1245185 in handleRoomPacket, which updates the message
		// limits and canAllSay.
		Packet query = new Packet(myUserId, 1245185);
		query.addLong(roomId);
		sendPacket(query);
	}

	/**
	 * Sends a rights change for this user in the current room; the byte cast keeps only the low 8
	 * bits of modifyRight.
	 */
	public void modifyRoomRight(int modifyRight) {
		logger.log("modifyRoomRight:" + modifyRight);

		Packet modify = new Packet(myUserId, 1245226);
		modify.addLong(roomId);
		modify.addLong(myUserId);
		modify.addByte((byte) modifyRight);
		modify.addByte((byte) 0);
		sendPacket(modify);
	}

	/**
	 * Ignored unless in class. The message is echoed locally first, then sent with a time in whole
	 * seconds, for example 1700000000123 ms becomes 1700000000.
	 */
	public void sendTextChat(String text) {
		logger.log("sendTextChat:" + text);

		if (loginState < STATE_IN_CLASS) {
			return;
		}

		long now = System.currentTimeMillis() / 1000;

		MessageNode msgNode = new MessageNode();
		msgNode.sender = "";
		msgNode.name = "我";
		msgNode.senderId = myUserId;
		msgNode.teacher = false;
		msgNode.content = text;
		msgNode.time = now;

		addChatMessage(msgNode);
		// talkEngine is called directly on the caller's thread with a pooled Message, which is
		// recycled right after because handleMessage does not keep it.
		if (roomState.talkEngine != null) {
			Message msg = Message.obtain();
			msg.what = MSG_TEXT_CHAT;
			msg.obj = msgNode;
			roomState.talkEngine.handleMessage(msg);
			msg.recycle();
		}

		Packet chat = new Packet(myUserId, 1245206);
		chat.addLong(roomId)
				.addLong(now)
				.addString("ft=宋体|cr=0|hi=11|bd=0|it=0|ul=0")
				.addString(msgNode.content);
		sendPacket(chat);
	}

	/**
	 * Encodes under the logBuilder lock, since the shared builder is also used for the log line,
	 * then appends the encoded bytes to whichever connection is current.
	 */
	public boolean sendPacket(Packet packet) {
		synchronized (logBuilder) {
			packet.encode(encryptCipher);
			packet.cid = roomId;
			logger.log(packet.describe(logBuilder, "send["));
		}
		NioSocketLoop.NioConnection conn = currentConnection;
		if (conn == null) {
			return false;
		}
		conn.append(packet.data, 0, packet.length);
		return true;
	}

	public void sendRaiseHand(boolean enable) {
		logger.log("sendJushou:" + enable);

		if (loginState < STATE_IN_CLASS) {
			return;
		}

		Packet raiseHand = new Packet(myUserId, enable ? 1245472 : 1245473);
		raiseHand.addLong(roomId);
		sendPacket(raiseHand);
	}

	/**
	 * Sends the answer count as an int followed by one byte per answer, so each answer must fit in
	 * a byte.
	 */
	public void answerQuestion(ClientSession.SessionInfo argQuestion, int[] answers) {
		logger.log("answerCard:id=" + argQuestion.questionId + "sel=" + Arrays.toString(answers));

		if (loginState < STATE_IN_CLASS) {
			return;
		}

		Packet answer = new Packet(myUserId, 1245218);
		answer.addLong(roomId)
				.addLong(argQuestion.questionId)
				.addLong(argQuestion.userId)
				.addInt(answers.length);
		for (int i = 0; i < answers.length; ++i) {
			answer.addByte((byte) answers[i]);
		}
		sendPacket(answer);
	}

	/**
	 * Builds the AES/CBC/PKCS5Padding ciphers from one key and IV so encryption and decryption
	 * match; if creation fails the exception is printed and the cipher fields stay unset.
	 */
	public void init(Context context, NioSocketLoop netManager) {

		byte zero = 0;
		byte ivParam[] = new byte[]{zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero};
		IvParameterSpec mIvParam = new IvParameterSpec(ivParam);
		SecretKeySpec mKey = new SecretKeySpec("PLACEHOLDER_AES_KEY_0123456789AB".getBytes(), "AES");
		try {
			Cipher mDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mDecryptCipher.init(Cipher.DECRYPT_MODE, mKey, mIvParam);
			decryptCipher = mDecryptCipher;

			Cipher mEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mEncryptCipher.init(Cipher.ENCRYPT_MODE, mKey, mIvParam);
			encryptCipher = mEncryptCipher;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no loop supplied this client starts its own; a shared loop is retained here, and
		// destroy releases it.
		if (netManager == null) {
			this.netManager = new NioSocketLoop();
			this.netManager.start();
		} else {
			this.netManager = netManager;
			netManager.retain();
		}
	}

	/**
	 * Call once when done; it logs out before releasing the network loop so the close happens
	 * while the loop is still held.
	 */
	public void destroy() {
		logout();
		netManager.release();
	}

	// 接收包
	private void handleControlPacket(NioSocketLoop.NioConnection conn, Packet packet) {
		// Commands in group 17. Login and some status replies with a nonzero result release the
		// connection and go through handleDisconnect, which picks the retry or force-leave path
		// from the reason.
		switch (packet.cmd) {
			case 1114130: {
				int result = packet.readInt();
				logger.log("CMD_LOGIN:" + result);
				if (result == 0) {
					// Success resets reconnectCount so the next failure starts again from the
					// shortest delay, and starts the heartbeat loop at once.
					loginState = STATE_LOGGED_IN;
					reconnectCount = 0;
					handler.sendEmptyMessage(MSG_LOGIN_OK);
					handler.sendEmptyMessage(MSG_HEARTBEAT);
					if (roomState.autoJoin) {
						joinClass();
					}
				} else {
					conn.release();
					handleDisconnect(conn, STATE_SERVER_ERROR);
				}
				return;
			}
			case 1114132: {
				int reason = packet.readInt();
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_FORCE_OFFLINE:").append(reason);
					logger.log(logBuilder.toString());
				}
				conn.release();
				handleDisconnect(conn, STATE_FORCE_LEAVE);
				return;
			}
			case 1114129: {
				if (packet.readInt() != 0) {
					conn.release();
					handleDisconnect(conn, STATE_HEARTBEAT_LOST);
				}
				return;
			}
			// Any reply to the heartbeat command cancels the pending timeout; the next
			// MSG_HEARTBEAT schedules a new one.
			case 1114113: // heartbeat reply
				handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
				return;
		}
		if (packet.cmd == 1114127) {
			// interval is read only to reach the later fields and for the log; the timeout uses
			// seconds.
			short interval = packet.readShort();
			boolean enabled = packet.readByte() == 1;
			short seconds = packet.readShort();
			synchronized (logBuilder) {
				logBuilder.setLength(0);
				logBuilder.append("CMD_HEARTBEAT_CONFIG:").append(enabled).append(",interval=").append(interval).append(",sec=").append(seconds);
				logger.log(logBuilder.toString());
			}

			heartbeatEnabled = enabled;
			// Seconds are converted to milliseconds, for example 45 becomes 45000 for the
			// heartbeat timeout.
			heartbeatIntervalMs = seconds * 1000;
			if (enabled) {
				handler.sendEmptyMessage(MSG_HEARTBEAT);
			} else {
				// Disabling cancels only the pending timeout; the 60 s heartbeat loop keeps
				// running while logged in.
				handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
			}
		} else if (packet.cmd == 1114145) {
			packet.readByte();
		}
	}

	/**
	 * Handles sub-commands of command 1245231, each turned into a Handler message for talkEngine;
	 * unknown codes are only logged.
	 */
	private void handleRoomCustom(int cmdCode, Packet packet) {
		logger.log("handleRoomCustom:type=" + cmdCode);
		switch (cmdCode) {

			case 12: {
				logger.log("b2s teacher leave");
				// Posted as MSG_ROOM_STATE with arg1 2, the ROOM_USER_LEAVE value, and arg2 1.
				handler.obtainMessage(RoomClient.MSG_ROOM_STATE, 2, 1).sendToTarget();
				break;
			}
			case 10: {
				String url = packet.readString();
				logger.log("b2s url open:" + url);
				handler.obtainMessage(RoomClient.MSG_URL_OPEN, url).sendToTarget();
				break;
			}
			case 11: {
				logger.log("b2s url close");
				// Sent with arg1 1 and no URL object, which is how this close differs from the
				// open case above.
				handler.obtainMessage(RoomClient.MSG_URL_OPEN, 1, 0).sendToTarget();
				break;
			}
		}
	}

	// 接收包
	private void handleRoomPacket(NioSocketLoop.NioConnection conn, Packet packet) {
		// Commands in group 19. Most cases first check the packet against roomId, then read fields
		// in wire order; every read must match the sender's layout, because each read advances the
		// shared buffer.
		switch (packet.cmd) {

			case 1245217: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				long questionId = packet.readLong();
				// A question id of 0 closes the current question instead of opening one, posted as
				// MSG_QUESTION with arg1 1.
				if (questionId == 0) {
					logger.log("close question");
					handler.obtainMessage(MSG_QUESTION, 1, 0).sendToTarget();
					return;
				}

				ClientSession.SessionInfo qInfo = new ClientSession.SessionInfo();
				qInfo.questionId = questionId;
				qInfo.multi = packet.readByte() == 1;
				qInfo.title = packet.readString();
				qInfo.content = packet.readString();
				int count = packet.readInt();
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_Que_Ctrl:id=").append(questionId).append(",isMulti=").append(qInfo.multi).append(",title=").append(qInfo.title).append(",content=").append(qInfo.content).append(",opts=").append(count);
					logger.log(logBuilder.toString());
				}

				qInfo.options = new String[count];
				for (int i = 0; i < count; ++i) {
					qInfo.options[i] = packet.readString();
					logger.log("CMD_Que_Ctrl item:" + qInfo.options[i]);
				}

				count = packet.readInt();
				qInfo.answers = new int[count];
				for (int i = 0; i < count; ++i) {
					qInfo.answers[i] = packet.readByte();
					logger.log("CMD_Que_Ctrl ans:" + qInfo.answers[i]);
				}
				qInfo.userId = packet.readLong();
				logger.log("CMD_Que_Ctrl uid:" + qInfo.userId);

				handler.obtainMessage(MSG_QUESTION, qInfo).sendToTarget();
			}
			break;

			case 1245226: {
				if (packet.differsFrom(0, roomId)) {
					return;
				}
				long userId = packet.readLong();
				byte right = packet.readByte();
				packet.readByte();

				// The member's level is updated when known, but MSG_ROOM_STATE is posted even for
				// unknown users.
				Member member = roomState.membersById.get(userId);
				if (member != null) {
					member.level = right;
				}

				if (userId == myUserId) {
					roomState.rightLevel = right;
					// Bit 0 of the right level blocks speaking: a level of 3 gives canSay false, a
					// level of 2 gives canSay true.
					roomState.canSay = ((right & 1) == 0);

					handler.sendEmptyMessage(MSG_RIGHT_CHANGED);
					synchronized (logBuilder) {
						logBuilder.setLength(0);
						logBuilder.append("CMD_UserRightModify:MyRight=").append(roomState.rightLevel)
								.append(",CanSay=").append(roomState.canSay);
						logger.log(logBuilder.toString());
					}
				}
				// arg1 is 3 (ROOM_MY_RIGHT) for this user and 4 (ROOM_USER_RIGHT) for anyone else.
				handler.obtainMessage(MSG_ROOM_STATE, (userId == myUserId ? 3 : 4), 0).sendToTarget();
				break;
			}

			case 1245227: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				long userId = packet.readLong();
				byte right = packet.readByte();
				Member member = roomState.membersById.get(userId);
				if (member != null) {
					member.level = right;
				}
				if (userId == myUserId) {
					roomState.rightLevel = right;
					roomState.canSay = (right & 1) == 0;
					handler.sendEmptyMessage(MSG_RIGHT_CHANGED);
					synchronized (logBuilder) {
						logBuilder.setLength(0);
						logBuilder.append("CMD_UserRightNotify:MyRight=").append(roomState.rightLevel).append(",CanSay=").append(roomState.canSay);
						logger.log(logBuilder.toString());
					}
				}
				handler.obtainMessage(MSG_ROOM_STATE, (userId == myUserId) ? 3 : 4, 0).sendToTarget();
				return;
			}

			case 1245208: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				packet.readLong();
				packet.readByte();
				short pageNo = packet.readShort();
				short pointCount = packet.readShort();
				short surfaceW = packet.readShort();
				short surfaceH = packet.readShort();

				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_CURSOR_POSITION:(").append(pointCount).append(",").append(surfaceH).append(")/(").append(pageNo).append(",").append(surfaceW).append(")");
					logger.log(logBuilder.toString());
				}

				// Two shorts are packed per int for the message: pageNo 3 and pointCount 5 give
				// 0x30005, and surfaceW 800 with surfaceH 600 give (800 << 16) | 600.
				int opType = (pageNo << 16) | pointCount;
				int surfaceSize = surfaceH | (surfaceW << 16);
				handler.obtainMessage(MSG_CURSOR_POSITION, opType, surfaceSize).sendToTarget();
				break;
			}
			case 1245222: {
				// The server sends seconds; 15 becomes 15000 ms, and a value of 0 or less falls
				// back to 20000.
				int interval = packet.readInt() * 1000;
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_QUERY_RECORD_INTERVAL:v=").append(interval);
					logger.log(logBuilder.toString());
				}
				if (interval <= 0) {
					interval = DEFAULT_RTT_INTERVAL_MS;
				}
				rttIntervalMs = interval;
			}
			break;
			case 1245187: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				roomState.msgSize = packet.readInt();
				roomState.msgRate = packet.readInt();
				int cmode = packet.readInt();

				roomState.roomSet = cmode;
				// Bit 0x10 of the room mode turns off talking for everyone: 0x11 gives canAllSay
				// false, 0x01 gives true.
				roomState.canAllSay = ((cmode & 0x10) == 0);
				logger.log("CMD_COMMON_SETTING_CHANGE:" + roomState.roomSet + ",canAllSay=" + roomState.canAllSay);

				handler.sendEmptyMessage(MSG_SETTING_CHANGED);
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_COMMON_SETTING_CHANGE:MsgSize=").append(roomState.msgSize)
							.append(",MsgRate=").append(roomState.msgRate)
							.append(",RoomSet=").append(roomState.roomSet)
							.append(",CanAllSay=").append(roomState.canAllSay);
					logger.log(logBuilder.toString());
				}
				break;
			}
			case 1245185: {
				if (packet.differsFrom(0, roomId)) {
					return;
				}
				roomState.msgSize = packet.readInt();
				roomState.msgRate = packet.readInt();
				int cmode = packet.readInt();
				roomState.roomSet = cmode;
				roomState.canAllSay = ((cmode & 0x10) == 0);
				handler.sendEmptyMessage(MSG_SETTING_CHANGED);
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_COMMON_SETTING_QUERY:MsgSize=").append(roomState.msgSize)
							.append(",MsgRate=").append(roomState.msgRate)
							.append(",RoomSet=").append(roomState.roomSet)
							.append(",CanAllSay=").append(roomState.canAllSay);
					logger.log(logBuilder.toString());
				}
				// A trailing list of ints is read and discarded so the whole body is consumed.
				int cnt = packet.readInt();
				for (int i = 0; i < cnt; ++i) {
					packet.readInt();
				}
				break;
			}

			case 1245209: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				packet.readLong();
				packet.readByte();
				int pageCount = packet.readShort();
				int curPage = packet.readShort();
				// The current page is stored before posting because later whiteboard packets use
				// roomState.page as their layer key.
				roomState.page = curPage;
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_PDF_PAGE_CHANGE:").append(curPage).append("/").append(pageCount);
					logger.log(logBuilder.toString());
				}

				handler.obtainMessage(MSG_PDF_PAGE, curPage, pageCount).sendToTarget();
			}
			break;

			case 1245231: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				packet.readLong();
				int cmodes = packet.readByte();
				handleRoomCustom(cmodes, packet);
			}
			break;
			case 1245207: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				packet.readInt();
				packet.readStringTerminated(false);
				byte opCode = packet.readByte();

				ArrayList<Whiteboard.Shape> boards = null;
				// Only these opcodes carry a shape list; any other opcode posts a null list, which
				// handleMessage treats as clearing all layers.
				if (opCode == 1 || opCode == 0 || opCode == 2 || opCode == 3 || opCode == 5) {
					boards = parseBoardList(packet);
				}

				handler.obtainMessage(MSG_BOARD_LIST, roomState.page, 0, boards).sendToTarget();
			}
			break;

			case 1245206: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				MessageNode msgNode = new MessageNode();
				msgNode.time = packet.readLong();
				msgNode.sender = packet.readString();
				msgNode.content = packet.readString();
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_TEXT_CHAT:").append(packet.uId).append(",").append(msgNode.sender).append(",").append(msgNode.content);
					logger.log(logBuilder.toString());
				}

				// Chats with an empty sender or empty content are dropped before anything is
				// posted.
				if (TextUtils.isEmpty(msgNode.sender) || msgNode.content.length() == 0) {
					return;
				}

				// Names and sender ids are filled in only once a member list exists; otherwise
				// they keep their default values.
				if (roomState.members.size() > 0) {
					Member member = roomState.membersById.get(packet.uId);
					if (member != null) {
						msgNode.name = member.name;
						msgNode.teacher = member.teacher;
					} else {
						msgNode.name = "unknown";
						msgNode.teacher = false;
					}
					msgNode.senderId = packet.uId;
				}

				Message msg = Message.obtain();
				msg.what = MSG_TEXT_CHAT;
				msg.obj = msgNode;
				handler.sendMessage(msg);

			}
			break;

			case 1245201: {
				packet.readLong();
				long classId = packet.readLong();
				packet.readLong();
				// The class id is the second of three leading longs; entries for other classes are
				// ignored.
				if (classId != roomId) {
					return;
				}
				long userId = packet.readLong();
				Member member = roomState.membersById.get(userId);
				// The members list is the lock for both member collections; an existing entry is
				// updated in place so references held elsewhere see the new values.
				synchronized (roomState.members) {
					if (member == null) {
						member = new Member();
						member.id = userId;
						roomState.members.add(member);
						roomState.membersById.put(userId, member);
					}

					member.name = packet.readString();
					member.platform = packet.readByte();
					member.level = packet.readByte();
					member.teacher = packet.readLong() == 1;
					member.client = packet.readByte();
				}
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_USER_ENTER:id=").append(userId)
							.append(",").append(member.name)
							.append(",").append(member.platform)
							.append(",right=").append(member.level)
							.append(",teacher=").append(member.teacher)
							.append(",client=").append(member.client);
					logger.log(logBuilder.toString());
				}


				// Two trailing fields are skipped to consume the rest of the body.
				packet.readByte();
				packet.readInt();

				// arg2 carries the teacher flag, 1 for a teacher and 0 otherwise.
				handler.obtainMessage(MSG_ROOM_STATE, 1, (member.teacher ? 1 : 0)).sendToTarget(); // 进入教室
				if (member.teacher) {
					handler.sendEmptyMessage(MSG_TEACHER_ENTER);
				}
			}
			break;

			case 1245204: {
				packet.readLong();
				packet.readLong();
				packet.readLong();
				long userId = packet.readLong();

				String nickname = packet.readString();
				byte platform = packet.readByte();
				long teacherLeft = packet.readLong(); // 1: teacherLeft
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_USER_LEAVE:id=").append(userId)
							.append(",").append(nickname)
							.append(",").append(platform)
							.append(",").append(teacherLeft);
					logger.log(logBuilder.toString());
				}
				// The teacher-leave notice is posted from the flag alone, before checking whether
				// the user was known.
				if (teacherLeft == 1) {
					handler.sendEmptyMessage(MSG_TEACHER_LEAVE);
				}


				// MSG_ROOM_STATE is posted only when a known member was removed; unknown ids stay
				// silent.
				Member removeMember = roomState.membersById.remove(userId);
				if (removeMember != null) {
					synchronized (roomState.members) {
						roomState.members.remove(removeMember);
					}
					handler.obtainMessage(MSG_ROOM_STATE, 2, (teacherLeft == 1 ? 1 : 0)).sendToTarget(); // 离开教室
				}
				break;
			}

			case 1245475: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				packet.readByte();
				packet.readLong();
				int allow = packet.readShort();
				int queueCount = packet.readInt();
				long userId = myUserId;
				// The allowed count is capped at the queue length, so allow 5 with 3 queued
				// becomes 3.
				if (allow > queueCount) {
					allow = queueCount;
				}

				ClientSession classInfo = roomState;
				synchronized (classInfo.members) {
					classInfo.micQueue.clear();
					classInfo.micCount = 0;
					for (int i = 0; i < queueCount; ++i) {
						long id = packet.readLong();
						classInfo.micQueue.add(id);
					}
					classInfo.micCount = allow;
				}
				// Position in the queue sets micStatus: not queued gives 0, a position at or past
				// allow gives 1, otherwise 2. With allow 2 and queue [7, 9, 11], user 11 at index
				// 2 gets 1.
				int me = classInfo.micQueue.indexOf(userId);
				int micStatus = 2;
				if (me < 0) {
					micStatus = 0;
				} else if (me >= allow) {
					micStatus = 1;
				}

				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_MIC_QUEUE_NOTIFY:me=").append(micStatus)
							.append(",count=").append(queueCount)
							.append(",allow=").append(allow);
					for (Long val : classInfo.micQueue) {
						logBuilder.append(",").append(val);
					}
					logger.log(logBuilder.toString());
				}

				if (roomState.micStatus != micStatus) {
					roomState.micStatus = micStatus;
				}
				handler.obtainMessage(MSG_MIC_QUEUE).sendToTarget();

				handler.obtainMessage(MSG_ROOM_STATE, 5, micStatus).sendToTarget();
				break;
			}

			case 1245457: {
				if (packet.idMismatch(roomId)) {
					return;
				}
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_FORCE_LEAVE_CLASSROOM:cid=").append(roomId);
					logger.log(logBuilder.toString());
				}
				// The force-leave reason ends in logout and MSG_FORCE_LEAVE with no reconnect;
				// onReceive also clears its buffer after this command.
				conn.release();
				handleDisconnect(conn, STATE_FORCE_LEAVE);
				break;
			}

			case 1245456: {
				// A nonzero result returns to STATE_LOGGED_IN without any message, so joinClass
				// can try again.
				if (packet.readInt() != 0) {
					loginState = STATE_LOGGED_IN;
					return;
				}
				loginState = STATE_IN_CLASS;
				roomState.teacherIn = false;
				roomState.sessionId = (int) packet.readLong();
				long cid = packet.readLong();
				roomState.courseId = packet.readLong();
				roomState.schoolName = packet.readString();
				roomState.className = packet.readString();
				roomState.startTime = packet.readInt();
				roomState.courseStatus = packet.readByte();
				roomState.msgMode = packet.readByte();
				roomState.switchFlag = packet.readLong();
				roomState.operationFlag = packet.readLong();
				roomState.ownerId = packet.readLong();
				roomState.ownerIn = packet.readByte() == 1;
				roomState.ownerName = packet.readString();
				roomState.teacherId = packet.readLong();
				roomState.teacherIn = packet.readByte() == 1;
				roomState.teacherName = packet.readString();
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_JOIN_CLASS:cid=").append(cid).append(",CourseId=").append(roomState.courseId)
							.append(",SchoolName=").append(roomState.schoolName)
							.append(",ClassName=").append(roomState.className)
							.append(",StartTime=").append(roomState.startTime)
							.append(",CourseStatus=").append(roomState.courseStatus)
							.append(",MsgMode=").append(roomState.msgMode)
							.append(",SwitchFlag=").append(roomState.switchFlag)
							.append(",OperatonFlag=").append(roomState.operationFlag)
							.append(",OwnerID=").append(roomState.ownerId)
							.append(",OwnerIn=").append(roomState.ownerIn)
							.append(",OwnerName=").append(roomState.ownerName)
							.append(",TeacherID=").append(roomState.teacherId)
							.append(",TeacherIn=").append(roomState.teacherIn)
							.append(",TeacherName=").append(roomState.teacherName);
					logger.log(logBuilder.toString());
				}

				// The member lists are rebuilt from scratch under the members lock. Assistants go
				// into their own list and are not added to membersById, so lookups by id only find
				// students.
				synchronized (roomState.members) {
					roomState.assistants.clear();
					roomState.members.clear();
					roomState.membersById.clear();
					// assist
					int assistCount = packet.readInt();
					ArrayList<Member> assistants = roomState.assistants;
					for (int i = 0; i < assistCount; ++i) {
						Member member = new Member();
						member.id = packet.readLong();
						member.name = packet.readString();
						member.platform = packet.readByte();
						member.level = packet.readByte();
						member.teacher = packet.readByte() == 1;
						member.client = packet.readByte();
						packet.readByte();
						assistants.add(member);
						synchronized (logBuilder) {
							logBuilder.setLength(0);
							logBuilder.append("Assist list:id=").append(member.id)
									.append(",").append(member.name)
									.append(",").append(member.platform)
									.append(",right=").append(member.level)
									.append(",teacher=").append(member.teacher)
									.append(",client=").append(member.client);
							logger.log(logBuilder.toString());
						}
					}

					// student
					int studentCount = packet.readInt();
					ArrayList<Member> students = roomState.members;
					HashMap<Long, Member> memberMap = roomState.membersById;
					boolean hasMe = false;
					for (int i = 0; i < studentCount; ++i) {
						Member member = new Member();
						member.id = packet.readLong();
						member.name = packet.readString();
						member.platform = packet.readByte();
						member.level = packet.readByte();
						member.teacher = packet.readByte() == 1;
						// Any listed member flagged as teacher marks the teacher as present,
						// overriding the flag read from the header.
						if (member.teacher) {
							roomState.teacherIn = true;
						}
						member.client = packet.readByte();
						packet.readByte();
						students.add(member);
						memberMap.put(member.id, member);
						// When this user is in the list, its level sets rightLevel and canSay with
						// the same bit-0 rule as the rights commands.
						if (member.id == myUserId) {
							roomState.rightLevel = member.level;
							roomState.canSay = (roomState.rightLevel & 1) == 0;
							handler.sendEmptyMessage(MSG_RIGHT_CHANGED);
							hasMe = true;
						}
						synchronized (logBuilder) {
							logBuilder.setLength(0);
							logBuilder.append("student list:id=").append(member.id)
									.append(",").append(member.name)
									.append(",").append(member.platform)
									.append(",right=").append(member.level)
									.append(",teacher=").append(member.teacher)
									.append(",client=").append(member.client);
							logger.log(logBuilder.toString());
						}
					}
					synchronized (logBuilder) {
						logBuilder.setLength(0);
						logBuilder.append("CMD_JOIN_CLASS:(").append(studentCount).append(")hasMe=").append(hasMe)
								.append(",teacher=").append(roomState.teacherIn)
								.append(",right=").append(roomState.rightLevel)
								.append(",canSay=").append(roomState.canSay);
						logger.log(logBuilder.toString());
					}

					// A trailing count and its ints are read and discarded to finish the body.
					int gkCount = packet.readInt();
					for (int i = 0; i < gkCount; ++i) {
						packet.readInt();
					}
				}

				handler.obtainMessage(MSG_JOIN_DONE, roomState.teacherIn ? 1 : 0, 0).sendToTarget();
				handler.obtainMessage(MSG_ROOM_STATE, 0/*join class*/, (roomState.teacherIn ? 1 : 0)).sendToTarget();

				// Joining starts the RTT report loop and then asks for the room settings, whose
				// reply arrives as command 1245185.
				handler.sendEmptyMessageDelayed(MSG_RTT_REPORT, rttIntervalMs);

				queryRoomSettings();
				break;
			}

			case 1245472: // jushou
			case 1245473: {
				int result = packet.readInt();
				long cid = packet.readLong();
				synchronized (logBuilder) {
					logBuilder.setLength(0);
					logBuilder.append("CMD_JUSHOU/FANGSHOU:cid=").append(cid).append(",result=").append(result);
					logger.log(logBuilder.toString());
				}

				// Only this result code is reported, as MSG_ROOM_STATE with arg1 6
				// (ROOM_HAND_REJECTED); other results are just logged.
				if (result == 1048624) {
					handler.obtainMessage(MSG_ROOM_STATE, 6, 0).sendToTarget();
					break;
				}
			}
			break;
		}
	}

	/**
	 * Receives group 24 commands; it takes no action on them.
	 */
	private void ignorePacket(NioSocketLoop.NioConnection conn, Packet packet) {
		int cmd = packet.cmd;
	}

	/**
	 * Callbacks for a connection that was already replaced just close it. For the current one,
	 * roomId is zeroed first so the logout below skips the leave packet, then the reason picks the
	 * follow-up.
	 */
	private void handleDisconnect(NioSocketLoop.NioConnection conn, int arg) {
		logger.log("onDisconnect:" + arg);

		if (conn != currentConnection) {
			conn.close();
			return;
		}

		roomId = 0;

		logout();

		switch (arg) {
			case STATE_CONNECTION_LOST:
				handler.sendEmptyMessage(MSG_CONNECT_LOST);
				++reconnectCount;
				if (roomState.autoLogin) {
					// Delay grows by 500 ms per attempt from 200 ms: attempt 1 waits 200, attempt
					// 2 waits 700, and from attempt 21 on it is capped at 10000.
					int delay = 200 + reconnectCount * 500 - 500;
					if (delay > 10000) {
						delay = 10000;
					}
					handler.sendEmptyMessageDelayed(MSG_RECONNECT, delay);
				}
				break;
			case STATE_HEARTBEAT_LOST:
				handler.sendEmptyMessage(MSG_CONNECT_LOST);
				++reconnectCount;
				if (roomState.autoLogin) {
					int delay = 200 + reconnectCount * 500 - 500;
					if (delay > 10000) {
						delay = 10000;
					}
					handler.sendEmptyMessageDelayed(MSG_RECONNECT, delay);
				}
				break;
			// Force leave posts MSG_FORCE_LEAVE and schedules no reconnect, so the session stays
			// idle until login is called again.
			case STATE_FORCE_LEAVE:
				handler.sendEmptyMessage(MSG_FORCE_LEAVE);
				break;
			// Server errors retry with the same delay but, unlike a lost connection, post no
			// MSG_CONNECT_LOST.
			case STATE_SERVER_ERROR: {
				++reconnectCount;
				if (roomState.autoLogin) {
					int delay = 200 + reconnectCount * 500 - 500;
					if (delay > 10000) {
						delay = 10000;
					}
					handler.sendEmptyMessageDelayed(MSG_RECONNECT, delay);
				}
			}
			break;
		}
	}

	private void dispatchPacket(NioSocketLoop.NioConnection conn, Packet packet) {
		// wrapData is called first so the handlers can read fields from the frame body.
		packet.wrapData();
		// the upper 16 bits of the command select its group
		switch (packet.cmd >> 16) {
			// Group is cmd >> 16, for example 1245208 >> 16 is 19, which goes to handleRoomPacket;
			// 1114113 >> 16 is 17, which goes to handleControlPacket.
			case 16:
				if (packet.cmd == 1048592) {
					handleBalancePacket(conn, packet);
				}
				break;

			case 17:
				handleControlPacket(conn, packet);
				break;

			case 19:
				handleRoomPacket(conn, packet);
				break;

			case 24:
				ignorePacket(conn, packet);
				break;

			default:
				break;
		}
	}

	/**
	 * Parses the balance reply into address and port lists, then reuses the same connection object
	 * for the server connection, so it stays currentConnection and its callbacks still pass the
	 * identity check.
	 */
	private void handleBalancePacket(NioSocketLoop.NioConnection conn, Packet packet) {
		int result = packet.readInt();

		int addrCount = packet.readInt();

		List<String> ipList = new ArrayList(addrCount);
		List portList = new LinkedList();
		StringBuilder logDetailBuilder = new StringBuilder(32);
		for (int i = 0; i < addrCount; ++i) {
			int octet0 = packet.readByte();
			int octet1 = packet.readByte();
			int octet2 = packet.readByte();
			int octet3 = packet.readByte();

			logDetailBuilder.setLength(0);
			logDetailBuilder.append(octet3 & 255).append('.');
			logDetailBuilder.append(octet2 & 255).append('.');
			logDetailBuilder.append(octet1 & 255).append('.');
			logDetailBuilder.append(octet0 & 255);
			ipList.add(logDetailBuilder.toString());

			int portListCount = packet.readInt();
			for (int j = 0; j < portListCount; ++j) {
				// Ports from every address go into one flat list, so the backup port is the second
				// port overall, paired with the second address.
				portList.add(packet.readShort());
			}
		}
		// The connection is released before it is re-initialised below; a nonzero result goes to
		// the server-error retry instead.
		conn.release();

		if (result != 0) {
			handleDisconnect(conn, STATE_SERVER_ERROR);
			return;
		}

		serverIp = ClientSession.SERVER_HOST;
		serverPort = ClientSession.SERVER_PORT;
		// The first address and port become the target and the second pair the backup; addresses
		// with no ports fall back to the default host.
		if (ipList.size() > 0) {
			serverIp = ipList.get(0);
			backupIp = ipList.size() > 1 ? ipList.get(1) : null;
			if (portList.size() > 0) {
				serverPort = (short) portList.get(0);
				backupPort = (portList.size() > 1 ? (short) portList.get(1) : ClientSession.SERVER_PORT);
			} else {
				serverIp = ClientSession.SERVER_HOST;
				backupIp = null;
			}
		}

		synchronized (logBuilder) {
			logBuilder.setLength(0);
			logBuilder.append("Balance:ip=").append(serverIp).append(",port=").append(serverPort);
			if (backupIp != null) {
				logBuilder.append(",next ip=").append(backupIp).append(",port=").append(backupPort);
			}
			logger.log(logBuilder.toString());
		}
		logger.log("Balance:ip=" + serverIp + ",port=" + serverPort);

		// type 1: server connection
		conn.init(serverIp, serverPort, this, 1);
		if (recvBuffer != null) {
			((Buffer) recvBuffer).clear();
		}
		netManager.register(conn);
	}

	/**
	 * Reads a count of records; each record has two skipped ints, a byte length and a body that is
	 * decoded through a temporary buffer covering exactly that length.
	 */
	private ArrayList<Whiteboard.Shape> parseBoardList(Packet pack) {
		ArrayList<Whiteboard.Shape> shapes = new ArrayList<>();
		int cnt = pack.readInt();
		logger.log("parseBoards:count=" + cnt + ",page=" + roomState.page);

		ByteBuffer recvBuf = pack.buffer;
		for (int i = 0; i < cnt; ++i) {
			// Each record starts from the outer buffer, because the previous record left
			// pack.buffer pointing at its sub-buffer.
			pack.buffer = recvBuf;

			pack.readInt();
			pack.readInt();
			long opLen = pack.readInt();

			// The sub-buffer starts at the current position and spans opLen bytes, and the outer
			// position is moved past the record right away, so the next record is found whatever
			// the shape decoder reads.
			ByteBuffer opBuffer = ByteBuffer.wrap(pack.data, pack.buffer.position(), (int) opLen);
			// a null order selects little-endian
			opBuffer.order(null);
			pack.buffer = opBuffer;
			((Buffer) recvBuf).position((int) (recvBuf.position() + opLen));

			byte opType = pack.readByte();
			Whiteboard.Shape ctx = null;

			// Only types 1, 4 and 5 are decoded; records of other types are skipped whole because
			// the outer buffer already moved past them.
			switch (opType) {

				case 1:
					ctx = new Whiteboard.RectShape();
					break;
				case 4:
					ctx = new Whiteboard.LineShape();
					break;
				case 5:
					ctx = new Whiteboard.TextShape();
					break;
				default:
					break;
			}
			if (ctx != null) {
				ctx.decode(pack);
				logger.log("parseBoards:" + i + ",ctx=" + ctx.toString());
				shapes.add(ctx);
			}
		}
		// The outer buffer is restored so the caller's Packet reads on from after the last record.
		pack.buffer = recvBuf;
		return shapes;
	}

	/**
	 * Connect results for a replaced connection release it. For the balance connection a failure
	 * goes to the server-error retry, while success just waits for the balance reply.
	 */
	@Override
	public void onConnected(NioSocketLoop.NioConnection s, boolean result) {
		logger.log("onConnect:" + result + ",s=" + s);
		if (s != currentConnection) {
			s.release();
			return;
		}
		if (s.connectionId == 0) { // load balance
			if (!result) {
				logger.log("load balance connect fail");
				handleDisconnect(s, STATE_SERVER_ERROR);
			} else {
				logger.log("load balance connect ok");
			}
			return;
		}
		if (result) {
			logger.log("ac server connect ok");
			// myUserId is taken from roomState here, at the point the server connection exists;
			// login compares against it to detect a user change.
			myUserId = roomState.userId;
			Packet packet = new Packet(myUserId, 0);
			packet.cmd = 1114129;
			packet.addInt(roomState.platformType)
					.addString(roomState.nickName)
					.addString("123421242")
					.addByte((byte) 0);
			sendPacket(packet);

			// The same Packet is reset and reused for each of the three commands; sendPacket
			// encodes and appends it before the next reset.
			packet.reset();
			packet.cmd = 1114130;
			packet.addByte((byte) 0).addString(String.valueOf(myUserId)).addInt(0).addByte((byte) 0).addString("");
			sendPacket(packet);

			packet.reset();
			packet.cmd = 1245222;
			packet.addInt(0);
			sendPacket(packet);

			loginState = STATE_CONNECTING;
		} else {
			logger.log("ac server connect fail");
			// A failed server connect retries once on the backup address from the balance reply;
			// clearing backupIp means a second failure goes to handleDisconnect.
			if (backupIp != null) {
				logger.log("ac server try next ip/port:" + backupIp + ":" + backupPort);
				s.release();
				// type 2: backup server connection
				s.init(backupIp, backupPort, this, 2);
				backupIp = null;
				if (recvBuffer != null) {
					((Buffer) recvBuffer).clear();
				}

				netManager.register(s);
			} else {
				handleDisconnect(s, STATE_SERVER_ERROR);
			}
		}
	}

	/**
	 * Reads what is available, then decodes as many complete frames as the buffer holds,
	 * dispatches each one, and keeps any partial frame for the next call.
	 */
	@Override
	public void onReceive(NioSocketLoop.NioConnection s) {

		if (s != currentConnection) {
			s.release();
			return;
		}

		int recvPos;
		int readOffset;
		if (recvBuffer == null) {
			recvBuffer = ByteBuffer.wrap(recvBytes);
		}
		readOffset = s.read(recvBuffer);
		logger.log("recv:len=" + readOffset);
		// A negative read count returns without parsing; a zero count leaves the buffer as it is.
		if (readOffset < 0) {
			return;
		}
		if (readOffset == 0) {
			recvBuffer.hasRemaining();
			return;
		}

		// recvPos is the total number of buffered bytes, counted from the start of recvBytes.
		recvPos = recvBuffer.position();
		// One Packet is reused for every frame in this batch; decodeFrame fills it and returns the
		// bytes used, or 0 or less when only part of a frame is buffered.
		Packet packet = new Packet(-1, -1);

		int offset = 0;
		do {
			int available = recvPos - offset;
			readOffset = packet.decodeFrame(decryptCipher, recvBytes, offset, available);
			if (readOffset <= 0) {
				break;
			}
			offset += readOffset;
			// The frequent cursor updates are not logged.
			if (packet.cmd != 1245208) {
				packet.cid = roomId;
				synchronized (logBuilder) {
					logger.log(packet.describe(logBuilder, "recv["));
				}
			}
			try {
				dispatchPacket(s, packet);
			} catch (Exception e) {
				logger.print("handlePacket Exception:", e);
			}


			// After a forced offline or forced leave, the rest of the buffer is discarded because
			// the session has just been torn down.
			if (packet.cmd == 1245457 || packet.cmd == 1114132) {
				((Buffer) recvBuffer).clear();
				recvPos = 0;
				offset = 0;
				break;
			}
		} while (true);
		if (offset == 0) {
			// Nothing was parsed and the buffer is full, so the frame is bigger than the buffer;
			// it grows by 4096 bytes, for example 8192 to 12288, and keeps the bytes read so far.
			if (recvPos == recvBytes.length) {
				logger.log("enlarge buffer:" + recvPos);
				byte newBuffer[] = new byte[recvPos + 4096];
				System.arraycopy(recvBytes, 0, newBuffer, 0, recvPos);
				recvBytes = newBuffer;
				recvBuffer = ByteBuffer.wrap(newBuffer);
				((Buffer) recvBuffer).position(recvPos);
			}
		} else {
			((Buffer) recvBuffer).limit(recvPos);
			((Buffer) recvBuffer).position(offset);
			// Moves unread bytes to the front: with 100 bytes buffered and 80 consumed, the last
			// 20 bytes move to index 0 and the position becomes 20, ready for the next read.
			recvBuffer.compact();
		}
		return;
	}
}
