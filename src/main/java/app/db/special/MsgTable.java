/*
 * Keeps server messages in the SQLite "msg" table: upserts by message id, reads rows back into
 * MsgBean, and tracks read state through the "status" column ("n" unread, "y" read). Writing
 * copies fields into a new MsgBean.Extra through pull and stores it as JSON. Reading decodes that
 * JSON and applies it back through push. Feedback messages also keep their FeedInfoRep as JSON in
 * "lextra". fillSubIds sets each message's subId from its type, and findByTypeAndSub looks
 * messages up by type and subId.
 */
package app.db.special;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.schema.MsgSchema;
import app.frame.JsonUtils;
import app.storage2.DatabaseHelper;
import app.storage2.DbWriter;
import app.storage2.QueryCursor;

import com.telnevia.talk.bean.MsgBean;
import com.gardenor.afast.log.Logger;

import java.util.ArrayList;

public class MsgTable implements MsgSchema {

	public static final int TYPE_SPECIAL = 1;
	public static final int TYPE_FEEDBACK = 2;
	public static final int TYPE_ANSWER = 3;
	public static final int TYPE_PK = 4;
	public static final int TYPE_SELF = 5;
	public static final int TYPE_MSG_ID = 5;
	public static final int TYPE_EXT_MSG = 6;

	public static final String TAG;

	static {
		TAG = "f";
	}

	/**
	 * Upsert by msgId, with exceptions caught and logged.
	 */
	public static void save(MsgBean msg) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		ContentValues cv = new ContentValues();
		try {
			MsgBean checkNE = findById(msg.msgId);
			fillValues(msg, cv);
			if (checkNE != null) {
				db.update("msg", cv, "id=?",
						new String[] { msg.msgId });
			} else {
				db.insert("msg", null, cv);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}

	public static void saveAll(ArrayList<MsgBean> list) {
		for (MsgBean msg : list) {
			save(msg);
		}
	}

	private static void fillValues(MsgBean msg, ContentValues cv) {
		cv.put("id", msg.msgId);
		cv.put("msg_type", msg.msgType);
		cv.put("status", msg.msgStatus);
		cv.put("msg_time", msg.msgTime);
		// sub_id is only set when non-empty, so an update with an empty subId keeps the stored
		// value.
		if (!TextUtils.isEmpty(msg.subId)) {
			cv.put("sub_id", msg.subId);
		}
		MsgBean.Extra extra = new MsgBean.Extra();
		extra.pull(msg);
		cv.put("extra", JsonUtils.toJson(extra));
		// lextra is only written for feedback messages that carry feed info; otherwise the stored
		// column is left as it was.
		if (msg.msgType == TYPE_FEEDBACK && msg.mFeed != null) {
			cv.put("lextra", JsonUtils.toJson(msg.mFeed));
		}
	}

	public static void markAllRead() {
		// Changes every row whose status is "n" to "y".
		DbWriter.DbOps.saveString(true, "msg", "status",
				"n", "status", "y");
	}

	/**
	 * Depends on selectColumns having been called on the same cursor, because columns are read by
	 * position 0 to 6. If the extra JSON does not decode, an empty Extra is pushed instead.
	 */
	private static MsgBean readRow(QueryCursor cr) {
		MsgBean msg = new MsgBean();
		msg.msgId = cr.getString(0);
		msg.msgType = cr.getInt(1);
		msg.subId = cr.getString(2);
		msg.msgStatus = cr.getString(3);
		msg.msgTime = cr.getString(4);
		String extra = cr.getString(5);
		if (!TextUtils.isEmpty(extra)) {
			MsgBean.Extra obj = JsonUtils.fromJson(extra, MsgBean.Extra.class);
			if (obj == null) {
				obj = new MsgBean.Extra();
			}
			obj.push(msg);
		}
		String feed = cr.getString(6);
		if (!TextUtils.isEmpty(feed) && msg.msgType == TYPE_FEEDBACK) {
			msg.mFeed = JsonUtils.fromJson(feed, MsgBean.FeedInfoRep.class);
		}
		return msg;
	}

	/**
	 * Mutates and returns the same list, and null input returns null. Walking from the end lets
	 * remove(i) drop unknown types without skipping the next element. Type 0 is kept with subId
	 * unchanged, TYPE_SELF reuses msgId, and the other known types read a named key from the
	 * msgExt JSON.
	 */
	public static ArrayList<MsgBean> fillSubIds(ArrayList<MsgBean> msgList) {
		if (msgList != null) {
			for (int i = msgList.size() - 1; i >= 0; i--) {
				MsgBean msgBean = msgList.get(i);
				switch (msgBean.msgType) {
				case 0:
					break;
				case TYPE_FEEDBACK:
					msgBean.subId = new JsonUtils(msgBean.msgExt).getString("feedBackId");
					break;
				case TYPE_ANSWER:
					msgBean.subId = new JsonUtils(msgBean.msgExt).getString("answerId");
					break;
				case TYPE_PK:
					msgBean.subId = new JsonUtils(msgBean.msgExt).getString("pkUid");
					break;
				case TYPE_SELF:
					msgBean.subId = msgBean.msgId;
					break;
				case TYPE_SPECIAL:
					msgBean.subId = new JsonUtils(msgBean.msgExt).getString("specialId");
					break;
				case TYPE_EXT_MSG:
					msgBean.subId = new JsonUtils(msgBean.msgExt).getString("msgId");
					break;
				default:
					msgList.remove(i);
					break;
				}
			}
		}
		return msgList;
	}

	private static void selectColumns(QueryCursor cr) {
		cr.createColumnMap(7).add("id").add("msg_type")
				.add("sub_id").add("status")
				.add("msg_time").add("extra").add("lextra");
	}

	public static ArrayList<MsgBean> listAll() {
		ArrayList<MsgBean> ret = new ArrayList<MsgBean>();
		QueryCursor cr = new QueryCursor();
		if (cr.query("msg", null, null, null, null, null, "msg_time DESC", null)) {
			selectColumns(cr);
			do {
				MsgBean bean = readRow(cr);
				ret.add(bean);
			} while (cr.moveToNext());
		}
		cr.closeAll();
		return ret;
	}

	/**
	 * The limit "0,1" with descending msg_time yields only the newest row. "-1" comes back when
	 * the table is empty.
	 */
	public static String latestTime() {
		QueryCursor cr = new QueryCursor();
		String msgTime = "-1";
		if (cr.query("msg", null, null, null, null, null,
				"msg_time DESC", "0,1")) {
			msgTime = cr.getString("msg_time");
		}
		cr.closeAll();
		return msgTime;
	}

	public static MsgBean findByTypeAndSub(int msgType, String subID) {
		QueryCursor cr = new QueryCursor();
		MsgBean ret = null;
		if (cr.query("msg", null, "msg_type=? and sub_id=?",
				new String[] { msgType + "", subID }, null, null, null, null)) {
			selectColumns(cr);
			ret = readRow(cr);
		}
		cr.closeAll();
		return ret;
	}

	public static MsgBean findById(String msgID) {
		QueryCursor cr = new QueryCursor();
		MsgBean ret = null;
		if (cr.query("msg", null, "id=?",
				new String[] { msgID }, null, null, null, null)) {
			selectColumns(cr);
			ret = readRow(cr);
		}
		cr.closeAll();
		return ret;
	}

	public static int countUnread() {
		QueryCursor cr = new QueryCursor();
		int ret = 0;
		if (cr.query("msg", new String[] { "count(*)" }, "status=\"n\"",
				null, null, null, null, null)) {
			ret = cr.getInt("count(*)");
		}
		cr.closeAll();
		return ret;
	}

	public static void updateFeedback(String msgId, MsgBean.FeedInfoRep feedBackInfo) {
		DbWriter.DbOps.saveString(true, "msg", "id",
				msgId, "lextra", JsonUtils.toJson(feedBackInfo));
	}

	public static void markRead(String msgID) {
		DbWriter.DbOps.saveString(true, "msg", "id",
				msgID, "status", "y");
	}
}
