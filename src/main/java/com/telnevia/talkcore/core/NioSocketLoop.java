/*
 * Runs nonblocking TCP connections on one HandlerThread. start opens the Selector and the thread;
 * register hands a connection to that thread, which connects it and then keeps reposting
 * MSG_SELECT, each pass waiting up to 200 ms. Ready keys are routed to their connection's
 * finishConnect, notifyReceive or flushWrite, and after each pass updateInterest turns on write
 * interest for queued output or releases connections marked closed. close and append only change
 * state or the buffer from any thread; retain and release count users and stop the loop when the
 * count reaches zero.
 */
package com.telnevia.talkcore.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NioSocketLoop implements Handler.Callback {
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_CONNECTED = 2;
	public static final int STATUS_CLOSED = 3;
	public static final int MSG_SELECT = 1001;
	public static final int MSG_REGISTER = 1002;
	public static final int MSG_QUIT = 1003;
	public static final int BUFFER_SIZE = 4096;

	/**
	 * One connection: a channel, its key, and an outgoing buffer kept in append mode, so position
	 * is the number of pending bytes. State goes IDLE to ACTIVE (connecting) to CONNECTED, or to
	 * CLOSED after close; release returns it to IDLE so it can be init'ed and registered again.
	 */
	public static class NioConnection {
		private ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
		private SocketChannel channel;
		private SelectionKey key;
		/**
		 * 连接状态，注意同步问题。
		 */
		private int state = STATUS_IDLE;

		public int connectionId;
		public ConnectionListener listener;
		public String host;
		public int port;

		/**
		 * Called for every registered key after each select pass. Write interest is added only
		 * when connected, watching reads alone, and holding queued bytes.
		 */
		private synchronized void updateInterest() {
			// A close from another thread is finished here, on the loop thread.
			if (state == STATUS_CLOSED) {
				debug(hashCode() + ":Drop!");
				release();
				return;
			}
			if (state == STATUS_CONNECTED && key.interestOps() == SelectionKey.OP_READ && buffer.position() > 0) {
				key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
			}
		}

		private void finishConnect() {
			// The state may have changed before the connect completed, for example to CLOSED;
			// interest is then just set to reads and updateInterest handles the rest.
			if (state != STATUS_ACTIVE) {
				key.interestOps(SelectionKey.OP_READ);
				return;
			}
			boolean rs = false;
			try {
				// No pending connection means connect already completed.
				if (channel.isConnectionPending()) {
					debug(hashCode() + ":connected!");
					rs = channel.finishConnect();
					// 1800000 ms is 30 minutes.
					channel.socket().setSoTimeout(1800000);
				} else {
					rs = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The listener is read before release clears it, so the result still reaches the
			// caller.
			ConnectionListener l = listener;
			if (rs) {
				state = STATUS_CONNECTED;
				key.interestOps(SelectionKey.OP_READ);
			} else {
				debug(hashCode() + ":connect failed!");
				release();
			}
			if (l != null) {
				l.onConnected(this, rs);
			}
		}

		private void notifyReceive() {
			debug(hashCode() + ":checkRecv!");
			ConnectionListener l = listener;
			if (l != null) {
				try {
					l.onReceive(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private synchronized void flushWrite() {
			// Nothing is queued, so write interest is dropped.
			if (buffer.position() == 0) {
				key.interestOps(SelectionKey.OP_READ);
				return;
			}
			((Buffer) buffer).flip();
			try {
				int size = channel.write(buffer);
				debug(hashCode() + ":send:" + size);
				buffer.compact();
				if (buffer.position() == 0) {
					key.interestOps(SelectionKey.OP_READ);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ConnectionListener l = listener;
				release();
				if (l != null) {
					l.onConnected(this, false);
				}
			}
		}

		/**
		 * Only runs from IDLE, so a second register of a live connection does nothing.
		 */
		private void connect(Selector selector) {
			if (state != STATUS_IDLE) {
				return;
			}
			state = STATUS_ACTIVE;
			ConnectionListener l = listener;
			try {
				InetSocketAddress addr = new InetSocketAddress(host, port);
				// A host that can't be resolved fails at once, before any channel is opened.
				if (addr.isUnresolved()) {
					release();
					if (l != null) {
						l.onConnected(this, false);
					}
					return;
				}
				channel = SocketChannel.open();
				channel.configureBlocking(false);
				// The connection is attached to the key so select can route events back to it.
				key = channel.register(selector, SelectionKey.OP_CONNECT, this);
				channel.socket().setSoTimeout(3000);
				debug(hashCode() + ":connect:" + addr);
				// Nonblocking connect; completion comes back as OP_CONNECT and goes to
				// finishConnect.
				channel.connect(addr);
			} catch (Exception e) {
				e.printStackTrace();
				release();
				if (l != null) {
					l.onConnected(this, false);
				}
			}
		}

		/**
		 * The listener and id are cleared first so no further callbacks fire; the channel itself
		 * is released later on the loop thread, and the wakeup makes that happen soon.
		 */
		public void close() {
			listener = null;
			connectionId = 0;
			if (state == STATUS_IDLE || state == STATUS_CLOSED) {
				return;
			}
			debug(hashCode() + ":close!");
			state = STATUS_CLOSED;
			if (key != null) {
				key.selector().wakeup();
			}
		}

		/**
		 * Returns the bytes read, 0 if none are ready, or -1 if there is no channel; end of stream
		 * and errors also release the connection and report onConnected(false).
		 */
		public int read(ByteBuffer buf) {
			SocketChannel ch = channel;
			if (ch == null) {
				return -1;
			}
			try {
				int size = ch.read(buf);
				debug(hashCode() + ":recv:" + size);
				if (size < 0) {
					ConnectionListener l = listener;
					release();
					if (l != null) {
						l.onConnected(this, false);
					}
				}
				return size;
			} catch (Exception e) {
				e.printStackTrace();
				ConnectionListener l = listener;
				release();
				if (l != null) {
					l.onConnected(this, false);
				}
			}
			return -1;
		}

		/**
		 * Cancels the key, closes the channel and discards pending output; calling it again while
		 * IDLE does nothing.
		 */
		public void release() {
			if (state == STATUS_IDLE) {
				return;
			}
			debug(hashCode() + ":release!");
			state = STATUS_IDLE;
			listener = null;
			connectionId = 0;
			if (key != null) {
				key.cancel();
				key = null;
			}
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				channel = null;
			}
			((Buffer) buffer).clear();
		}

		/**
		 * Sets the target and listener before register; the state is left alone, so this is meant
		 * for an IDLE connection.
		 */
		public void init(String host, int port, ConnectionListener lis, int id) {
			this.host = host;
			this.port = port;
			this.listener = lis;
			this.connectionId = id;
			((Buffer) buffer).clear();
		}

		/**
		 * Grows by at least BUFFER_SIZE, and by enough to hold len.
		 */
		public synchronized void append(byte[] data, int pos, int len) {
			// With capacity 4096, position 4000 and len 200, only 96 bytes remain, so the new
			// capacity is max(8192, 4200) = 8192 and the pending bytes are copied over.
			if (len > buffer.remaining()) {
				ByteBuffer nb = ByteBuffer.allocate(Math.max(buffer.capacity() + BUFFER_SIZE, buffer.position() + len));
				((Buffer) buffer).flip();
				nb.put(buffer);
				buffer = nb;
			}
			// Interest ops are not touched here; updateInterest enables writing after the next
			// select pass, which lasts at most 200 ms unless woken.
			buffer.put(data, pos, len);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(hashCode()).append(":host=").append(host)
				.append(",port=")
				.append(port)
				.append(",id=")
				.append(connectionId)
				.append(",state=")
				.append(state);
			return sb.toString();
		}

	}

	public static interface ConnectionListener {
		public void onConnected(NioConnection connection, boolean success);

		/**
		 * 连接有新数据可读
		 */
		public void onReceive(NioConnection connection);
	}

	/**
	 * Messages passed here are discarded.
	 */
	private static void debug(String txt) {
	}

	private Selector selector;
	private Handler handler;
	private HandlerThread thread;
	/**
	 * Starts at 1 for the creator; each retain needs a matching release.
	 */
	private int refs = 1;

	private void select() {
		int size = 0;
		try {
			size = selector.select(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (size > 0) {
			Set<SelectionKey> keys = selector.selectedKeys();
			// The selected keys are copied and the set cleared, so keys that are still ready are
			// reported again on the next select.
			List<SelectionKey> list = new ArrayList<SelectionKey>(keys);
			Iterator<SelectionKey> i = list.iterator();
			keys.clear();
			while (i.hasNext()) {
				SelectionKey e = i.next();
				i.remove();
				try {
					NioConnection h = (NioConnection) e.attachment();
					// Only one event is handled per key per pass: connect comes before read and
					// read before write, so a key that is both readable and writable only flushes
					// on a later pass.
					if (e.isConnectable()) {
						h.finishConnect();
					} else if (e.isReadable()) {
						h.notifyReceive();
					} else if (e.isWritable()) {
						h.flushWrite();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// update interest ops
		Set<SelectionKey> keys = selector.keys();
		List<SelectionKey> list = new ArrayList<SelectionKey>(keys);
		Iterator<SelectionKey> i = list.iterator();
		while (i.hasNext()) {
			SelectionKey e = i.next();
			NioConnection conn = (NioConnection) e.attachment();
			conn.updateInterest();
		}
	}

	/**
	 * The connect itself runs on the loop thread; the wakeup makes a blocked select return so the
	 * message is handled promptly.
	 */
	public void register(NioConnection s) {
		try {
			handler.obtainMessage(MSG_REGISTER, s).sendToTarget();
			selector.wakeup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing handler first stops MSG_SELECT from reposting itself; the quit then runs on the
	 * loop thread.
	 */
	public void stop() {
		Handler h = handler;
		handler = null;
		if (h == null) {
			return;
		}
		h.sendEmptyMessage(MSG_QUIT);
	}

	public void start() {
		try {
			selector = Selector.open();
			thread = new HandlerThread("nio-socket-thread");
			thread.start();
			handler = new Handler(thread.getLooper(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void retain() {
		refs++;
	}

	/**
	 * For example, after one retain, refs is 2 and the second release stops the loop; calls after
	 * that are ignored.
	 */
	public synchronized void release() {
		if (refs < 1) {
			return;
		}
		refs--;
		if (refs < 1) {
			stop();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Reposting after each pass is what keeps the select loop running.
		case MSG_SELECT: {
			select();
			Handler h = handler;
			if (h != null) {
				h.sendEmptyMessage(MSG_SELECT);
			}
		}
			break;
		case MSG_REGISTER: {
			NioConnection connection = (NioConnection) msg.obj;
			connection.connect(selector);
			Handler h = handler;
			if (h != null) {
				h.sendEmptyMessage(MSG_SELECT);
			}
		}
			break;
		case MSG_QUIT: {
			Handler h = msg.getTarget();
			handler = null;
			// Dropping queued messages keeps any pending select off the selector about to be
			// closed.
			h.removeCallbacksAndMessages(null);
			if (selector != null) {
				Set<SelectionKey> keys = selector.keys();
				for (SelectionKey e : keys) {
					NioConnection conn = (NioConnection) e.attachment();
					e.cancel();
					conn.release();
				}
				try {
					selector.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				selector = null;
			}
			thread.quit();
			thread = null;
		}
			break;
		}
		return true;
	}
}
