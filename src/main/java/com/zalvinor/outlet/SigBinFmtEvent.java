/*
 * Plain holders for incoming packets: ProtoMgrImpl copies callback arguments into one of these and
 * posts it with the message id that equals its evtType, so a receiver can check the id and cast.
 * The initializer blocks set the same values Java fields already default to.
 */
package com.zalvinor.outlet;

public class SigBinFmtEvent {
	public static class SigBinFmtEventBase {
		public byte[] context;// 信令包里面的context，用于跟请求关联，区分包唯一性
	};

	// 通过服务名发送的数据包回调
	public static class SigBinSrvNameData extends SigBinFmtEventBase {
		public static final int evtType = SDKParam.Message.MSG_BIN_FMT_SRVNAME_DATA;
		public String srvName;// 服务名
		public int innerUri;
		public byte[] binPayload;// data
		{
			srvName = null;
			innerUri = 0;
			binPayload = null;
		}
	};

	// 加入频道组的数据广播包回调
	public static class SigBinBroadcastMsg extends SigBinFmtEventBase {
		public static final int evtType = SDKParam.Message.MSG_BIN_FMT_BROADCAST_DATA;
		public int svcType;
		public byte[] binPayload;// data
		{
			svcType = 0;
			binPayload = null;
		}
	};

	// 自己的数据包单播回调
	public static class SigBinUnicastMsg extends SigBinFmtEventBase {
		public static final int evtType = SDKParam.Message.MSG_BIN_FMT_UNICAST_DATA;
		public int svcType;
		public int innerUri;
		public byte[] binPayload;// data
		{
			svcType = 0;
			innerUri = 0;
			binPayload = null;
		}
	};

	// 所有人的数据广播包回调
	public static class UserBroadcastMsg extends SigBinFmtEventBase {
		/**
		 * Only this holder carries the sender id and both receiver sid fields.
		 */
		public static final int evtType = SDKParam.Message.MSG_BIN_FMT_USER_BROADCAST;
		// 发送者
		public long from;
		// 接收方标识
		public int topSid;
		public int subSid;
		// 业务号
		public int svcType;
		// 数据包
		public byte[] binPayload;
		{
			from = 0;
			topSid = 0;
			subSid = 0;
			svcType = 0;
			binPayload = null;
		}
	};
};
