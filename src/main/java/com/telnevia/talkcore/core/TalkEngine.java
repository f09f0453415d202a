/*
 * Shared singleton that ties a YYSdkWrapper, a RoomClient and a PdfPageAdapter to one
 * ClientSession. init must run first, since it builds the three parts and gives each the same
 * session. As a Handler.Callback it handles numeric message codes: some move the cursor or page,
 * one may turn the mic off, and most are forwarded to state.callback, some rewritten to 10003 or
 * 10004. beginLog and closeLog attach one FileLogWriter to every part's logger and detach it
 * again.
 */
package com.telnevia.talkcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalsaza.live.video.YCVideoView;

import app.frame.ActivityCallback;
import app.classroom.protocol.ClientSession;
import app.classroom.protocol.ProtocolConstants;

// Central media engine facade wiring the Renderer, RoomClient and YYSdkWrapper
public class TalkEngine implements Handler.Callback, ProtocolConstants, ActivityCallback {
	private static TalkEngine instance;

	private Context context;
	private int refCount = 1;// 引用计数器
	public PdfPageAdapter renderer;// 渲染器
	private RoomClient mediaEngine;// 媒体引擎
	protected YYSdkWrapper sdk;// YY媒体客户端
	public ClientSession state = new ClientSession();// 会话状态

	public LogMgr logger = new LogMgr().configure(false, null, "ClassManager");

	// 以10003回调进出状态，arg1 = (bIn ? 0 : 256) | enter
	private void dispatchState(boolean bIn, int enter, Message msg) {
		Handler.Callback callback = state.callback;
		if (callback == null) {
			return;
		}
		// The message passed in is changed in place and then forwarded.
		msg.what = 10003;
		// For example, bIn false with enter 1 gives 256 | 1 = 257; bIn true with enter 0 gives 0.
		msg.arg1 = (bIn ? 0 : 256) | enter;
		callback.handleMessage(msg);
	}

	/**
	 * The first call creates the instance with a count of 1, and each later call adds one.
	 */
	public static TalkEngine getInstance() {
		if (null == instance) {
			instance = new TalkEngine();
		} else {
			instance.refCount++;
		}
		return instance;
	}

	public void log(String txt) {
		logger.log(txt);
	}

	public void applySelection(ClientSession.SessionInfo qc, int... sel) {
		mediaEngine.answerQuestion(qc, sel);
	}

	public void beginLog(String acfile, String yyDir) {// 配置并打开文件日志
		if (logger.writer == null) {// writer在首次使用时创建
			logger.writer = new FileLogWriter();
		}
		// If open fails the writer has no stream, and every write through it does nothing.
		logger.writer.open(acfile);
		// One writer is shared by all the loggers, so a single file collects every part's entries.
		sdk.log.writer = logger.writer;
		renderer.setLogListener(logger.writer);
		mediaEngine.logger.writer = logger.writer;
		StringBuilder sb = new StringBuilder(512);
		sb.append("[beginLog]:uid=")
			.append(state.userId)
			.append(",user=")
			.append(state.nickName == null ? "null" : state.nickName)
			.append(",appver=")
			.append(ActivityCallback.deviceInfo.versionName);
		sdk.appendVersion(sb);
		sb.append(",type=")
			.append(state.appointType)
			.append(",appoint=")
			.append(state.appointId)
			.append(",acid=")
			.append(state.packedAppoint)
			.append(",yyid=")
			.append(sdk.yyUid);
		logger.log(sb.toString());
	}

	/**
	 * Acts only when startSession set autoLogin, and clears it, so a second reset does nothing.
	 */
	public void reset() {// 退出当前会话，保留可复用数据
		if (state.autoLogin) {
			state.autoLogin = false;
			state.pendingMessages.clear();
			mediaEngine.leaveClass();
			sdk.logout();
			renderer.close();
		}
	}

	/**
	 * Always resets and closes the log; force only skips the count, which never goes below 0.
	 */
	public void release(boolean force) {// 注销整个组件
		reset();
		closeLog();
		if (force) {// 强制释放
			return;
		}
		int cnt = refCount;
		if (cnt == 0) {
			return;
		}
		refCount = cnt - 1;
	}

	public void setAudioEnabled(boolean bOn) {
		sdk.enableMic(bOn);
	}

	public void bindVideo(boolean isOpen, YCVideoView v) {
		sdk.enableVideo(v, isOpen ? 3 : 4);
	}

	/**
	 * The parts are detached before the stream closes, and the writer is dropped so the next
	 * beginLog creates a new one.
	 */
	public void closeLog() {// 关闭文件日志
		if (logger.writer == null) {
			return;
		}
		sdk.log.writer = null;
		renderer.setLogListener(null);
		mediaEngine.logger.writer = null;

		logger.writer.close();
		logger.writer = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Forwarded unchanged first, then, if micState is 2, the mic is turned off, and the same
		// message is sent on again as 10003 with arg1 257.
		case 1001: {
			Handler.Callback h = state.callback;
			if (h != null) {
				h.handleMessage(msg);
			}
			if (state.micState == 2) {
				this.setAudioEnabled(false);
			}
			dispatchState(false, 1, msg);
		}
			break;
		// 1002 and 18100 are consumed here and not forwarded.
		case 1002:// 不转发
			break;
		case 1201:
			// arg1 and arg2 are passed on as cursor coordinates on the current page.
			renderer.updateCursorPos(state.page, msg.arg1, msg.arg2);
			break;
		case 1202: {
			dispatchState(true, 0, msg);
		}
			break;
		case 1203: {
			dispatchState(false, 0, msg);
		}
			break;
		case 1204: {
			// With teacherIn false this gives arg1 257; with it true, 1.
			dispatchState(state.teacherIn, 1, msg);
		}
			break;
		case 1206:
			renderer.goToPage(state.page);
			break;
		case 1207: {
			Handler.Callback h = state.callback;
			if (h != null) {
				// Forwarded under the code 10004.
				msg.what = 10004;
				h.handleMessage(msg);
			}
		}
			break;
		case 1209:
			renderer.refreshPage(msg.arg1);
			break;
		case 2001: {// 接收到文本消息
			Handler.Callback h = state.callback;
			if (h != null) {
				h.handleMessage(msg);
			}
		}
			break;
		case 18100:// 不转发
			break;
		// Any other code goes to the callback unchanged.
		default: {
			Handler.Callback h = state.callback;
			if (h != null) {
				h.handleMessage(msg);
			}
			break;
		}

		}
		return true;
	}

	public void startSession() {// 启动视频教室客户端
		state.autoJoin = true;
		// autoLogin is the flag reset checks before leaving.
		state.autoLogin = true;
		mediaEngine.joinClass();
		sdk.login();
	}

	public void init(Context ctx) {// 启动媒体客户端
		// A second call does nothing; the application context is kept rather than the one passed
		// in.
		if (this.context != null) {// 已启动
			return;
		}
		this.context = ctx.getApplicationContext();
		state.talkEngine = this;

		sdk = new YYSdkWrapper();
		sdk.sessionState = state;
		sdk.init(this.context);

		mediaEngine = new RoomClient();
		mediaEngine.roomState = state;
		mediaEngine.init(this.context, null);

		renderer = new PdfPageAdapter();
		renderer.document = state;
		renderer.attach(this.context);
	}

	public void suspend() {
		state.autoJoin = true;

		// Only the room client logs in again here; the SDK is left alone.
		mediaEngine.login();
	}

	// 根据type的三组位计算需置位和需清除的权限位
	public void setFlags(int type) {
		// A two-bit field 1 forces bit 2 on, 2 clears it, and 0 or 3 leaves it as is. Flag 16 sets
		// bit 4 and 32 clears it, and 256 and 512 do the same for bit 8; neither or both leave the
		// bit alone.
		int enableFlags = 0;
		int disableFlags = 2;
		switch (type & 3) {
		case 1:
			enableFlags |= 2;
			break;
		case 2:
			break;
		default:
			disableFlags = 0;
			break;
		}
		switch (type & (16 | 32)) {
		case 16:
			enableFlags |= 4;
			disableFlags |= 4;
			break;
		case 32:
			disableFlags |= 4;
			break;
		default:
			break;
		}
		// + binds tighter than &, so the mask is 768.
		switch (type & 256 + 512) {
		case 256:
			enableFlags |= 8;
			disableFlags |= 8;
			break;
		case 512:
			disableFlags |= 8;
			break;
		default:
			break;
		}

		// & binds before |, so this is (rightLevel & ~disable) | enable; for rightLevel 6 and type
		// 33, enable is 2 and disable is 6, giving (6 & ~6) | 2 = 2.
		mediaEngine.modifyRoomRight(state.rightLevel & ~disableFlags | enableFlags);
	}

	public void sendText(String text, boolean addToList) {
		mediaEngine.sendTextChat(text);
	}

	public void setColor(int color) {
		// Guarded so it can be called before init.
		if (renderer != null) {
			renderer.setCursorColor(color);
		}

	}

	public void updateState() {
		// Passes true only when micState is 0.
		this.mediaEngine.sendRaiseHand(state.micState == 0);
	}

}
