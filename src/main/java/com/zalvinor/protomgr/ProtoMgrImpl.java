/*
 * Lazily created singleton between the native SDK and UI handlers. Its constructor builds a YYSdk
 * with itself as the callback, so each callback YYSdk forwards arrives here, is copied into a
 * SigBinFmtEvent holder and is passed with the matching message id to
 * YYHandlerMgr.notify2UIThreadWithMsgId. Outgoing sends and token conversions go straight to
 * YYSdk's static native methods, while init starts the SDK through the instance method InitSDK.
 */
package com.zalvinor.protomgr;

import com.zalvinor.base.IYYAPICallback;
import com.zalvinor.jni.YYSdk;
import com.zalvinor.outlet.SDKParam;
import com.zalvinor.outlet.SigBinFmtEvent;

public class ProtoMgrImpl implements IYYAPICallback {
	private static ProtoMgrImpl mInstance = null;
	YYHandlerMgr mHandler = null;
	YYSdk mSdk = null;

	private ProtoMgrImpl() {
		mHandler = YYHandlerMgr.instance();
		mSdk = new YYSdk(this);
	}

	public static ProtoMgrImpl instance() {
		if (mInstance == null) {
			mInstance = new ProtoMgrImpl();
		}
		return mInstance;
	}

	/**
	 * Leaves mSdk in place, so a later init call reuses the same YYSdk object.
	 */
	public void deInit() {
		YYSdk.DeInitSDK();
	}

	public byte[] getYCTokenBin(byte[] token) {
		return YYSdk.getYCTokenBin(token);
	}

	public byte[] getYCTokenHex(byte[] token) {
		return YYSdk.getYCTokenHex(token);
	}

	public void init() {
		if (null != mSdk) {
			mSdk.InitSDK();
		}
	}

	@Override
	public void onBroadcastMsg(byte[] context, int svcType, byte[] binPayload) {
		// Each packet callback drops its data without notice when no handler manager is set.
		if (mHandler == null) {
			return;
		}
		SigBinFmtEvent.SigBinBroadcastMsg oMsg = new SigBinFmtEvent.SigBinBroadcastMsg();
		oMsg.context = context;
		oMsg.svcType = svcType;
		oMsg.binPayload = binPayload;
		mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_BROADCAST_DATA, oMsg);
	}

	// UI需要实现YYHandler
	@Override
	public void onEvent(byte[] binPayload) {
		if (mHandler != null) {
			// Status events are wrapped in a one-element Object array under messageId 1 rather
			// than in a holder class, so receivers read element 0 as the raw bytes.
			Object[] param = new Object[1];
			param[0] = binPayload;
			mHandler.notify2UIThreadWithMsgId(SDKParam.Message.messageId, param);
		}
	}

	@Override
	public void onSrvNameData(byte[] context, String srvName, int innerUri, byte[] binPayload) {
		if (mHandler == null) {
			return;
		}
		SigBinFmtEvent.SigBinSrvNameData oData = new SigBinFmtEvent.SigBinSrvNameData();
		oData.context = context;
		oData.srvName = srvName;
		oData.innerUri = innerUri;
		oData.binPayload = binPayload;
		mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_SRVNAME_DATA, oData);
	}

	@Override
	public void onUnicastMsg(byte[] context, int svcType, int innerUri, byte[] binPayload) {
		if (mHandler == null) {
			return;
		}
		SigBinFmtEvent.SigBinUnicastMsg oMsg = new SigBinFmtEvent.SigBinUnicastMsg();
		oMsg.context = context;
		oMsg.svcType = svcType;
		oMsg.innerUri = innerUri;
		oMsg.binPayload = binPayload;
		mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_UNICAST_DATA, oMsg);
	}

	@Override
	public void onUserBroadcastMsg(byte[] context, long from, int topSid, int subSid, int svcType, byte[] binPayload) {
		if (mHandler == null) {
			return;
		}
		SigBinFmtEvent.UserBroadcastMsg oMsg = new SigBinFmtEvent.UserBroadcastMsg();
		oMsg.context = context;
		oMsg.from = from;
		oMsg.topSid = topSid;
		oMsg.subSid = subSid;
		oMsg.svcType = svcType;
		oMsg.binPayload = binPayload;
		mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_USER_BROADCAST, oMsg);
	}

	public int sendData2SrvName(String srvName, boolean useUDP, int innerUri, byte[] binPayload) {
		return YYSdk.sendData2SrvName(srvName, useUDP, innerUri, binPayload);
	}

	/**
	 * Returns the native result unchanged; IProtoMgr maps a missing impl to -1 before reaching
	 * here.
	 */
	public int sendRequest(byte[] pbRequest) {
		return YYSdk.sendRequest(pbRequest);
	}

	public int sendUserBroadcastMsg(int tobsid, int subsid, int svcType, byte[] binPayload) {
		return YYSdk.sendUserBroadcastMsg(tobsid, subsid, svcType, binPayload);
	}
}
