/*
 * Loads the native mainframe library, declares native entry points for SDK setup, sending and
 * token conversion, and forwards each incoming callback method to the IYYAPICallback given at
 * construction. ProtoMgrImpl builds its YYSdk with itself as that callback, so forwarded packets
 * land there. getPackageName reads the context that IProtoMgr.init stored, so it yields a real
 * name only after init has run.
 */
package com.zalvinor.jni;

import android.content.Context;

import com.zalvinor.base.IYYAPICallback;
import com.zalvinor.outlet.IProtoMgr;

public class YYSdk {
	private IYYAPICallback mApi = null;

	public YYSdk(IYYAPICallback cb) {
		mApi = cb;
	}

	/**
	 * Returns the package name bytes in the platform default charset, or an empty array when no
	 * context has been stored yet.
	 */
	public byte[] getPackageName() {
		Context context = IProtoMgr.getAppContext();
		String pkgName = "";
		if (context != null) {
			pkgName = context.getPackageName();
		}

		if (pkgName != null) {
			return pkgName.getBytes();
		} else {
			return "".getBytes();
		}
	}

	public void onBroadcastMsg(byte[] context, int svcType, byte[] binPayload) {
		mApi.onBroadcastMsg(context, svcType, binPayload);
	}

	public void onEvent(byte[] binPayload) {
		if (mApi != null) {
			mApi.onEvent(binPayload);
		}
	}

	/**
	 * Takes srvName before context, unlike the callback interface, and swaps them back when
	 * forwarding.
	 */
	public void onSrvNameData(String srvName, byte[] context, int innerUri, byte[] binPayload) {
		mApi.onSrvNameData(context, srvName, innerUri, binPayload);
	}

	public void onUnicastMsg(byte[] context, int svcType, int innerUri, byte[] binPayload) {
		mApi.onUnicastMsg(context, svcType, innerUri, binPayload);
	}

	public void onUserBroadcastMsg(byte[] context, long from, int topSid, int subSid, int svcType,
			byte[] binPayload) {
		mApi.onUserBroadcastMsg(context, from, topSid, subSid, svcType, binPayload);
	}

	static {
		System.loadLibrary("mainframe");
	}

	public native void InitSDK();

	public static native void DeInitSDK();

	public static native int sendData2SrvName(String srvName, boolean useUDP, int innerUri, byte[] binPayload);

	public static native int sendRequest(byte[] pbRequest);

	public static native int sendUserBroadcastMsg(int tobsid, int subsid, int svctype, byte[] binPayload);

	public static native byte[] getYCTokenBin(byte[] token);

	public static native byte[] getYCTokenHex(byte[] token);
}
