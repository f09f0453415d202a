package com.telnevia.talk.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import com.igexin.sdk.PushManager;

/**
 * 个推初始化：初始化 SDK，已有 CID 时交给 handler（what 为 1，obj 为 CID）
 */
public class PushHelper {

	/**
	 * @return 初始化成功为 true
	 */
	public boolean init(Context context, NotificationManager nm, Handler handler) {
		try {
			PushManager pushManager = PushManager.getInstance();
			pushManager.initialize(context.getApplicationContext());
			String cid = pushManager.getClientid(context);
			if (cid != null) {
				handler.obtainMessage(1, cid).sendToTarget();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
