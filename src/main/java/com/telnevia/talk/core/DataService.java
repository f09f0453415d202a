/*
 * A started Android service that turns push-channel commands, sent as an int "cmdid" extra, into
 * client-id registration, push-helper setup or user notifications. onCreate must run first: it
 * creates the notification channel and fetches the PushManager, which onStartCommand then uses.
 * For pass-through messages the JSON field "t" picks the kind of notification, and the "autologin"
 * flag in the "userinfo" preferences picks the page a tap opens. Users who are not logged in are
 * always sent to the splash page. showNotification builds the tap Intent through buildTargetIntent
 * and posts every push under one fixed id. DataServiceHandler feeds a client id from PushHelper
 * back into this service through startService.
 */
package com.telnevia.talk.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SplashActivity;
import com.telnevia.talk.activity.account.FeedBackRepActivity;
import com.telnevia.talk.activity.lesson.SelecteActivity;
import com.telnevia.talk.activity.lesson.SpecialActivity;
import com.telnevia.talk.ui.lesson.AppSettings;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.lesson.LessonBean;
import app.db.special.MyLessonCache;
import app.storage2.AppPrefs.AppPrefsSection;
import com.telnevia.talk.util.PushHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.SharedPreferenceUtil;

import org.json.JSONObject;

public class DataService extends Service {

	private static final String TAG = DataService.class.getSimpleName();
	/** 通知渠道 */
	private static final String CHANNEL_ID = "push";

	/******************************************************************************************************************/
	/**
	 * 处理个推透传消息的命令
	 */
	public interface CommandCode {
		/** 命令关键字 */
		String EXTRA_CMD_ID = "cmdid";
		/** 将CID发送给客户端{@link Intent#putExtra(String, String)}，将 CID 放在extra中，关键字 cid，值为CID */
		int CMD_CID = 1;
		/** 初始化SDK */
		int CMD_INIT = 2;
		/** 消息透传 */
		int CMD_MESSAGE = 3;

		// *** ---------------------------------------------------------------------------------------------------- ***//
		// *** 消息处理命令 ***//

		/** 跳首页，未登录 */
		int TARGET_MAIN = 100;
		/** 跳首页，已登录 */
		int TARGET_MAIN_LOGGED_IN = 101;
		/** 跳选课页面 */
		int TARGET_SELECT = 102;
		/** 跳专题页面 */
		int TARGET_SPECIAL = 103;
		/** 跳回复页 */
		int TARGET_FEEDBACK = 104;
	}

	/******************************************************************************************************************/

	private NotificationManager notificationManager = null;
	PushHelper pushHelper = null;
	private boolean running = true;

	/**
	 * Passed to PushHelper.init; a CMD_CID message sent to it comes back into onStartCommand as a
	 * new start command carrying the cid.
	 */
	private Handler handler = new DataServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable, so it is only ever driven through
		// startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before buildNotification creates a Notification.Builder with
		// CHANNEL_ID; creating a channel that already exists is harmless.
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// Both CMD_CID (setTag) and CMD_MESSAGE (sendFeedbackMessage) need this, so it must be set
		// before any command arrives.
		pushManager = PushManager.getInstance();
	}

	@Override
	public void onDestroy() {
		notificationManager = null;
		pushManager = null;

		super.onDestroy();
	}

	// 每次通过startService方法启动Service都回调
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Logger.d("GetuiService", "onStartCommand");
		if (null == intent) {
			// A null intent carries no command, so the service only returns the default start
			// mode.
			return super.onStartCommand(intent, flags, startId);
		}

		// Read on every command, so logging in or out changes where later notifications lead
		// without restarting the service.
		boolean autoLogin = new AppPrefsSection("userinfo").getBoolean("autologin");

		String appName = getResources().getString(R.string.app_name);
		// A missing extra yields 0, which matches no case and falls through to default.
		int cmd = intent.getIntExtra(CommandCode.EXTRA_CMD_ID, 0);
		switch (cmd) {

		case CommandCode.CMD_CID:
			String cid = intent.getStringExtra("cid");
			Logger.d(TAG, "GetuiService   cid >>> " + cid);

			// 发送个推cid，并记下给登录时带上
			ApiRequests.sendClientId(cid);
			// UserLogin.autoLogin reads this same "woyaoshuo"/"cid" value and sends it as clientId
			// on relogin.
			SharedPreferenceUtil.setStringDataIntoSP("woyaoshuo", "cid", cid);
			Tag tag = new Tag();
			tag.setName("v1");
			pushManager.setTag(DataService.this, new Tag[] { tag });
			break;
		case CommandCode.CMD_INIT:
			// PushHelper is created once per service instance; a failed init resets it to null, so
			// a later CMD_INIT tries again.
			if (null == pushHelper) {
				// 初始化获取个推
				pushHelper = new PushHelper();
				if (!pushHelper.init(DataService.this, notificationManager, handler)) {
					pushHelper = null;
				}
			}
			break;
		case CommandCode.CMD_MESSAGE:// 处理透传消息
			String taskid = intent.getStringExtra("taskid");
			String msgid = intent.getStringExtra("messageid");
			// Receipt is reported to the push SDK before the payload is parsed, so even payloads
			// that fail to parse are acknowledged.
			pushManager.sendFeedbackMessage(DataService.this, taskid, msgid, 90001);
			byte[] payload = intent.getByteArrayExtra("payload");

			String data = new String(payload);
			Logger.d("GetuiSdk", "个推消息内容Got Payload:" + data);
			// @@@ 处理透传的数据 @@@
			try {
				JSONObject jobj = new JSONObject(data);
				// 1 is a plain text notice, 2 is course selection, 3 is a special lesson and 4 is
				// a feedback reply; other values are ignored, and a missing "t" throws into the
				// catch below.
				switch (jobj.getInt("t")) {
				// 提示数据
				case 1: {
					String ticker = jobj.getString("txt");
					if (autoLogin) {
						// The text serves as both the ticker and the content line.
						showNotification(ticker, CommandCode.TARGET_MAIN_LOGGED_IN, appName, ticker, null, null);// 显示通知
					} else {
						showNotification(ticker, CommandCode.TARGET_MAIN, appName, ticker, null, null);// 显示通知
					}
				}
					break;
				// 选课
				case 2: {
					String ticker = jobj.getString("txt");
					if (autoLogin) {
						showNotification(ticker, CommandCode.TARGET_SELECT, appName, ticker, null, null);// 显示通知
					} else {
						showNotification(ticker, CommandCode.TARGET_MAIN, appName, ticker, null, null);// 显示通知
					}
				}
					break;
	            // 专项课
				case 3: {
	                String lessonid = jobj.getString("lessonId");  // 课程ID
	                String specialid = jobj.getString("specialId");// 专题ID
					String title = jobj.getString("title");
					// The lesson is retagged in the local cache only if it is already there, but
					// the special flag and the notification are set either way.
					LessonBean lesson = MyLessonCache.loadLesson(lessonid);
					if (lesson != null) {
						lesson.lessonType = 4;		// 专项课状态
						MyLessonCache.save(lesson);
					}
					AppSettings.setHasSpecial(true);
					if (autoLogin) {
		                showNotification(appName, CommandCode.TARGET_SPECIAL, appName, title, lessonid, specialid);// 显示通知
					} else {
		                showNotification(appName, CommandCode.TARGET_MAIN, appName, title, lessonid, specialid);// 显示通知
					} 
				}	
	            break;
	            // 意见反馈
	            case 4: {
	                String fid = jobj.getString("feedBackId");// 意见反馈ID
					String title = jobj.getString("title");
					if (autoLogin) {
						// The feedback id travels in the specialid slot, and buildTargetIntent
						// puts it into the "fid" extra.
						showNotification(appName, CommandCode.TARGET_FEEDBACK, appName, title, null, fid);// 显示通知
					} else {
						showNotification(appName, CommandCode.TARGET_MAIN, appName, title, null, fid);// 显示通知
					}
					
	            }	
	            break; 
				default:
					break;
					
				}
			} catch (Exception e) {
				// Any parse or key error drops the message with no notification shown.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * 显示通知
     */
	public void showNotification(String ticker, int target, String title, String content,String lessonid,String specialid) {

        Intent tagetIntent = buildTargetIntent(target,lessonid,specialid);								// 编辑通知跳转页面
		// Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier PendingIntent that matches
		// this one (same action, category and class; extras are not compared) and replaces it, so
		// the new extras take effect. The old notification's tap then no longer works.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, tagetIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);// 设置跳转到对应的页面
		Notification notification = buildNotification(ticker);// 编辑通知信息
		// recoverBuilder rebuilds a builder from the prepared notification, so the title, text and
		// tap Intent are added on top of the icon, ticker, sound and auto-cancel set earlier.
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(title).setContentText(content)
				.setContentIntent(contentIntent).build();	// 设置跳转Intent到Notification中
		// The fixed id R.string.app_name means each new push replaces the previous notification,
		// so at most one is shown.
		notificationManager.notify(R.string.app_name, notification);
	}
	
	/**
	 * 创建Notification
	 */
	private Notification buildNotification(String tickerText) {
		// The icon, ticker, defaults and flags are written straight onto the built notification's
		// public fields.
		Notification notification = new Notification.Builder(this, CHANNEL_ID).build();
		notification.icon = R.drawable.logo;												// 通知栏图标

		notification.tickerText = tickerText;	// 上边滚动的弹出信息
		notification.defaults = Notification.DEFAULT_SOUND;									// 声音
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
	
	/**
	 * 根据type创建不同的Intent
	 */
	private Intent buildTargetIntent(int type,String lessonId,String specialId) {
        // ACTION_MAIN with LAUNCHER is combined with the explicit class set below.
        Intent intent = new Intent(Intent.ACTION_MAIN);												// 返回型通知
        intent.addCategory(Intent.CATEGORY_LAUNCHER);												// 进入页面
        Class<?> jumpClazz = null;
		switch (type) {
		// Logged-in and logged-out main targets both open SplashActivity.
		case CommandCode.TARGET_MAIN_LOGGED_IN:
        case CommandCode.TARGET_MAIN:
            jumpClazz = SplashActivity.class;
            break;
        case CommandCode.TARGET_SELECT:
            jumpClazz = SelecteActivity.class;
            break;
        case CommandCode.TARGET_SPECIAL:
        	jumpClazz = SpecialActivity.class;
        	Bundle boudle = new Bundle();
    		boudle.putString("specialid", specialId);
    		// SpecialActivity receives the special id nested in a Bundle under "bundle", not as a
    		// top-level extra.
    		intent.putExtra("bundle", boudle);
        	break;
        case CommandCode.TARGET_FEEDBACK:
        	intent.putExtra("fid", specialId);
        	intent.putExtra("isLoading", true);
            jumpClazz = FeedBackRepActivity.class;
           break;
        default:
            break;
        }
		
        intent.setClass(DataService.this, jumpClazz);												// 创建跳转Intent
		// NEW_TASK is required to start an activity from a Service context; CLEAR_TOP removes the
		// activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);		// 设置标志提升为新任务
		return intent;
	}

    private PushManager pushManager = null;

	/**
	 * 处理 PushHelper 发来的消息：what 为命令号，CMD_CID 时 obj 为个推 CID
	 */
	static class DataServiceHandler extends Handler {
		private final DataService service;

		DataServiceHandler(DataService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only CMD_CID with a non-null obj is acted on; for example, what=1 and obj="abc"
			// becomes a start command with cmdid 1 and cid "abc".
			if (msg.what == CommandCode.CMD_CID && msg.obj != null) {
				service.startService(new Intent(service, DataService.class)
						.putExtra(CommandCode.EXTRA_CMD_ID, CommandCode.CMD_CID).putExtra("cid", (String) msg.obj));
			}
		}
	}
}
