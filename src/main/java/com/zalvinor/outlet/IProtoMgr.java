/*
 * Public facade over the protocol layer, kept as one lazily created instance. init stores the
 * application context in a static field, configures PlatformManager, starts ProtoMgrImpl and sends
 * a login request built from LoginInfo. Sending and token calls pass straight to ProtoMgrImpl,
 * answering -1 or an empty array when it is absent. Handler watchers are added to and removed from
 * the shared YYHandlerMgr.
 */
package com.zalvinor.outlet;

import android.content.Context;
import android.util.Log;

import com.hjc.platform.PlatformManager;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;
import com.zalvinor.protomgr.ProtoMgrImpl;
import com.zalvinor.protomgr.YYHandlerMgr;

public class IProtoMgr {
	/**
	 * Static so YYSdk can read it through getAppContext without an instance; null until init
	 * receives a non-null appInfo.
	 */
	private static Context mContext = null;
	private YYHandlerMgr mHandler = null;
	private static IProtoMgr mInstance = null;
	private PlatformManager mPlat = null;
	private ProtoMgrImpl mProtoMgrImpl = null;

	private IProtoMgr() {
		mHandler = YYHandlerMgr.instance();
		mProtoMgrImpl = ProtoMgrImpl.instance();
		mPlat = new PlatformManager();
	}

	public static Context getAppContext() {
		return mContext;
	}

	public static IProtoMgr instance() {
		if (mInstance == null) {
			mInstance = new IProtoMgr();
		}
		return mInstance;
	}

	/**
	 * Serializes a LoginReq and sends it through sendRequest; the log line includes account and
	 * type but not the password.
	 */
	private void login(SDKParam.LoginInfo info) {
		if (null == info) {
			return;
		}
		ProtoReq.LoginReq loginReq = new ProtoReq.LoginReq(info.account, info.passwd, info.token, info.loginType);
		byte[] reqData = loginReq.getBytes();
		sendRequest(reqData);
		Log.i("YCSdk", ("IProtoMgr::login: account=" + info.account + ", type:" + info.loginType));
	}

	public void addHandlerWatcher(YYHandler handler) {
		if (mHandler != null) {
			mHandler.add(handler);
		}
	}

	/**
	 * After deInit every send and token call returns -1 or an empty array, because the impl
	 * reference is dropped until init runs again.
	 */
	public void deInit() {
		if (mProtoMgrImpl != null) {
			mProtoMgrImpl.deInit();
			mProtoMgrImpl = null;
		}
	}

	public byte[] getYCTokenBin(byte[] token) {
		if (mProtoMgrImpl == null) {
			return "".getBytes();
		}

		return mProtoMgrImpl.getYCTokenBin(token);
	}

	public byte[] getYCTokenHex(byte[] token) {
		if (mProtoMgrImpl == null) {
			return "".getBytes();
		}

		return mProtoMgrImpl.getYCTokenHex(token);
	}

	public void init(Context context, SDKParam.AppInfo appInfo,
			SDKParam.LoginInfo loginInfo) {
		// A null appInfo returns before anything is stored, so the context stays unset and no
		// login is sent.
		if (appInfo == null) {
			return;
		}
		mContext = context;
		PlatformManager.setAppId(appInfo.appKey);
		PlatformManager.setContext(context);

		// The impl reference is restored here if deInit dropped it earlier.
		if (mProtoMgrImpl == null) {
			mProtoMgrImpl = ProtoMgrImpl.instance();
		}
		mProtoMgrImpl.init();
		mPlat.init(context, appInfo);
		login(loginInfo);
	}

	public void removeHandlerWatcher(YYHandler handler) {
		{
			if (mHandler != null) {
				mHandler.remove(handler);
			}
		}
	}

	public int sendData2SrvName(String srvName, boolean useUDP, int innerUri, byte[] binPayload) {
		// Returns -1 for a null service name, a null or zero-length payload, or a dropped impl;
		// for example a payload of length 0 is never sent.
		if (srvName != null && binPayload != null && binPayload.length > 0 && mProtoMgrImpl != null) {
			return mProtoMgrImpl.sendData2SrvName(srvName, useUDP, innerUri, binPayload);
		} else {
			return -1;
		}
	}

	public int sendRequest(byte[] pbRequest) {
		if (mProtoMgrImpl == null) {
			return -1;
		} else {
			return mProtoMgrImpl.sendRequest(pbRequest);
		}
	}

	public int sendUserBroadcastMsg(int tobsid, int subsid, int svctype, byte[] binPayload) {
		if (mProtoMgrImpl == null) {
			return -1;
		} else {
			return mProtoMgrImpl.sendUserBroadcastMsg(tobsid, subsid, svctype, binPayload);
		}
	}
}
