/*
 * Callback contract for incoming traffic: status events plus four kinds of data packet, each
 * handing over raw byte payloads and, for packets, a context byte array alongside routing fields.
 */
package com.zalvinor.base;

public interface IYYAPICallback {
	// 加入频道组的数据广播包回调
	public void onBroadcastMsg(byte[] context, int svcType, byte[] binPayload);
	// 服务状态、网络状态等回调
	public void onEvent(byte[] binPayload);
	// 通过服务名发送的数据包回调
	public void onSrvNameData(byte[] context, String srvName, int innerUri, byte[] binPayload);
	// 自己的数据包单播回调
	public void onUnicastMsg(byte[] context, int svcType, int innerUri, byte[] binPayload);
	// 所有人的数据广播包回调
	public void onUserBroadcastMsg(byte[] context, long from, int topSid, int subSid, int svcType,
			byte[] binPayload);
}
